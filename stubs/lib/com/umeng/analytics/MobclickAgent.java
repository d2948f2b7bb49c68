// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. It collects and sends
// nothing: every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
