/*
 * Posts a start-charge request for one charger code and duration to the monitor service on a new
 * thread. It then sends exactly one message: SUCC, FAIL with an error text as obj, TIME_OUT_EXE or
 * EXE. The account name goes in only when it is non-null. The raw response is logged before it is
 * parsed.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始充电
 *
 */
public class StartCharge extends ClientEvent{
	/**
	 * Sent instead of EXE when the request fails with SocketTimeoutException. This lets the caller
	 * tell a timeout apart from other failures.
	 */
	public static final int TIME_OUT_EXE=219840;
	public static final String EVSE_CODE="evse_code";
	public static final String DURATION="duration";
	public static final String ORDER_ID="order_id";
	/**
	 * This value is compared as a string with the server's error_code. On a match, the text from
	 * the special_charge_fail string resource replaces the server's error_msg.
	 */
	public static final String SPECIAL_ERROR_CODE="404";
	/**
	 * The id is sent under evse_code and option under duration.
	 */
	public static void start(final HttpTool httpTool, final Handler handler,String id,int option,String accoutName) throws JSONException{
		Map<String,Object> reqParams=new HashMap<>();
		reqParams.put(EVSE_CODE, id);
		reqParams.put(DURATION, option);
		if(accoutName!=null){
			reqParams.put("account_name", accoutName);
		}
		final JSONObject object = DataUtil.getReqParams(reqParams,"/api/mni/api/start_charge");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Unlike ReservationCharge, the message is obtained inside run, on the worker
					// thread.
					Message msg=handler.obtainMessage();
				try {
					String retStr = httpTool.doPostMonitor("https://monitor.charge-service.example/api/mni/api/app_start_charge_app/hash/", object);
					LogUtil.logE(TAG, "启动充电"+retStr);
					JSONObject retObj=new JSONObject(retStr);
					
					if(retObj.getBoolean("status")){
						msg.what=SUCC;
					}else{
						msg.what=FAIL;
						// If error_msg or error_code is missing, getString throws and the FAIL set
						// above is replaced by EXE.
						String message=retObj.getString("error_msg");
						//是这个code特殊处理
						if(SPECIAL_ERROR_CODE.equals(retObj.getString("error_code"))){
							// The replacement text comes from the application instance's
							// resources, so the handler never sees the server's own message for
							// this code.
							message=BootstrapApplication.getInstance().getString(R.string.special_charge_fail);
						}
						msg.obj=message;
					}
				} catch (Exception e) {
					e.printStackTrace();
					//是给超时的对象准备的
					if(e instanceof SocketTimeoutException){
						msg.what=TIME_OUT_EXE;
					}else{
						msg.what=EXE;
					}
				}finally{
					// The finally block sends the message on every path, including a timeout, so
					// the caller always gets one reply.
					handler.sendMessage(msg);
				}
				}
			}).start();;
	}
}
