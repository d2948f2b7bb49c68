package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.PoleData;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCollection extends ClientEvent {
	public static void get(
			final Api api,
			final Handler handler,
			final HttpTool httpTool,
			int pageNow
			) throws JSONException {
		// When the action is missing the method returns and no message is sent.
		String src = api.getAddressByAction("getFavoritePoleListAction");
		if (src==null) {
			return;
		}
		final String url = api.getBase_url()+src;
		HashMap<String , Object> params = new HashMap<String, Object>();
		params.put("page_now", pageNow);
		// Up to 200 favourites are requested per page.
		params.put("limit", 200);
		final JSONObject jsonObject = DataUtil
				.getReqParams(params, src);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is obtained outside the try so finally always sends it. On FAIL, obj
				// is the server's error_msg. If that key is absent, getString throws and the same
				// message goes out as EXE with no obj.
				Message msg = handler.obtainMessage();
				try {
					String result = httpTool.doPostApp(url,jsonObject);
					JSONObject jo = new JSONObject(result);
					boolean status=jo.getBoolean("status");
					if (status) {
						msg.what=SUCC;
						String data = jo.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<PoleData>() {
						}.getType();
						PoleData poleData = gson.fromJson(data, type);
						msg.obj=poleData;
					}else{
						msg.what=FAIL;
						msg.obj=jo.getString("error_msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=EXE;
				}finally {
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
	};
}
