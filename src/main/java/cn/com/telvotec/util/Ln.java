/*
 * Writes debug log lines under one fixed tag.
 */
package cn.com.telvotec.util;

import android.util.Log;

/**
 * 日志
 */
public class Ln {

    private static final String TAG = "telvotec";

    /**
     * 调试日志, message 可带 String.format 参数
     */
    public static void d(Throwable throwable, String message, Object... args) {
        // With no args the message is logged as is, so a literal '%' in it never reaches
        // String.format.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Log.d(TAG, text, throwable);
    }
}
