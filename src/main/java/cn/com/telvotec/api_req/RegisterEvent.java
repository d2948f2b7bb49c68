/*
 * Builds a registration request from the user name, password, check code and token and posts it on
 * a background thread. The endpoint comes from the "registerUserAction" entry in Api. The Handler
 * gets SUCC or FAIL with the parsed response as obj, or EXE on any exception. If the action is not
 * configured, the method returns before any thread starts, and no message is sent.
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

public class RegisterEvent {
	
	/**
	 * Request key for the check code. Callers can share this constant so the key stays the same
	 * wherever it is used.
	 */
	public static final String CHECK_CODE="validation_code";
	
	public static void register(final Api api,final HttpTool httpTool,final Handler handler,String name,String psw,String checkCode, String token) throws JSONException{
		String actionAddr=api.getAddressByAction("registerUserAction");
		// A null address means Api has no such action. Returning here leaves a caller waiting on
		// the handler with no reply.
		if(actionAddr==null){
			return;
		}
		Map<String,Object>map=new HashMap<>();
		map.put("phone_type", "20");
		map.put("user_name",name);
		map.put("password",psw);
		// The name is also sent as the phone number, so registration expects the user name to be
		// the phone number.
		map.put("phone_no",name);
		map.put(CHECK_CODE,checkCode);
		map.put("token", token);
		final JSONObject jsonParams = DataUtil.getReqParams(map,actionAddr);
		// The URI is base_url joined directly to the action address with no separator added, so
		// the two stored values must already fit together.
		final String uri=api.getBase_url()+actionAddr;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String retStr = httpTool.doPostApp(uri, jsonParams);
					JSONObject retObj = new JSONObject(retStr);
					
					// Codes are SUCC when "status" is true and FAIL otherwise, both with the parsed
					// response as obj. Any exception, including a missing "status", gives EXE.
					Message message=handler.obtainMessage();
					message.obj=retObj;
					if(retObj.getBoolean("status")){
						message.what=ClientEvent.SUCC;
					}else{
						message.what=ClientEvent.FAIL;
					}
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ClientEvent.EXE);
				}
				
			}
		}).start();;
	}
}
