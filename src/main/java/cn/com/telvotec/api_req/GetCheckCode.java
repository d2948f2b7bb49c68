/*
 * Asks the server to send a mobile verification code to the account. The sendMobileCodeAction
 * address and the request body are built on the calling thread, then a new thread posts the body
 * and reports to the handler. The result codes are this class's own SUCC, FAIL and EXE, so the
 * handler must compare against these constants.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckCode {
	/**
	 * SUCC and FAIL messages both carry the full response JSONObject in obj, while EXE arrives
	 * empty after any exception.
	 */
	public final static int SUCC = 84;
	public final static int FAIL = 39;
	public final static int EXE = 102;
	public static final String PHONE = "tel_mbl";
	public static final String ENTITY_TYPE = "entity_type";
	public static final String ENTITY_ID = "entity_id";
	public static final String CODE_TYPE = "code_type";

	public static void get(final Api api, final HttpTool httpTool, final Handler handler,
			final String account, final String code_type) throws JSONException {
		String actionSrc = api.getAddressByAction("sendMobileCodeAction");
		if (actionSrc != null) {
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put(PHONE, account);
			// entity_type and entity_id are fixed at "10" and "1", so only the phone and code_type
			// vary from call to call.
			requestMap.put(ENTITY_TYPE, "10");
			requestMap.put(ENTITY_ID, "1");
			requestMap.put(CODE_TYPE, code_type);
			final JSONObject jsonObject = DataUtil.getReqParams(requestMap,
					actionSrc);
			final String uri = api.getBase_url() + actionSrc;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(uri,jsonObject);
						JSONObject object = new JSONObject(result);
						Message msg = handler.obtainMessage();
						msg.obj=object;
						boolean status = object.getBoolean("status");
						if (status) {
							msg.what = SUCC;
						}else{
							msg.what=FAIL;
						}
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(EXE);
					}
				}
			});
			thread.start();

		}
	}

}
