package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.ChargeOrderList;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderList extends ClientEvent {
	public static final String PAGE_NOW = "page_now";
	public static void get(final HttpTool httpTool, final Handler handler,
			int pageNow) throws JSONException {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put(PAGE_NOW, pageNow);
		// The body names the action path without the _app suffix, while the POST goes to the
		// get_order_list_app endpoint. page_now is the only parameter.
		final JSONObject jsonObject = DataUtil.getReqParams(parms, "/api/mni/api/get_order_list");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is obtained outside the try so finally always sends it: SUCC with a
				// ChargeOrderList, FAIL with error_msg, or EXE.
				Message message = handler.obtainMessage();
				try {
					String url = "https://charge-api.example/api/mni/api"
							+ "/get_order_list_app/hash";
					String result = httpTool.doPostMonitor(url, jsonObject);
					// This local shadows the captured request body.
					JSONObject jsonObject = new JSONObject(result);
					boolean isSucc = jsonObject.getBoolean("status");
					if (isSucc) {
						message.what = SUCC;
						String data = jsonObject.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<ChargeOrderList>() {
						}.getType();
						ChargeOrderList list = gson.fromJson(data, type);
						// If data has no list, getList() is null and this log line throws, so a
						// successful status still ends as EXE.
						LogUtil.logE("GetOrderList", list.getList().size()+"");
						message.obj = list;
					} else {
						String error_msg = jsonObject
								.getString("error_msg");
						message.what = FAIL;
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
