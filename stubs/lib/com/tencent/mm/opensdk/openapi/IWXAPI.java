// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI: the app's handle to
// WeChat. Made by WXAPIFactory; see WXApiStandIn for what the stand-in does.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
