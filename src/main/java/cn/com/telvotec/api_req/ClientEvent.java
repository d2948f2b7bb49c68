/*
 * Holds the JSON keys and message codes shared by request classes that extend it, plus a helper
 * that reads error_msg from a response.
 */
package cn.com.telvotec.api_req;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ClientEvent {
	
	public static String TAG = "ClientEvent";
	/**
	 * Static, so one map instance is shared by every subclass and every caller.
	 */
	protected static Map<String, Object> map = new HashMap<>();
	
	public static final String LIMIT = "limit";
	public static final String PAGE_NOW = "page_now";
	public static final String STATUS = "status";
	public static final String DATA = "data";
	public static final String ERROR_CODE = "error_code";
	public static final String ERROR_MSG = "error_msg"; 
	
	public static final int EXE = 173;
	public static final int SUCC = 254;
	public static final int FAIL = 202;
	
	/**
	 * Throws JSONException when error_msg is absent from the response.
	 */
	protected static String getErrorMsg(JSONObject jsonObject) throws JSONException{
		return jsonObject.getString(ERROR_MSG);
	}
	
}
