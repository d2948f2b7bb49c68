/*
 * Sends charge reservation and cancellation requests to the monitor service, each on its own
 * thread, and reports SUCC, FAIL or EXE through the Handler. Both methods build their parameters
 * with DataUtil.getReqParams and post with doPostMonitor to fixed addresses rather than through
 * Api. The two differ in their FAIL payload: reservate sends a map of error_code and error_msg,
 * while cancel sends only the error_msg value.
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

/**
 * 预约充电
 *
 */
public class ReservationCharge extends ClientEvent{
	
	/**
	 * Keys for the request parameters; reservate uses the first three and cancel uses only
	 * RESERVATION_ID.
	 */
	public static final String END_TIME="end_time";
	public static final String START_TIME="start_time";
	public static final String EVSE_ID="evse_id";
	public static final String RESERVATION_ID="reservation_id";
	public static final int CATCH_CODE=501;
	/**
	 * Posts a reservation on a new thread. The finally block always sends exactly one message,
	 * which is SUCC, FAIL or EXE.
	 */
	public static void reservate(final HttpTool httpTool, final Handler handler,String id,String startT,String endT) throws JSONException{
		Map<String,Object>map=new HashMap<>();
		map.put(EVSE_ID, id);
		map.put(START_TIME, startT);
		map.put(END_TIME, endT);
		final JSONObject jsonParams = DataUtil.getReqParams(map,"/api/mni/api/reserve /hash");
			new Thread(new Runnable() {
				// Because msg is a field of the Runnable, obtainMessage runs on the calling thread
				// when the Runnable is built. The worker thread fills it in later.
				Message msg=handler.obtainMessage();
				@Override
				public void run() {
					try {
						String retStr = httpTool.doPostMonitor("https://monitor.charge-service.example/api/mni/api/reserve_app/hash", jsonParams);
						JSONObject retObj=new JSONObject(retStr);
						if(retObj.getBoolean("status")){
							msg.what=SUCC;
						}else{
							// On failure obj is a map holding the server's error_code and
							// error_msg. If either key is missing, get() throws and the code
							// becomes EXE instead of FAIL.
							Map<String,Object>objMap=new HashMap<>();
							objMap.put("error_code", retObj.get("error_code"));
							objMap.put("error_msg",retObj.get("error_msg"));
							msg.what=FAIL;
							msg.obj=objMap;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what=EXE;
					}finally{
						handler.sendMessage(msg);
					}
				}
			}).start();
	}
	
	/**
	 * Posts a cancellation for one reservation id and sends one message from its finally block. On
	 * FAIL, obj is the bare error_msg value, not a map as in reservate.
	 */
	public static void cancel(final HttpTool httpTool, final Handler handler,String reservationId) throws JSONException{
		Map<String,Object>map=new HashMap<>();
		map.put(RESERVATION_ID, reservationId);
		final JSONObject jsonParams = DataUtil.getReqParams(map,"/api/mni/api/cancel_reserve_app/hash");
			new Thread(new Runnable() {
				Message msg=handler.obtainMessage();
				@Override
				public void run() {
					try {
						String retStr = httpTool.doPostMonitor("https://monitor.charge-service.example/api/mni/api/cancel_reserve_app/hash", jsonParams);
						JSONObject retObj=new JSONObject(retStr);
						if(retObj.getBoolean("status")){
							msg.what=SUCC;
						}else{
							msg.what=FAIL;
							// If error_msg is absent, get throws, and the FAIL set just above is
							// replaced by EXE.
							msg.obj=retObj.get("error_msg");
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what=EXE;
					}finally{
						handler.sendMessage(msg);
					}
				}
			}).start();
	}
}
