/*
 * Posts a comment on a circle article on a background thread and sends the handler ClientEvent's
 * SUCC, FAIL or EXE code. The action address is looked up by name, and when it is absent no
 * request or message is sent. The response and URL are logged before parsing.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCircleComent {
	
	public static final String ARTICLE_ID = "article_id";
	public static final String COMMENT = "comment";
	
	public static void createCircleComent(final Api api,final HttpTool httpTool,
			String aid, String comment,final Handler handler) throws JSONException{
		
		String actionAddress = api.getAddressByAction("createArticleCommentAction");
		if(actionAddress != null){
			final String apiUri = api.getBase_url() + actionAddress;
			final Map<String, Object> map = new HashMap<>();
			map.put(ARTICLE_ID, aid);
			map.put(COMMENT, comment);
			// Built on the calling thread, so a JSONException here reaches the caller, not the
			// handler.
			final JSONObject object = DataUtil.getReqParams(map, actionAddress);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(apiUri, object);
						LogUtil.logE("CreateCircle", result + "\n" + apiUri);
						JSONObject res = new JSONObject(result);
						// A missing status key throws, and the handler receives EXE.
						boolean status = res.getBoolean(ClientEvent.STATUS);
						if(status){
							handler.sendEmptyMessage(ClientEvent.SUCC);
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
		
	}
	
}
