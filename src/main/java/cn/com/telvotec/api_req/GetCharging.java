package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.ChargingStatus;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GetCharging extends ClientEvent {
	public static void get(final HttpTool httpTool, final Handler handler, final String evseId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is obtained outside the try, so the finally block always sends
				// exactly one message. It is SUCC with a ChargingStatus, FAIL with no obj, or EXE
				// after any exception.
				Message message = handler.obtainMessage();
				try {
					String url = "https://charge-api.example/api/mni/api/get_charge_realtime_app/hash/" + evseId;
					String result = httpTool.getRequestMonitor(url);
					LogUtil.logE("Charging", result);
					JSONObject jsonObject = new JSONObject(result);
					boolean isSucc = jsonObject.getBoolean("status");
					if (isSucc) {
						String datas = jsonObject.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<ChargingStatus>() {
						}.getType();
						ChargingStatus chargingStatus = gson.fromJson(datas, type);
						message.obj = chargingStatus;
						message.what = SUCC;
					} else {
						message.what = FAIL;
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
