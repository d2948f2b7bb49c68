/*
 * Wraps Android error and warning logging so that a null message is replaced by a fixed text and
 * still produces a log line.
 */
package cn.com.telvotec.util;

import android.util.Log;

public class LogUtil {
	/**
	 * log.e()简洁写法
	 * @param logInfo
	 */
	public static void logE(String from, String logInfo){
		if(logInfo != null){
			Log.e(from, logInfo);
		}else {
			Log.e(from, "打印的数据为NULL");
		}
	}
	
	/**
	 * log.w()简洁写法
	 * @param logInfo
	 */
	public static void logW(String from, String logInfo){
		if(logInfo != null){
			Log.w(from, logInfo);
		}else {
			Log.w(from, "打印的数据为NULL");
		}
	}
	
}
