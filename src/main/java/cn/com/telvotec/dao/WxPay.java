/*
 * Requests a WeChat unified order for an order id and hands a filled PayReq, or a failure signal,
 * to the caller's Handler. The string constants name the keys read from the reply's data object
 * and copied into the PayReq fields. GET_ORDER_SUCC and GET_ORDER_FAIL are the two msg.what values
 * the handler must check.
 */
package cn.com.telvotec.dao;

import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.util.HttpTool;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

public class WxPay extends ClientEvent{
    public static final String PARTNER_ID = "partnerid";
    public static final String PREPAY_ID = "prepayid";
    public static final String NONCE_STR = "noncestr";
    public static final String TIME_STAMP = "timestamp";
    public static final String PACKAGE = "package";
    public static final String APP_ID = "appid";
    public static final String SIGN = "sign";
    public static final int GET_ORDER_SUCC = 0xaa;
    public static final int GET_ORDER_FAIL = 0xbb;

    /**
     * The request runs on a new thread, and the outcome arrives on the handler's looper. On
     * success msg.obj holds a filled PayReq; on failure, a false status or any exception, it holds
     * nothing.
     */
    public static void payByWx(final String orderId, final HttpTool httpTool, final Handler handler) throws Exception {
        // The body is built on the caller's thread before the worker starts, so a JSONException
        // here is thrown out of payByWx rather than sent as GET_ORDER_FAIL. Declaring the objects
        // final lets the runnable capture them.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", orderId);
        final JSONObject obj = new JSONObject();
        obj.put("action", "/api/app/api/wechat_log_order");
        obj.put("params", jsonObject);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = httpTool.doPostApp("https://charge-service.example/api/app/api/wechat_unified_order/hash", obj);
                    JSONObject result = new JSONObject(json);
                    // The message is obtained before the status check so that both the success
                    // branch and the false-status branch send this one message.
                    Message msg = handler.obtainMessage();
                    boolean status = result.getBoolean("status");
                    if (status) {
                        JSONObject data = result.getJSONObject("data");
                        PayReq req = new PayReq();
                        // getString throws if any of the seven keys is absent; that lands in the
                        // catch and yields GET_ORDER_FAIL with no PayReq.
                        req.appId = data.getString(APP_ID);
                        req.partnerId = data.getString(PARTNER_ID);
                        req.prepayId = data.getString(PREPAY_ID);
                        req.nonceStr = data.getString(NONCE_STR);
                        req.timeStamp = data.getString(TIME_STAMP);
                        req.packageValue = data.getString(PACKAGE);
                        req.sign = data.getString(SIGN);
                        msg.what = GET_ORDER_SUCC;
                        msg.obj = req;
                    } else {
                        msg.what = GET_ORDER_FAIL;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(GET_ORDER_FAIL);
                }
            }
        }).start();
    }

}
