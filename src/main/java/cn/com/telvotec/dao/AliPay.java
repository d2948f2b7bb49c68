package cn.com.telvotec.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.util.LogUtil;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付. SDK 调用在子线程里进行, 结果通过 handler 送回:
 * 检查结果 what = {@link #SDK_CHECK_FLAG}, obj = Boolean (能否用支付宝支付);
 * 支付结果 what = {@link #SDK_PAY_FLAG}, obj = SDK 的原始结果字符串 (用 bean.PayResult 解析,
 * resultStatus 9000 为成功).
 */
public class AliPay {

    /** 支付结果 (2748) */
    public static final int SDK_PAY_FLAG = 0xABC;
    /** 检查结果 (3567) */
    public static final int SDK_CHECK_FLAG = 0xDEF;

    /**
     * 检查是否可以用支付宝支付
     */
    public static void check(final Activity activity, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isExist = new PayTask(activity).checkAccountIfExist();
                Message msg = handler.obtainMessage(SDK_CHECK_FLAG, Boolean.valueOf(isExist));
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 用服务器签好的订单串 orderStr 支付
     *
     * @param subject 商品名 (已包含在服务器签好的订单串里, 这里只记日志)
     */
    public static void pay(final Activity activity, final Handler handler, final String orderStr,
                           final String subject) {
        LogUtil.logE("AliPay", "pay: " + subject);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderStr, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 用订单串 orderInfo 支付, 结果同 {@link #pay(Activity, Handler, String, String)}
     */
    public static void pay(Activity activity, String orderInfo, Handler handler) {
        pay(activity, handler, orderInfo, null);
    }
}
