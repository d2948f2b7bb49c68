// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the old SDK API the app calls through
// cn.com.telvotec.dao.AliPay: pay(String, boolean) and checkAccountIfExist()). No payment is made
// and nothing is contacted: pay() always answers as the real SDK does when the user leaves the
// cashier without paying (resultStatus 6001, "用户中途取消"), so an order is never marked paid
// through it. checkAccountIfExist() answers true, so the app goes on to ask its server for the
// signed order string before the unpaid answer comes back.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** resultStatus the real SDK gives when the user cancels the payment. */
    public static final String RESULT_USER_CANCEL = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment for the signed orderInfo and returns the raw result
     * "resultStatus={...};memo={...};result={...}". Must not be called on the main thread (as in
     * the real SDK). Always unpaid: resultStatus 6001.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("PayTask.pay must not run on the main thread");
        }
        return "resultStatus={" + RESULT_USER_CANCEL + "};memo={用户中途取消};result={}";
    }

    /** Whether an Alipay account is available for paying. */
    public boolean checkAccountIfExist() {
        return true;
    }

    public String getVersion() {
        return "stand-in";
    }
}
