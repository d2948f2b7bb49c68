package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.CommentData;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetComment {
	public static final String ARTICLE_ID = "article_id";
	public static final String PAGE_NOW = "page_now";
	public static final String LIMIT = "limit";

	/**
	 * pageNow is sent as page_now, and up to 100 comments are requested per page. When the
	 * action is unknown nothing is sent.
	 */
	public static void getComment(final Api api, int pageNow,
			String article_id, final HttpTool httpTool, final Handler handler)
			throws JSONException {
		String action = api.getAddressByAction("getCommentListAction");
		if (action != null) {
			final String apiUri = api.getBase_url() + action;
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put(PAGE_NOW, pageNow);
			requestMap.put(ARTICLE_ID, article_id);
			requestMap.put(LIMIT, 100);
			final JSONObject jsonObject = DataUtil.getReqParams(requestMap,
					action);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = httpTool.doPostApp(apiUri, jsonObject);
						// This local shadows the captured request body; only the response is used
						// from here on.
						JSONObject jsonObject = new JSONObject(result);
						boolean isSucc = jsonObject.getBoolean("status");
						if (isSucc) {
							// The message is obtained only on success, so FAIL and EXE arrive
							// empty. A parse failure after this point drops the SUCC and sends EXE.
							Message msg = handler.obtainMessage();
							msg.what = ClientEvent.SUCC;
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							Type type = new TypeToken<CommentData>() {
							}.getType();
							CommentData commentData = gson.fromJson(data, type);
							msg.obj = commentData;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(ClientEvent.FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(ClientEvent.EXE);
					}
				}
			});
			thread.start();
		}
	}
}
