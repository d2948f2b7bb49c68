/*
 * Fetches one page of charging points for an id with a GET to the monitor API. The data field
 * becomes an EvseListBean, and one result message goes to the handler. getRequestParams builds a
 * separate JSON request body from the same id and page, and it touches neither the network nor the
 * handler.
 */
package cn.com.telvotec.api_req;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.bean.EvseListBean;
import cn.com.telvotec.util.HttpTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEvseList extends ClientEvent {

	public static void get(final HttpTool httpTool, final Handler handler,
			final String id, final int pageNow) throws JSONException {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// finally always sends one message. On FAIL, obj is error_msg, and if that key is
				// missing it becomes EXE. On success obj is an EvseListBean.
				Message message = handler.obtainMessage();
				try {
					// The request is a GET with id and then pageNow appended to the path as given.
					String url = "https://charge-api.example/api/mni/api/get_evse_list_app/hash/"+id+"/"+pageNow;
					String result = httpTool.getRequestMonitor(url);
					JSONObject jsonObject=new JSONObject(result);
					boolean isSucc = jsonObject.getBoolean("status");
					if (isSucc) {
						message.what = SUCC;
						Gson gson=new Gson();
						String data = jsonObject.getString("data");
						Type type = new TypeToken<EvseListBean>() {
						}.getType();
						EvseListBean evseListBean = gson.fromJson(data, type);
						message.obj=evseListBean;
					}else{
						message.obj = jsonObject
								.getString("error_msg");
						message.what = FAIL;
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = EXE;
				} finally {
					handler.sendMessage(message);
				}

			}
		});
		thread.start();
	};

	/**
	 * Nests three objects: search_by filters on community_id and undeleted, params adds paging and
	 * sorting, and the outer object pairs params with the action path. For id "7" and pageNow 2
	 * the result is {action:"/api/mni/api/get_evse_list", params:{page_now:2, limit:"100",
	 * sort_by:"evse_name", sort_type:"asc", search_by:{community_id:"7", undeleted:"1", ...}}}.
	 */
	public static JSONObject getRequestParams(String id, int pageNow)
			throws JSONException {
		JSONObject search_by = new JSONObject();
		search_by.put("community_id", id);
		// The unused filters are sent as empty strings rather than left out, so every search_by
		// key is always present.
		search_by.put("property_id", "");
		search_by.put("operator_id", "");
		search_by.put("field_loc01", "");
		search_by.put("field_loc02", "");
		search_by.put("field_loc03", "");
		search_by.put("longitude", "");
		search_by.put("latitude", "");
		search_by.put("radius", "");
		search_by.put("mapped", "");
		search_by.put("undeleted", "1");
		JSONObject params = new JSONObject();
		params.put("page_now", pageNow);
		params.put("limit", "100");
		params.put("sort_by", "evse_name");
		params.put("sort_type", "asc");
		params.put("search_by", search_by);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "/api/mni/api/get_evse_list");
		jsonObject.put("params", params);
		return jsonObject;
	}
}
