/*
 * Requests gift information for a top-up order. getGift scans the api's urls for
 * getActivityInfoChongzhiyouliAction and posts {action, params:{order_id}} on a new thread. On a
 * true status it sends the data.url string with this class's own SUCC code.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGift {
	public final static int SUCC = 219;
	public static final String ORDER_ID = "order_id";

	public static void getGift(Api api, String order_id,
			final HttpTool httpTool, final Handler handler)
			throws JSONException {
		String actionSrc = null;
		String uri = null;
		if (api != null) {
			// The loop does not break, so if several entries share the name the last one wins, and
			// if none match, actionSrc and uri stay null.
			for (Action action : api.getUrls()) {
				if ("getActivityInfoChongzhiyouliAction"
						.equals(action.getUrlName())) {
					actionSrc = action.getUrlAddress();
					uri = api.getBase_url() + actionSrc;
				}
			}
			JSONObject parms = new JSONObject();
			parms.put(ORDER_ID, order_id);
			final JSONObject jo = new JSONObject();
			jo.put("action", actionSrc);
			jo.put("params", parms);
			final String finalUri = uri;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result=httpTool.doPostApp(finalUri, jo);
						JSONObject jsonObject = new JSONObject(result);
						boolean status=jsonObject.getBoolean("status");
						// Only a true status produces a message, so a false status or any
						// exception leaves the handler without one.
						if (status) {
							Message msg=handler.obtainMessage();
							JSONObject data = jsonObject
									.getJSONObject("data");
							String url = data.getString("url");
							msg.what=SUCC;
							msg.obj=url;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}
}
