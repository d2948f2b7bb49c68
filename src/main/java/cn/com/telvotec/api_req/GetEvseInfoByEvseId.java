/*
 * Looks up one charging point by its evse id. A background thread issues a GET through
 * getRequestMonitor, parses the data field with Gson into a PolePlace and sends one result message
 * to the handler.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GetEvseInfoByEvseId extends ClientEvent {

	public static void get(final Handler handler, final HttpTool httpTool,
			final String evseId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// finally always sends one message: SUCC with a PolePlace, FAIL with error_msg, or
				// EXE. A missing error_msg key turns a FAIL into an EXE.
				Message message = handler.obtainMessage();
				try {
					// evseId is appended to the path as given, so an id of "A1" requests
					// .../get_evse_info_by_evse_id_app/hash/A1.
					String url = "https://charge-api.example/api/mni/api"
							+ "/get_evse_info_by_evse_id_app/hash/" + evseId;
					String result = httpTool.getRequestMonitor(url);
					JSONObject jsonObject = new JSONObject(result);
					boolean isSucc = jsonObject.getBoolean("status");
					if (isSucc) {
						message.what = SUCC;
						// The data key must be present, because getString throws otherwise and the
						// message goes out as EXE instead of SUCC.
						String data = jsonObject.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<PolePlace>() {
						}.getType();
						PolePlace place = gson.fromJson(data, type);
						message.obj = place;
					} else {
						message.what = FAIL;
						String err = jsonObject.getString("error_msg");
						message.obj = err;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = EXE;
				} finally {
					handler.sendMessage(message);
				}
			}
		});
		thread.start();
	}

}
