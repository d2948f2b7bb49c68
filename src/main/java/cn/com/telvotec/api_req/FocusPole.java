/*
 * Adds or removes a focus on a charging point by posting to the monitor service through
 * doPostMonitor, each call on a new thread. Both methods build {evse_id} params with their action
 * path, then report SUCC, FAIL with error_msg, or EXE through the handler. The message is obtained
 * when the Runnable is created and sent in finally, so each call delivers one message.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusPole extends ClientEvent {

	public static final String EVSE_ID 		= "evse_id";
	
	public static void focus(final HttpTool httpTool, final Handler handler, String id) throws JSONException{
		Map<String, Object> map = new HashMap<>();
		map.put(EVSE_ID, id);
		final JSONObject jsonObject = DataUtil.getReqParams(map, "/api/mni/api/add_evse_focus_app/hash");
		new Thread(new Runnable() {
			// The field initializer runs on the calling thread while the Runnable is constructed,
			// before the thread starts.
			Message msg = handler.obtainMessage();
			@Override
			public void run() {
				try {
					String result = httpTool.doPostMonitor("https://monitor.evcharge.example/api/mni/api/add_evse_focus_app/hash", jsonObject);
					JSONObject res = new JSONObject(result);
					boolean status = res.getBoolean(STATUS);
					if(status){
						msg.what = SUCC;
					} else{
						msg.obj = res.getString(ERROR_MSG);
						msg.what = FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = EXE;
				} finally {
					// Runs after either branch or the catch. Example: status false with no
					// error_msg makes getString throw, the catch sets EXE, and EXE is what gets
					// sent.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Mirrors focus with the cancel path and the same codes, so the handler cannot tell focus from
	 * cancel by code alone.
	 */
	public static void cancel(final HttpTool httpTool, final Handler handler, String id) throws JSONException{
		Map<String, Object> map = new HashMap<>();
		map.put(EVSE_ID, id);
		final JSONObject jsonObject = DataUtil.getReqParams(map, "/api/mni/api/cancel_evse_focus_app/hash");
		new Thread(new Runnable() {
			Message msg = handler.obtainMessage();
			@Override
			public void run() {
				try {
					String result = httpTool.doPostMonitor("https://monitor.evcharge.example/api/mni/api/cancel_evse_focus_app/hash", jsonObject);
					JSONObject res = new JSONObject(result);
					boolean status = res.getBoolean(STATUS);
					if(status){
						msg.what = SUCC;
					} else{
						msg.obj = res.getString(ERROR_MSG);
						msg.what = FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = EXE;
				} finally {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
