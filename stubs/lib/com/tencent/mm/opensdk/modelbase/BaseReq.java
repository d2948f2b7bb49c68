// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq: a request the app
// sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /**
     * Whether every field the request needs is filled; sendReq refuses a request that is not.
     */
    public abstract boolean checkArgs();
}
