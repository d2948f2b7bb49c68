// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (the SDK is served by no
// registry). It keeps the application context for the other map stand-ins; there is no key check
// and no network, so neither broadcast below is ever sent.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** Broadcast action the SDK sends when the key check fails. */
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    /** Broadcast action the SDK sends when it has no network. */
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

    private static Context sContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
