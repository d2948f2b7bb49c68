/*
 * Builds the request body for submitting an evaluation. The Evaluate object's own JSON gets
 * entity_id and css_content added and is then wrapped by DataUtil.getReqParams with the submit
 * action path. Unlike the other request classes, it sends nothing itself.
 */
package cn.com.telvotec.api_req;

import cn.com.telvotec.bean.Evaluate;
import cn.com.telvotec.util.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateSite extends ClientEvent {

	public static final String ENTITY_ID 		= "entity_id";
	public static final String CSS_ID 			= "css_id";
	public static final String CSS_TYPE 		= "css_type";
	public static final String CSS_SCORE 		= "css_score";
	public static final String CSS_CONTENT 		= "css_content";
	public static final String CSS_LIST 		= "css_list";
	
	public static JSONObject getParams(Evaluate evaluate, String id, String content){
		
		JSONObject object = null;
		// A JSONException is printed and swallowed, so the method returns null and callers must
		// check for it.
		try{
			JSONObject jsonObject = evaluate.toJSONObject();
			jsonObject.put(ENTITY_ID, id);
			jsonObject.put(CSS_CONTENT, content);
			object = DataUtil.getReqParams(jsonObject, "/api/mni/api/submit_css/hash");
		}catch (JSONException e){
			e.printStackTrace();
		}
		return object;
	}
	
}
