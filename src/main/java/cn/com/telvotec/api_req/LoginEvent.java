/*
 * Logs in with a user name and password. login resolves the action address from Api, builds the
 * body with DataUtil.getReqParams and posts it on a new thread. Status true sends SUCC with a
 * UserInfo; status false sends FAIL with the whole response JSONObject; any exception sends an
 * empty EXE. With no address for the action, nothing is sent.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>登录接口</p>
 *
 */
public class LoginEvent {
	
	/**
	 * Request keys for the credentials, the device type and the push token.
	 */
	public static final String USERNAME_REQ = "user_name";
	public static final String PASSWORD_REQ = "password";
	public static final String PHONE_TYPE_REQ = "phone_type";
	public static final String TOKEN_REQ = "token";

	
	public static final String PHONE_TYPE = "20";//设备类型：20：Android
	
	/**
	 * 
	 * <p>登录</p>
	 * @param api
	 * @param httpTool
	 * @param handler
	 * @param userName
	 * @param psw
	 * @param registerID
	 * @throws JSONException
	 */
	public static void login(final Api api,final HttpTool httpTool,final Handler handler,String userName,String psw,String registerID) throws JSONException{
		
		String actionAddress = api.getAddressByAction("loginAction");
		if(actionAddress != null){
			Map<String,Object> params = new HashMap<String,Object>();
			
			params.put(USERNAME_REQ, userName);
			params.put(PASSWORD_REQ, psw);
			params.put(PHONE_TYPE_REQ, PHONE_TYPE);
			// registerID goes under the token key, and phone_type uses the string constant
			// PHONE_TYPE.
			params.put(TOKEN_REQ, registerID);
			// The body is built before the thread starts, so a JSONException here reaches the
			// caller.
			final JSONObject object = DataUtil.getReqParams(params,actionAddress);
			
			final String apiUri = api.getBase_url() + actionAddress;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						String json = httpTool.doPostApp(apiUri, object);
						JSONObject root = new JSONObject(json);
						
						Message msg = handler.obtainMessage();
						// obj starts as the raw response; the success branch replaces it with
						// UserInfo, and the failure branch leaves it as the JSONObject.
						msg.obj = root;
						if(root.getBoolean("status")){
							
							String data = root.getString("data");
							Gson gson = new Gson();
							Type type = new TypeToken<UserInfo>(){}.getType();
							UserInfo userInfo = gson.fromJson(data, type);
							msg.what = ClientEvent.SUCC;
							msg.obj = userInfo;
							
							
						}else{
							msg.what = ClientEvent.FAIL;
							msg.obj = root;
						}
						
						handler.sendMessage(msg);
						
					} catch (Exception e) {
						e.printStackTrace();
						// Exceptions send an empty EXE with no response attached.
						handler.sendEmptyMessage(ClientEvent.EXE);
					}
					
					
				}
			}).start();;
			
		}
		
	}

}
