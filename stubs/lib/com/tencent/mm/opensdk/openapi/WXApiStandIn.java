// Stand-in for the WeChat client behind the WeChat open SDK's IWXAPI (no WeChat app, nothing is
// sent anywhere). It acts as an installed WeChat that supports payment, and it NEVER takes money:
// sendReq(PayReq) answers, as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity
// with the answer in the intent, and that answer is errCode -2 (the user cancelled, not paid).
// handleIntent in that activity turns the intent back into a PayResp for onResp; for any other
// intent (the app also opens that screen itself after other payments) it does nothing and
// returns false.
// TEST ONLY: answerPaidForTests makes the answer errCode 0 (paid). No app code may set it.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXApiStandIn implements IWXAPI {
    private static final String TAG = "WXApiStandIn";

    /**
     * TEST ONLY. false (always, in the app): every payment answers -2, unpaid. Test code may set
     * it to true to get errCode 0.
     */
    public static volatile boolean answerPaidForTests = false;

    /**
     * The SDK level a WeChat that can pay reports (0x22000001).
     */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private static final String EXTRA_COMMAND_TYPE = "com.tencent.mm.opensdk.standin.COMMAND_TYPE";
    private static final String EXTRA_ERR_CODE = "com.tencent.mm.opensdk.standin.ERR_CODE";
    private static final String EXTRA_ERR_STR = "com.tencent.mm.opensdk.standin.ERR_STR";
    private static final String EXTRA_TRANSACTION = "com.tencent.mm.opensdk.standin.TRANSACTION";
    private static final String EXTRA_PREPAY_ID = "com.tencent.mm.opensdk.standin.PREPAY_ID";
    private static final String EXTRA_EXT_DATA = "com.tencent.mm.opensdk.standin.EXT_DATA";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.length() > 0;
    }

    @Override
    public int getWXAppSupportAPI() {
        return PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq) || !req.checkArgs()) {
            Log.w(TAG, "sendReq refused: " + req);
            return false;
        }
        PayReq payReq = (PayReq) req;
        boolean paid = answerPaidForTests;
        String packageName = context.getPackageName();
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
        intent.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
        intent.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
        intent.putExtra(EXTRA_TRANSACTION, payReq.transaction);
        intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
        intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // WeChat answers after the app's call has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
        if (type != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
        handler.onResp(resp);
        return true;
    }
}
