/*
 * Uploads charge records to the monitor service. getParams wraps the records into the request
 * body, and upload posts that body on a new thread. The handler then gets SUCC or FAIL from the
 * response status, or EXE on any exception. Unlike the other request classes, this one builds its
 * own body instead of calling DataUtil.getReqParams.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传充电记录到后台
 *
 */
public class UploadRecords extends ClientEvent{
	
	/**
	 * Uploads charge records, wrapping data through getParams. The handler gets SUCC, FAIL or EXE
	 * with no obj.
	 */
	public static void upload(final HttpTool httpTool, JSONObject data,final Handler handler) throws JSONException{
		// The body is built before the thread starts, so a JSONException reaches the caller
		// directly instead of becoming EXE.
		final JSONObject jsonParams =getParams( data);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					try {
						String retStr = httpTool.doPostMonitor(
								"https://monitor.charge-service.example/api/mni/api/update_bt_evse_charge_log_app/hash",
								jsonParams);
						JSONObject retObj = new JSONObject(retStr);

						if (retObj.getBoolean("status")) {
							msg.what = SUCC;
						} else {
							msg.what = FAIL;
						}
						// The response is logged only after it parses and has a status. A body
						// that fails to parse goes straight to EXE without being logged.
						LogUtil.logE("UploadRecords", retStr);
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = EXE;
					} finally {
						handler.sendMessage(msg);
					}
				}
			}).start();;
	}

	/**
	 * Produces {"params": {"data_list": data}, "action": "..."}, with data nested as given. The
	 * action string must stay in step with the address that upload posts to.
	 */
	public static JSONObject getParams(JSONObject data) throws JSONException {
		JSONObject reParams=new JSONObject();
		reParams.put("data_list", data);
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("params", reParams);
		jsonObject.put("action", "/api/mni/api/update_bt_evse_charge_log_app/hash");
		return jsonObject;
	}
}
