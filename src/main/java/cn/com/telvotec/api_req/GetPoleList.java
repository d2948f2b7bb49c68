/*
 * Finds charging poles around a point. get resolves getPoleListAction and encodes the query in the
 * URL path. A background thread then GETs that URL, turns every Pole in the response into a
 * MyPointItem and reports the list to the handler with ClientEvent codes.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.MyPointItem;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.PoleData;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPoleList extends ClientEvent {
	public static void get(Api api, final HttpTool httpTool,
			final Handler handler, final double lattitude, final double lontitude,
			final String type, final double radius) {
		// If the action does not resolve, the method returns before any thread starts, so the
		// handler gets no message.
		String actionSrc = api.getAddressByAction("getPoleListAction");
		if (actionSrc == null) {
			return;
		}
		// The doubles are printed by string concatenation, so latitude 31.2, longitude 121.5, type
		// "1" and radius 5.0 give base+action+"/31.2/121.5/1/5.0".
		final String url = api.getBase_url() + actionSrc + "/" + lattitude
				+ "/" + lontitude + "/" + type + "/" + radius;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String result = httpTool.getRequestApp(url);
					JSONObject jo = new JSONObject(result);
					boolean status = jo.getBoolean("status");
					Message msg=handler.obtainMessage();
					// obj starts as the raw response so that a FAIL carries it. On success it is
					// replaced by a list with one MyPointItem per Pole. An exception sends an
					// empty EXE instead.
					msg.obj=jo;
					if (status) {
						msg.what=SUCC;
						String data = jo.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<PoleData>() {
						}.getType();
						PoleData allPoles = gson.fromJson(data, type);

						List<MyPointItem> ps = new ArrayList<MyPointItem>();
						// If data has no list, this loop throws and the catch sends EXE.
						for (Pole p : allPoles.getList()) {
							ps.add(new MyPointItem(p));
						}
						msg.obj=ps;
					}else{
						msg.what=FAIL;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXE);
				}
			}
		}).start();

	}
}
