/*
 * Fetches the server's APK version config from a fixed monitor address on a background thread. On
 * status true it parses an ApkVerConfig, stores it in ACache and sends SUCC with it. Status false
 * sends FAIL and any exception sends an empty EXE.
 */
package cn.com.telvotec.api_req;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.telvotec.bean.ApkVerConfig;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 
 * <p>获取服务器的apk版本情况</p>
 *
 */
public class GetVersion extends ClientEvent {
	
	/**
	 * 
	 * <p>获取版本情况</p>
	 * @param context
	 * @param httpTool
	 * @param handler
	 */
	public static void get(final Context context,final HttpTool httpTool,final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Fixed address read through getRequestMonitor; it does not depend on any Api
					// entry.
					String url = "https://monitor.example/api/mni/api/get_app_version/hash/";
					String json = httpTool.getRequestMonitor(url);
					Log.e("GetVersion",json);
					JSONObject jo = new JSONObject(json);
					boolean status = jo.getBoolean("status");
					// FAIL carries no obj. Any exception sends an empty EXE instead of this
					// message.
					Message msg = handler.obtainMessage();
					if(status){
						msg.what = SUCC;
						String data = jo.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<ApkVerConfig>(){}.getType();
						ApkVerConfig apkVerConfig = gson.fromJson(data, type);
                        // The config is cached under the key apkVerConfig before the handler is
                        // notified. A failure here throws, so the handler gets EXE.
                        ACache.get(context).put("apkVerConfig",apkVerConfig);
						msg.obj = apkVerConfig;
					}else{
						msg.what = FAIL;
					}
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(EXE);
				}
			}
		}).start();
				
	}

}
