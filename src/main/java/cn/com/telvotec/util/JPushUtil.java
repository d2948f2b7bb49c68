/*
 * Helpers for push handling: checking tag and alias text against an allowed character set, testing
 * connectivity, and showing a toast from any thread by posting it to the main looper.
 */
package cn.com.telvotec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * JPush 相关工具
 */
public class JPushUtil {

    /** JPush 标签和别名允许的字符: 字母、数字、下划线、汉字和 @!#$&*+=.| */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

    /**
     * 是否是有效的标签或别名
     */
    public static boolean isValidTagAndAlias(String s) {
        // The pattern is anchored and needs at least one character, so an empty string is invalid;
        // "a_1" passes and "a b" fails on the space.
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    /**
     * 是否已联网
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 显示 Toast; JPush 回调可能不在主线程, 所以交给主线程显示
     */
    public static void showToast(final String msg, final Context context) {
        if (context == null || msg == null) {
            return;
        }
        // The toast is always posted, even from the main thread, so it shows after the current
        // message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
