/*
 * Creates a charge order and pays it automatically in one POST, then returns the result through a
 * Handler. createOrder builds a single-entry map from the request URL to the body {action, params:
 * {mni_order_id}}. autoPay unpacks that entry and posts it on a background thread. On success,
 * Gson parses the data object into AutoPayResult and sends it as SUCC. A false status sends FAIL
 * with error_msg, and any exception sends EXE.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.AutoPayResult;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPay {
	
	public static final String MNI_ORDER_ID = "mni_order_id";
	/**
	 * FAIL and EXE have the same values as BalancePay's FAIL and EXE, while SUCC differs.
	 */
	public static final int SUCC = 171;
	public static final int FAIL = 186;
	public static final int EXE = 188;
	public static void autoPay(final Api api, String orderId,
			final HttpTool httpTool, final Handler handler) throws JSONException{

		Map<String, JSONObject> map = createOrder(api,orderId);
		String uri = null;
		JSONObject obj = null;
		// The map holds one entry, so the loop just takes its key and value. The final copies
		// below let the thread capture them.
		for(Map.Entry<String, JSONObject> entry:map.entrySet()){
			uri = entry.getKey();
			obj = entry.getValue();
		}
		final String finalUri = uri;
		final JSONObject finalObj = obj;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AutoPayResult apResult ;
					String result = httpTool.doPostApp(finalUri, finalObj);
					JSONObject res = new JSONObject(result);
					boolean status = res.getBoolean("status");
					Message msg = handler.obtainMessage();
					if(status){
						JSONObject data = res.getJSONObject("data");
						Gson gson = new Gson();
						Type type = new TypeToken<AutoPayResult>(){}.getType();
						apResult = gson.fromJson(data.toString(), type);
						msg.what = SUCC;
						msg.obj = apResult;
					}else{
						// getString throws when error_msg is missing, so the outcome becomes EXE
						// instead of FAIL.
						String errorMsg = res.getString("error_msg");
						msg.what = FAIL;
						msg.obj = errorMsg;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXE);
				}
			}
		}).start();
	}
	
	public static HashMap<String, JSONObject> createOrder(Api api,String orderId) throws JSONException{
		HashMap<String, JSONObject> hashMap = new HashMap<>();
		String actionAddr = null;
		String uri = null;
		// Scans every configured action, and if several share the name, the last one wins. If none
		// matches, actionAddr and uri stay null, so the map key and the action value are null.
		for(Action addr:api.getUrls()){
			if("createChargeOrderAndAutoPayAction".equals(addr.getUrlName())){
				actionAddr = addr.getUrlAddress();
				uri = api.getBase_url() + actionAddr;
			}
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(MNI_ORDER_ID,orderId);
		JSONObject obj = new JSONObject();
		obj.put("action", actionAddr);
		obj.put("params", jsonObject);
		hashMap.put(uri, obj);
		return hashMap;
	}
	
}
