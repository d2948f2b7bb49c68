/*
 * Resolves the feedback address from Api, builds the parameters from the content and an optional
 * type, and posts them on a new thread. If "sendFeedbackAction" is missing, the method returns at
 * once and the handler gets nothing.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts user feedback to the "sendFeedbackAction" address. It reports SUCC, FAIL or EXE as empty
 * messages, so the handler never sees the response body.
 */
public class SendFeedback {
	public static final String COUNTENT="content";
	public static final String TYPE="type";
	public static void sendFeedback(final Api api ,final HttpTool httpTool, final Handler handler, String content,int type) throws JSONException{
		String actionAddress=api.getAddressByAction("sendFeedbackAction");
		if(actionAddress==null){
			return;
		}
		// The full URI is base_url with the action address appended directly. The same address is
		// also passed to getReqParams.
		final String apiUri=api.getBase_url()+actionAddress;
		Map<String,Object>reqPramsMap=new HashMap<>();
		reqPramsMap.put(COUNTENT, content);
		// A type of -1 means the type key is left out. For example, type -1 sends only content,
		// while type 2 also sends type=2.
		if(type!=-1){
			reqPramsMap.put(TYPE, type);
		}
		final JSONObject jsonParams=DataUtil.getReqParams(reqPramsMap, actionAddress);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String retStr=httpTool.doPostApp(apiUri, jsonParams);
					JSONObject retObj=new JSONObject(retStr);
					// If status is missing or not a boolean, getBoolean throws, and the handler
					// gets EXE.
					boolean status=retObj.getBoolean("status");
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
