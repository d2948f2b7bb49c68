/*
 * Builds request bodies for looking up EVSEs by a code. Each method wraps the code in a params
 * object and pairs it with a fixed action path, giving an object shaped as action plus params.
 */
package cn.com.telvotec.api_req;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSelfCodeParams {
	
	/***
	 * 获取selfcode 返回的参数
	 * @param code
	 * @return
	 * @throws JSONException 
	 */
	public static JSONObject getParams(String code) throws JSONException{
		
		// getParams sends the code under self_code and getCodeParams sends it under evse_code.
		// Both use the same action path.
		JSONObject params = new JSONObject();
		params.put("self_code", code);
		
		JSONObject result = new JSONObject();
		result.put("action", "/api/mni/api/get_evse_list_by_evse_self_code_app/hash");
		result.put("params", params);
		
		return result;
	}
	/***
     * 获取evse_code 返回的参数
     * @param code
     * @return
     * @throws JSONException 
     */
    public static JSONObject getCodeParams(String code) throws JSONException{
        
        JSONObject params = new JSONObject();
        params.put("evse_code", code);
        
        JSONObject result = new JSONObject();
        result.put("action", "/api/mni/api/get_evse_list_by_evse_self_code_app/hash");
        result.put("params", params);
        
        return result;
    }
	
	

}
