/*
 * Fetches one page of circle articles. getArticleList resolves getCircleArticleListAction and
 * builds the request on the caller's thread. A background thread posts it, parses the data field
 * with Gson into a CircleData and reports to the handler with ClientEvent codes.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.CircleData;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCircleArticleList {
	public static final String CIRCLE_ID = "circle_id";
	public static final String PAGE_NOW = "page_now";

	/**
	 * pageNow is sent as page_now; circle_id is always "1". When the action is unknown the
	 * handler is never notified.
	 */
	public static void getArticleList(final Api api, int pageNow,
			final HttpTool httpTool, final Handler handler) throws JSONException {
		String action = api.getAddressByAction("getCircleArticleListAction");
		if (action != null) {
			// The URI and request body are final so the Runnable can capture them, and both are
			// built before the thread starts.
			final String apiUri = api.getBase_url() + action;
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put(PAGE_NOW, pageNow);
			requestMap.put(CIRCLE_ID, "1");
			final JSONObject jsonObject = DataUtil.getReqParams(requestMap,
					action);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(apiUri,jsonObject);
						LogUtil.logE("GetCircle",result);
						// This local jsonObject shadows the captured request body, so from here on
						// the name refers to the parsed response.
						JSONObject jsonObject = new JSONObject(result);
						boolean isSucc = jsonObject.getBoolean("status");
						Message msg = handler.obtainMessage();
						// what is set to SUCC before data is parsed. If parsing fails, this message
						// is dropped and a separate empty EXE is sent instead.
						if (isSucc) {
							msg.what=ClientEvent.SUCC;
							// getJSONObject requires data to be a JSON object, so a missing key or
							// an array throws and the catch sends EXE.
							JSONObject data = jsonObject
									.getJSONObject("data");
							Gson gson = new Gson();
							Type type = new TypeToken<CircleData>() {
							}.getType();
							CircleData circleData = gson.fromJson(
									data.toString(), type);
							msg.obj=circleData;
						}else{
							// FAIL carries no obj, so the server's error details do not reach the
							// handler.
							msg.what=ClientEvent.FAIL;
						}
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ClientEvent.EXE);
					}
				}
			};
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
}
