package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GetEvseDeatil extends ClientEvent {

	public static void get(final Handler handler, final HttpTool httpTool,
			final String evse) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// finally always sends one message. It is SUCC with a PolePlace, FAIL with the
				// error_msg string, or EXE. A missing error_msg key turns a FAIL into an EXE.
				Message message = handler.obtainMessage();
				try {
					// The evse code is sent in a POST body built by GetSelfCodeParams, not in the
					// URL. A failure while building it also ends as EXE.
					JSONObject jsonObject = GetSelfCodeParams
							.getCodeParams(evse);
					String url = "https://charge-api.example/api/mni/api/get_evse_by_evse_code_app/hash/";
					String result = httpTool.doPostMonitor(url, jsonObject);
					JSONObject object = new JSONObject(result);
					boolean isSucc = object.getBoolean("status");
					if (isSucc) {
						message.what = SUCC;
						Gson gson = new Gson();
						String data = object.getString("data");
						Type type = new TypeToken<PolePlace>() {
						}.getType();
						PolePlace polePlace = gson.fromJson(data, type);
						message.obj = polePlace;
					} else {
						message.what = FAIL;
						String error_msg = object
								.getString("error_msg");
						message.obj = error_msg;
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
