/*
 * Fetches the current API address table from a fixed monitor address and hands it to a Handler.
 * The request runs on a new thread. Status true sends SUCC with the parsed Api; status false and
 * any exception both send an empty FAIL.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>获取当前接口地址</p>
 *
 */
public class GetUrlEvent {
	

	
	public static final String TAG = "GETURLEVENT";

	
	/**
	 * 
	 * <p>获取当前的Api地址</p>
	 * @param httpTool
	 * @param handler
	 * @throws java.io.IOException
	 * @throws JSONException
	 */
	public static void getApi(final HttpTool httpTool,final Handler handler) throws IOException, JSONException{
		
		// Nothing thrown inside the thread reaches the caller, so the declared exceptions never
		// arise from the request itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					String dataString = httpTool.getRequestApp("https://monitor.example/api/app/api/get_url/hello");

					Log.e("GetUrl",dataString);
					JSONObject root;
					root = new JSONObject(dataString);
					if (root.getBoolean("status")) {
						String data = root.getString("data");
						Gson gson = new Gson();
						Type type = new TypeToken<Api>(){}.getType();
						// Api is the type whose getBase_url and getAddressByAction the other
						// requests in this package read.
						Api api = gson.fromJson(data, type);

						// The message is obtained only on success, after parsing has completed, so
						// a Gson failure sends FAIL rather than a partly filled message.
						Message msg = handler.obtainMessage();
						msg.what = ClientEvent.SUCC;
						msg.obj = api;
						handler.sendMessage(msg);

					} else {

						handler.sendEmptyMessage(ClientEvent.FAIL);

					}

				} catch (Exception e) {
					e.printStackTrace();
					// Exceptions also report FAIL, so the handler cannot tell a failed call from
					// status false. Neither carries obj.
					handler.sendEmptyMessage(ClientEvent.FAIL);
				}
                
			}
		}).start();


		
	}

	
	

	
	

}
