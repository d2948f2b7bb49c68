/*
 * Logs in using the device's push registration ID. login resolves the action address from Api,
 * builds the body from that ID with DataUtil.getReqParams, and posts it on a new thread. The
 * handler gets one message per request. With no address for the action, nothing is sent.
 */
package cn.com.telvotec.api_req;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>唯一标识登录</p>
 *
 */
public class LoginByUniqueId {

	
	/**
	 * Tag that is not referenced by the shown methods; logging here uses a literal tag.
	 */
	public static final String TAG = "LoginByUniqueId";
	
	public static final String UNIQUE_ID = "unique_id";
	public static final String PHONE_TYPE = "phone_type";
	public static final String TOKEN = "token";
	
	
	/**
	 * 
	 * <p>唯一标识登录</p>
	 * @param context
	 * @param api
	 * @param httpTool
	 * @param handler
	 * @throws JSONException
	 */
	public static void login(final Context context,final Api api,final HttpTool httpTool,final Handler handler) throws JSONException{
		String addr = api.getAddressByAction("loginByUniqueIdAction");
		if(addr != null){
			final String apiUri = api.getBase_url() + addr;
			
			Map<String,Object> params = new HashMap<String,Object>();
		
			// The registration ID from JPushInterface fills both unique_id and token. A
			// registration ID that is not yet available is sent as returned.
			String uniqueId = JPushInterface.getRegistrationID(context);
			
			LogUtil.logE("LoginByUnique..", uniqueId);
			
			params.put(UNIQUE_ID, uniqueId);
			
			// phone_type is the integer 20 here, whereas LoginEvent sends the string "20".
			params.put(PHONE_TYPE, 20);
			
			params.put(TOKEN, uniqueId);
			
			// Built on the caller's thread, so a JSONException from it reaches the caller rather
			// than the handler.
			final JSONObject reqParams = DataUtil.getReqParams(params,addr);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sent in finally, giving one message per call: SUCC with a UserInfo, or FAIL
					// or EXE with no obj.
					Message msg = handler.obtainMessage();
					try {
						String jsonDataString = httpTool.doPostApp(apiUri, reqParams);
						JSONObject root = new JSONObject(jsonDataString);
						if(root.getBoolean("status")){
							Gson gson = new Gson();
							Type type = new TypeToken<UserInfo>(){}.getType();
							String data = root.getString("data");
							UserInfo userInfo = gson.fromJson(data, type);
							msg.what = ClientEvent.SUCC;
							msg.obj = userInfo;
						}else{
							msg.what = ClientEvent.FAIL;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = ClientEvent.EXE;
					}finally{
						handler.sendMessage(msg);
					}
					
				}
			}).start();
		}
		
	}
}
