/*
 * Sends an add-favourite request for one pole on a background thread and reports the outcome to
 * the caller's Handler as a message code. The action address is looked up by name in Api; if it is
 * absent, no request is made and no message is sent. DataUtil.getReqParams builds the request body
 * on the calling thread, so a JSONException there reaches the caller rather than the handler.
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

public class AddCollection {
	
	public static final String POLE_ID = "pole_id";
	/**
	 * SUCC is sent when the response status is true, FAIL when it is false, and EXE when the
	 * request or parsing throws. CancelCollection reuses this EXE.
	 */
	public static final int EXE = 1628;
	public static final int SUCC = 3503;
	public static final int FAIL = 3514;
	public static void add(final Api api, final HttpTool httpTool,
			final Handler handler,String poleId) throws JSONException{

		final String actionAddr = api.getAddressByAction("addPoleFavoriteAction");
		if(actionAddr != null){
			final String url =api.getBase_url() + actionAddr;
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(POLE_ID, poleId);
			
			final JSONObject object = DataUtil.getReqParams(map, actionAddr);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(url, object);
						
						JSONObject res = new JSONObject(result);
						Message msg = handler.obtainMessage();
						// A missing status key makes getBoolean throw, which lands in the catch
						// and sends EXE.
						if(res.getBoolean("status")){
							
							msg.what = SUCC;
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
}
