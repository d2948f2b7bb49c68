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
				// finally always sends one message: 254 with a PolePlace, 202 with error_msg, or
				// 173. A missing error_msg key turns a 202 into a 173.
				Message message = handler.obtainMessage();
				try {
					// evseId is appended to the path as given; an empty id leaves the URL ending
					// in "hash/".
					String url = "https://charge-api.example/api/mni/api"
							+ "/get_evse_info_by_evse_id_app/hash/" + evseId;
					String result = httpTool.getRequestMonitor(url);
					JSONObject jsonObject = new JSONObject(result);
					boolean isSucc = jsonObject.getBoolean("status");
					if (isSucc) {
						message.what = 254;
						String data = jsonObject.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<PolePlace>() {
						}.getType();
						PolePlace place = gson.fromJson(data, type);
						message.obj = place;
					} else {
						message.what = 202;
						String err = jsonObject.getString("error_msg");
						message.obj = err;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 173;
				} finally {
					handler.sendMessage(message);
				}
			}
		});
		thread.start();
	}

}
