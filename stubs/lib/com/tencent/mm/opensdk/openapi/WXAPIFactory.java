// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory: makes the
// IWXAPI handle (a WXApiStandIn).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context);
    }

    private WXAPIFactory() {
    }
}
