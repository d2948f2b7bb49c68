/*
 * Requests a password reset. It resolves the resetPasswordAction address and builds the request
 * body from the account, verification code, new password and registerID. It then posts that body
 * on a new thread and reports the result to the handler with ClientEvent codes.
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

public class GetBackPsw {
	public static void get(Api api, final Handler handler, final HttpTool httpTool, String account,
			String checkCode, String psw, String registerID) throws JSONException {
		// If the action does not resolve, the method returns before any thread starts, so the
		// handler receives no message at all.
		String actionSrc = api.getAddressByAction("resetPasswordAction");
		if (actionSrc == null)
			return;
		final String uri = api.getBase_url() + actionSrc;
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("user_name", account);
		// phone_type is fixed at "20", and registerID is sent under the token key.
		requestMap.put("phone_type", "20");
		requestMap.put("validation_code", checkCode);
		requestMap.put("password", psw);
		requestMap.put("token", registerID);
		final JSONObject jsonObject = DataUtil.getReqParams(requestMap, actionSrc);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String result = httpTool.doPostApp(uri, jsonObject);
					JSONObject obj = new JSONObject(result);
					// Both outcomes carry the whole response object in obj: SUCC when status is
					// true, FAIL when it is false. Any exception sends an empty EXE instead.
					Message msg = handler.obtainMessage();
					msg.obj=obj;
					boolean status = obj.getBoolean("status");
					if (status) {
						msg.what = ClientEvent.SUCC;
					}else {
						msg.what=ClientEvent.FAIL;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ClientEvent.EXE);
				}
			}
		});
		thread.start();
	}
}
