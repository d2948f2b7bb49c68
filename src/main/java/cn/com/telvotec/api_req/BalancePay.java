/*
 * Pays an order from the balance by posting {params: {order_id}, action} to the pay action address
 * on a background thread. The body is built on the calling thread, so a JSONException from put
 * reaches the caller.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancePay {
	public static final String ORDER_ID = "order_id";
	/**
	 * FAIL and EXE have the same values as AutoPay's, so their outcomes cannot be told apart by
	 * code alone, while SUCC here is 250.
	 */
	public static final int SUCC = 250;
	public static final int FAIL = 186;
	public static final int EXE = 188;
	/**
	 * Success sends SUCC, a false status FAIL with the error_msg string, and any exception EXE, as
	 * AutoPay does. A missing action address sends nothing at all.
	 */
	public static void balancePay(final Api api,final String order_id, final HttpTool httpTool, final Handler handler) throws JSONException{
		String actionAddress = api.getAddressByAction("telvotecPayAction");
		if(actionAddress != null){
			final String apiUri = api.getBase_url() + actionAddress;
			final JSONObject payDataJson = new JSONObject();
			payDataJson.put(ORDER_ID, order_id);
			
			final JSONObject payJson = new JSONObject();
			payJson.put("params", payDataJson);
			payJson.put("action", actionAddress);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(apiUri, payJson);
						JSONObject json = new JSONObject(result);
						boolean status = json.getBoolean("status");
						if(status){
							handler.sendEmptyMessage(SUCC);
						}else{
							// obtainMessage(what, obj).sendToTarget delivers to the same handler,
							// carrying the error text as obj.
							handler.obtainMessage(FAIL, json.getString("error_msg")).sendToTarget();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(EXE);
					}
				}
			}).start();
		}
		
	}
}
