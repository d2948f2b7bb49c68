/*
 * Removes a pole from favourites through a background POST and reports back through a Handler. The
 * body comes from DataUtil.getReqParams with the pole_id key shared with AddCollection and is
 * built before the thread starts. Request or parsing exceptions send AddCollection.EXE, so add and
 * cancel share one error code.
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

/**
 * Mirrors AddCollection with the cancel action; the success message carries poleId as obj. A
 * missing address sends nothing and no message.
 */
public class CancelCollection {
	/**
	 * These codes differ from AddCollection's SUCC and FAIL, so a handler serving both can tell
	 * add outcomes from cancel outcomes.
	 */
	public static final int SUCC = 3499;
	public static final int FAIL = 3466;
	public static void cancel(final Api api, final HttpTool httpTool,
			final Handler handler,final String poleId) throws JSONException{

		final String actionAddr = api.getAddressByAction("cancelPoleFavoriteAction");
		if(actionAddr != null){
			final String url =api.getBase_url() + actionAddr;
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(AddCollection.POLE_ID, poleId);
			
			final JSONObject object = DataUtil.getReqParams(map, actionAddr);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(url, object);
						
						JSONObject res = new JSONObject(result);
						
						Message msg = handler.obtainMessage();
						// A missing status key throws and ends in AddCollection.EXE.
						if(res.getBoolean("status")){
							msg.what = SUCC;
							msg.obj = poleId;
						}else{
							msg.what = FAIL;
						}
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(AddCollection.EXE);
					}
				}
			}).start();
		}
		
	
	}
	
}
