/*
 * Stores user fields in the private "UserInfo" preferences file and a crash file name in a
 * separate "My_Crash" file. Each write opens its own editor and commits synchronously, so the
 * select methods see the value as soon as update returns. Missing keys read back as an empty
 * string, 0 or false.
 */
package cn.com.telvotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.com.telvotec.bean.UserInfo;

public class SpUtil {
	public static final String CRASH_SP_NAME = "My_Crash";
	public static final String CRASH_KEY = "crash";

	/**更新String类型内容
	 * @param context
	 */
	public static void update(Context context, String key, String newValue){
		// Every call fetches the same named file, so all overloads share one key space. A key
		// written as a long and then read with selectString throws ClassCastException.
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = userInfo.edit();
		editor.putString(key, newValue);
		editor.commit();
	}
	
	/**更新Long类型内容
	 * @param context
	 */
	public static void update(Context context, String key, long newValue){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = userInfo.edit();
		editor.putLong(key, newValue);
		editor.commit();
	}
	
	/**更新boolean类型内容
	 * @param context
	 */
	public static void update(Context context, String key, boolean newValue){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = userInfo.edit();
		editor.putBoolean(key, newValue);
		editor.commit();
	}
	
	/**根据 key查询所需信息
	 * @param context
	 * @param key
	 */
	public static String selectString(Context context, String key){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Because absent keys give an empty string, callers cannot tell an unset key from one
		// saved as empty.
		return userInfo.getString(key, "");
	}	
	
	/**根据 key查询所需信息
	 * @param context
	 * @param key
	 */
	public static long selectLong(Context context, String key){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		return userInfo.getLong(key, 0);
	}	
	
	/**根据 key查询所需信息
	 * @param context
	 * @param key
	 */
	public static boolean selectBoolean(Context context, String key){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, false);
	}
	
	public static void clearAll(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		Editor editor = userInfo.edit();
		// On commit, an editor applies clear() before its puts whatever the call order, so isFirst
		// survives the wipe as false.
		editor.clear();
		editor.putBoolean("isFirst", false);
		editor.commit();
	}
	
	public static void addAll(Context context, UserInfo user){
		// Each field is a separate commit, so an exception partway through leaves the earlier keys
		// written. The update overload used follows each getter's return type, and a null String
		// field removes its key instead of storing a value.
		update(context, "user_id", user.getUser_id());
		update(context, "uuid", user.getUuid());
		update(context, "user_name", user.getUser_name());
		update(context, "user_alias", user.getUser_alias());
		update(context, "email", user.getEmail());
		update(context, "phone_no", user.getPhone_no());
		update(context, "resdn_01", user.getResdn_01());
		update(context, "resdn_02", user.getResdn_02());
		update(context, "resdn_03", user.getResdn_03());
		update(context, "resdn_04", user.getResdn_04());
		update(context, "circle_id", user.getCircle_id());
		update(context, "intro_summary", user.getIntro_summary());
		update(context, "photo_url", user.getPhoto_url());
		update(context, "car_brand", user.getCar_brand());
		update(context, "car_type", user.getCar_type());
		update(context, "car_no", user.getCar_number());
		update(context, "car_img", user.getCar_img());
		update(context, "password", user.getPassword());
	}
	
	/**
	 * 保存崩溃文件名(单独的SharedPreferences文件)
	 * @param context
	 * @param value
	 */
	public static void updateCrashName(Context context, String value){
		// Kept out of "UserInfo" so that clearAll leaves the crash file name in place.
		SharedPreferences userInfo = context.getSharedPreferences(CRASH_SP_NAME, Context.MODE_PRIVATE);
		Editor editor = userInfo.edit();
		editor.putString(CRASH_KEY, value);
		editor.commit();
	}
	
	public static String getCrashFileName(Context context){
		SharedPreferences userInfo = context.getSharedPreferences(CRASH_SP_NAME, Context.MODE_PRIVATE);
		return userInfo.getString(CRASH_KEY, "");
	}
	
	
}
