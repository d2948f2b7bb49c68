/*
 * Gets the user's status and records it in shared preferences. getUserStatus(HttpTool, Handler)
 * fetches the raw reply through GetUserStatusDao on a new thread and parses the UserStatus. It
 * then calls handlerStatus before sending this class's own SUCC code with the object. A false
 * status sends ClientEvent.FAIL and exceptions send ClientEvent.EXE. The String overload only
 * parses and does not touch preferences.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.dao.GetUserStatusDao;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.SpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 
 * <p>获取用户状态</p>
 *
 */
public class GetUserStatus {
	
	
	/**
	 * Success code for this request, sent in place of the ClientEvent.SUCC used by the other requests.
	 */
	public static final int SUCC = 0xbf;
	
	
	public static void getUserStatus(final HttpTool httpTool,final Handler handler){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
                // The DAO call runs on the worker thread, before the try.
                String result = GetUserStatusDao.getUserStatus(httpTool);
				
				try {
					
					JSONObject root = new JSONObject(result);
					boolean status = root.getBoolean("status");
					if(status){
						
						String data = root.getString("data");
						Type type = new TypeToken<UserStatus>(){}.getType();
						Gson gson = new Gson();
						UserStatus statusInfo = gson.fromJson(data, type);
						//处理结果
						handlerStatus(statusInfo);
						Message msg = handler.obtainMessage();
						msg.what = SUCC;
						msg.obj = statusInfo;
						handler.sendMessage(msg);
						
					}else{
						handler.sendEmptyMessage(ClientEvent.FAIL);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ClientEvent.EXE);
				}
				
				
			}
		}).start();
	}
	
	/***
	 * 获取用户的状态
	 * @param data
	 * @return
	 */
	public static UserStatus getUserStatus(String data){
		// Parses with Gson exactly as the worker does and returns whatever Gson yields, with no
		// preference update.
		Type type = new TypeToken<UserStatus>(){}.getType();
		Gson gson = new Gson();
		UserStatus statusInfo = gson.fromJson(data, type);
		return statusInfo;
	}
	/***
	 * 更新用户状态
	 * @param statusInfo
	 */
	public static void handlerStatus(UserStatus statusInfo){
		
		
		// Writes sysTime and endTime from the status, then derives user_status.
		BootstrapApplication application = BootstrapApplication.getInstance();
		SpUtil.update(application, "sysTime", statusInfo.getSys_time());
		
		SpUtil.update(application, "endTime", statusInfo.getEnd_time());
		
		// 2: 充电中, 3: 待支付, 1: 空闲
		if(statusInfo.isCharging_status()){
			SpUtil.update(application, "user_status", "2");
		}else if (statusInfo.isPay_status()) {
			SpUtil.update(application, "user_status", "3");
		}else{
			SpUtil.update(application, "user_status", "1");
		}
		
	}
	
	
	
}
