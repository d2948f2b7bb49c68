/*
 * Lets the user top up a balance for the default account or for another phone number, paying
 * through one of two methods. Commit posts a deposit order on a worker thread, and the reply
 * reaches the main-thread handler. For WeChat the handler starts GetOrder, which sends a pay
 * request. For the Ali choice it calls createOrderOk and then passes the returned order string to
 * AliPay.pay. The Ali result comes back to the handler and the WeChat result comes back through
 * RechargeReceiver, and each closes the screen with RESULT_OK on success. The handler and the
 * click methods share the selection flags and the order field.
 */
package cn.com.telvotec.ui.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.PayResult;
import cn.com.telvotec.bean.RechargeOrder;
import cn.com.telvotec.bean.RechargeOrderOK;
import cn.com.telvotec.dao.AliPay;
import cn.com.telvotec.ui.view.ClearEditText;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;
import cn.com.raltatec.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
    public static final String TAG = "RechargeActivity";
    /**
     * Key for the request-body entry that holds the account text: the stored user name by default,
     * or another phone number the user typed.
     */
    public static final String DIST_PHONE = "dist_phone";
    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Bind(R.id.paysum)
    protected ClearEditText paysum;

    @Bind(R.id.choiceAli)
    protected ImageView choiceAli;

    @OnClick(R.id.choiceAli)
    protected void choiceAli() {
        // Toggles the Ali flag, then clears the Wx flag if it is set, so at most one method is
        // selected. With Wx chosen, one tap here leaves Ali true and Wx false; a second tap leaves
        // neither selected.
        isChoiceAli = isChoiceAli ? false : true;//取相反操作
        if (isChoiceAli) {
            choiceAli.setImageResource(R.drawable.choice_payway);
        } else {
            choiceAli.setImageResource(R.drawable.unchoice_payway);
        }
        // This toggle always yields false, because it only runs when the flag is true.
        if (isChoiceWx) {//如果有一个设置状态了 置成另一个
            isChoiceWx = isChoiceWx ? false : true;
            choiceWx.setImageResource(R.drawable.unchoice_payway);
        }
    }

    @Bind(R.id.choiceWx)
    protected ImageView choiceWx;

    /**
     * Does not change isCurr itself; the setText calls fire textWatcher, which updates isCurr and
     * the labels. Starting from the default name (isCurr true), a tap empties the field and makes
     * it a phone-number input. The watcher then sees "" differ from userName and sets isCurr
     * false. The next tap restores the stored name, blocks typing and hides the keyboard, and the
     * watcher sets isCurr back to true.
     */
    @OnClick(R.id.currAccount)
    protected void clearEt() {
        if (isCurr) {//表示当前是切换到其他账户要加焦点
            accout.requestFocus();
            accout.setText("");
            accout.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            accout.setText(SpUtil.selectString(this, "user_name"));
            accout.setInputType(InputType.TYPE_NULL);
            UIUtils.closeKeyboard(this);
        }
    }

    /**
     * Mirror of choiceAli with the roles swapped, so the two choices stay mutually exclusive.
     */
    @OnClick(R.id.choiceWx)
    protected void choiceWx() {
        isChoiceWx = isChoiceWx ? false : true;
        if (isChoiceWx) {
            choiceWx.setImageResource(R.drawable.choice_payway);
        } else {
            choiceWx.setImageResource(R.drawable.unchoice_payway);
        }
        if (isChoiceAli) {//如果有一个设置状态了 置成另一个
            isChoiceAli = isChoiceAli ? false : true;
            choiceAli.setImageResource(R.drawable.unchoice_payway);
        }
    }

    @Bind(R.id.account)
    protected EditText accout;
    @Bind(R.id.currAccount)
    protected TextView currAccount;
    /**
     * Stored user name, read once in init; textWatcher compares the account text against it to
     * decide isCurr.
     */
    private String userName;

    @Bind(R.id.commit)
    protected Button commit;
    /**
     * The checks run in order. An empty amount puts an error on paysum, and a missing method shows
     * a toast. Only after both pass is the button disabled and the order created; the handler
     * re-enables it when any message arrives. The amount text is sent as typed and is not parsed
     * here.
     */
    @OnClick(R.id.commit)
    protected void commit() {
        if (TextUtils.isEmpty(paysum.getText())) {
            setEdit(paysum, "请输入金额");
        } else if (!isChoiceWx && !isChoiceAli) {
            ShowUtil.showToast(getInst(), "请选择支付方式");
        } else {
            commit.setClickable(false);
            createOrder();
        }
    }

    @Bind(R.id.accountTip)
    protected TextView accountTip;

    /**
     * Set by choiceAli and choiceWx, and read both by commit and by the handler when each server
     * reply arrives. Changing the choice while a request is in flight therefore changes which path
     * that reply takes.
     */
    private boolean isChoiceAli;
    private boolean isChoiceWx;

    /**
     * Created in registerToWx during init; the SUCCESS branch and GetOrder both call it.
     */
    private IWXAPI iwxApi;

    /**
     * Runs from onCreate after the layout is set. The account text is filled before the watcher is
     * attached, so no change event fires for the initial name and isCurr keeps its starting true.
     * TYPE_NULL keeps the default account from being typed into until clearEt switches it.
     */
    private void init() {
        registerToWx();
        userName = SpUtil.selectString(getInst(), "user_name");
        accout.setText(userName);
        accout.addTextChangedListener(textWatcher);
        accout.setInputType(InputType.TYPE_NULL);
        regesiterBroad();
    }

    /**
     * Passing PAY_RESULT_PERMISSION means the system only delivers broadcasts from senders that
     * hold that permission.
     */
    private void regesiterBroad() {
        payReceiver = new RechargeReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(WXPayEntryActivity.PAY_RESULT_ACTION);
        registerReceiver(payReceiver, iFilter, WXPayEntryActivity.PAY_RESULT_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has registered the receiver.
        if (payReceiver != null) unregisterReceiver(payReceiver);
    }

    /**
     * Creates the IWXAPI for this context and registers the same app id string with it.
     */
    private void registerToWx() {
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

// 将该app注册到微信
        iwxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * True while the account text equals userName; textWatcher maintains it and clearEt reads it
     * to pick which way to switch.
     */
    boolean isCurr = true;
    RechargeReceiver payReceiver;

    /**
     * Looks for the action named createDepositOrderAction in api's urls. The last match wins, and
     * no match leaves uri and actionAddr null. It then posts {action, params:{online_pay_sum,
     * dist_phone}} on a new thread. Nothing is sent when api is null.
     */
    private void createOrder() {
        String uri = null;
        String actionAddr = null;
        if (api != null) {
            for (Action action : api.getUrls()) {
                String key = "";
                key = action.getUrlName();//   动作名字
                if ("createDepositOrderAction".equals(key)) {
                    actionAddr = action.getUrlAddress();//动作地址
                    uri = api.getBase_url() + actionAddr;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ONLINE_PAY_SUM, paysum.getText().toString());
                jsonObject.put(DIST_PHONE, accout.getText().toString());
                JSONObject obj = new JSONObject();
                obj.put("action", actionAddr);
                obj.put("params", jsonObject);
                final String finalUri = uri;
                // The post runs off the main thread, and every outcome is passed to the handler so
                // that UI work happens on the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String json = httpTool.doPostApp(finalUri, obj);
                            LogUtil.logE(TAG, json);
                            JSONObject entity = new JSONObject(json);
                            boolean status = entity.getBoolean("status");
                            // data is read before status is checked, so a reply without a data
                            // object ends in EXCEPTION even when status is false.
                            JSONObject data = entity.getJSONObject("data");
                            Message msg = handler.obtainMessage();
                            msg.obj = data;
                            if (status) {
                                msg.what = SUCCESS;
                            } else {
                                // On failure the whole reply replaces data, so the FAIL branch can
                                // read error_msg from it.
                                msg.what = FAIL;
                                msg.obj = entity;
                            }
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(EXCEPTION);
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes for handler messages. They must differ from each other and from AliPay.SDK_PAY_FLAG,
     * because all of them are labels in one switch and a clash would not compile.
     */
    public static final int EXCEPTION = 171;
    public static final int SUCCESS = 186;
    public static final int FAIL = 187;
    public static final int SUCCESS_OK = 188;
    public static final String ONLINE_PAY_SUM = "online_pay_sum";
    /**
     * Static, so the order id that GetOrder stores here outlives this activity instance.
     */
    public static String ORDER_ID;
    public static final String ORDER_ID_OK = "order_id";
    public static final String IS_RECHARGE = "isRcharge";
    /**
     * Deposit order parsed from the last SUCCESS reply; the Ali result branch reads its order id,
     * so this field must be set before that message arrives.
     */
    RechargeOrder order;


    /**
     * Created on the main thread with the no-argument constructor, so it runs on that thread's
     * looper; the worker threads and AliPay.pay post to it. Every message re-enables commit first,
     * whatever its code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            commit.setClickable(true);
            switch (msg.what) {
                case EXCEPTION:
                    ShowUtil.showToast(getInst(), getString(R.string.exe_tip));
                    break;
                case SUCCESS://微信 支付宝——》创建订单
                    JSONObject sObj = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    Type type = new TypeToken<RechargeOrder>() {
                    }.getType();
                    order = gson.fromJson(sObj.toString(), type);
                    if (isChoiceWx) {
                        // Compares the installed app's supported API level against a fixed
                        // threshold. Below it, only a toast is shown, no order request is made,
                        // and commit stays clickable for another try.
                        boolean isPaySupported = iwxApi.getWXAppSupportAPI() >= 570425345;
                        if (isPaySupported) {
                            //支付
                            new GetOrder(order).execute("https://pay.example/api/app/api/wechat_unified_order/hash");
                        } else {
                            showShortToast(R.string.pay_not_support_wx);
                        }
                    }
                    // This check is separate from the Wx one, but the selection flags are never
                    // both true, so at most one path runs.
                    if (isChoiceAli) {
                        //支付
                        createOrderOk(order.getOrder_id());
                    }
                    break;
                case FAIL:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String error_msg = obj.getString("error_msg");
                        ShowUtil.showToast(getInst(), error_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is cast to String and parsed by PayResult, so whatever posts this code
                // must send a string.
                case AliPay.SDK_PAY_FLAG://支付宝支付结果
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status 9000 returns RESULT_OK, opens WXPayEntryActivity with IS_RECHARGE
                        // true and the order id, and closes this screen. Status 8000 only shows a
                        // pending toast, and any other status is just logged.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(getInst(), WXPayEntryActivity.class);
                        intent.putExtra(IS_RECHARGE, true);
                        intent.putExtra("orderId", order.getOrder_id());
                        startActivity(intent);
                        finish();//结束掉当前充值页面
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代码支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showShortToast(R.string.pay_result_suring);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            LogUtil.logE("支付结果", "支付失败");
                        }
                    }
                    break;
                // Parses the Ali order reply and pays with its order string. There is no break, so
                // control falls into default, which only breaks.
                case SUCCESS_OK:
                    JSONObject okObj = (JSONObject) msg.obj;
                    Gson gsonok = new Gson();
                    Type typeok = new TypeToken<RechargeOrderOK>() {
                    }.getType();
                    RechargeOrderOK orderok = gsonok.fromJson(okObj.toString(), typeok);
                    if (isChoiceAli) {
                        //支付
                        payByAli(orderok);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Same request flow as createOrder, but it looks up alipayUnifiedOrderAction and sends only
     * the order id. A good reply arrives as SUCCESS_OK and a bad one as FAIL.
     */
    private void createOrderOk(String order_id) {
        String uri = null;
        String actionAddr = null;
        if (api != null) {
            for (Action action : api.getUrls()) {
                String key = "";
                key = action.getUrlName();//   动作名字
                if ("alipayUnifiedOrderAction".equals(key)) {
                    actionAddr = action.getUrlAddress();//动作地址
                    uri = api.getBase_url() + actionAddr;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ORDER_ID_OK, order_id);
                JSONObject obj = new JSONObject();
                obj.put("action", actionAddr);
                obj.put("params", jsonObject);
                final String finalUri = uri;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            String json = httpTool.doPostApp(finalUri, obj);
                            LogUtil.logE(TAG, json);
                            JSONObject entity = new JSONObject(json);
                            boolean status = entity.getBoolean("status");
                            JSONObject data = entity.getJSONObject("data");
                            Message msg = handler.obtainMessage();
                            msg.obj = data;
                            if (status) {
                                msg.what = SUCCESS_OK;
                            } else {
                                msg.what = FAIL;
                                msg.obj = entity;
                            }
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(EXCEPTION);
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void payByAli(RechargeOrderOK order) {
        // Hands AliPay.pay this activity, the handler that receives the result message, the
        // server-built order string and RECHARGE_SUBJECT.
        AliPay.pay(this, handler, order.getOrder_str(), RECHARGE_SUBJECT);
    }

    public static final String RECHARGE_SUBJECT = "示例科技余额充值";

    /**
     * Posts a fixed pay_type to a fixed url in the background. In onPostExecute it passes
     * data.order_str and the handler to the three-argument AliPay.pay. Any failure, including a
     * null reply from doInBackground, is caught and only printed.
     */
    class OrderNew extends AsyncTask<Void, Void, String> {
        private JSONObject jsonObject;
        private JSONObject obj;
        String url = "http://wyc.example/api/wyc/get_prepare_order_info_for_charge/hash";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            jsonObject = new JSONObject();
            try {
                // 01 is an octal int literal, so the value sent is the int 1.
                jsonObject.put("pay_type", 01);
                obj = new JSONObject();
                obj.put("params", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String json = null;
            try {
                json = httpTool.doPostApp(url, obj);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject obj = new JSONObject(s);
                JSONObject data = obj.getJSONObject("data");
                String orderInfo = data.getString("order_str");
                LogUtil.logE(getTAG(), orderInfo);
                AliPay.pay(getInst(), orderInfo, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * init reads views from activity_recharge, so it must come after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        init();
    }

    /**
     * Only afterTextChanged acts. Any text other than userName, including empty text, marks the
     * account as another one, and currAccount then offers the switch back. Text equal to userName
     * restores the default labels.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().equals(userName)) {
                isCurr = false;
                accountTip.setText("账户(其他)");
                currAccount.setText("当前账户");
            } else {
                isCurr = true;
                accountTip.setText("账户(默认)");
                currAccount.setText("其他账户");
            }
        }
    };

    /**
     * Focuses the field so the error message set on it is shown to the user.
     */
    private void setEdit(EditText et, String msg) {
        et.requestFocus();
        et.setError(msg);
    }

    /**
     * Static flag that GetOrder sets to true before the WeChat request; nothing in this class
     * resets it.
     */
    public static boolean isRecharge = false;

    /**
     * Takes the deposit order and posts its id with the fixed log-order action to the url passed
     * to execute. On a true status it builds a PayReq from the reply's data fields and sends it
     * through iwxApi. Every outcome closes the loading dialog. A false status, bad JSON or an
     * empty reply shows the create-order error dialog.
     */
    class GetOrder extends AsyncTask<String, Integer, String> {
        private JSONObject jsonObject;
        private JSONObject obj;
        RechargeOrder order;

        public GetOrder(RechargeOrder order) {
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDl(R.string.more);
            jsonObject = new JSONObject();
            try {
                jsonObject.put("order_id", order.getOrder_id());
                obj = new JSONObject();
                obj.put("action", "/api/app/api/wechat_log_order");
                obj.put("params", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument passed to execute is used.
            String uri = strings[0];
            String json = null;
            try {
                json = httpTool.doPostApp(uri, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null && s.length() > 0) {
                LogUtil.logE(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {//{status: true, data: {…}}
                        disLoading();
                        // Both statics are set before sendReq is called, whether or not the send
                        // succeeds.
                        isRecharge = true;
                        ORDER_ID = order.getOrder_id();
                        JSONObject data = jsonObject.getJSONObject("data");
                        PayReq req = new PayReq();
                        req.appId = data.getString("appid");
                        req.partnerId = data.getString("partnerid");
                        req.prepayId = data.getString("prepayid");
                        req.nonceStr = data.getString("noncestr");
                        req.timeStamp = data.getString("timestamp");
                        req.packageValue = data.getString("package");
                        req.sign = data.getString("sign");

                        // sent is only logged; this class learns the pay outcome from
                        // RechargeReceiver.
                        boolean sent = iwxApi.sendReq(req);
                        LogUtil.logE("iwxapi=============", sent + "");
                    } else {
                        disLoading();
                        ShowUtil.showErDialog(getInst(), R.string.wx_create_order_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    disLoading();
                    ShowUtil.showErDialog(getInst(), R.string.wx_create_order_fail);
                }
            } else {
                disLoading();
                ShowUtil.showErDialog(getInst(), R.string.wx_create_order_fail);
            }
        }
    }

    /**
     * A true PAY_RESULT_KEY sets RESULT_OK and closes the screen; a false value or a missing extra
     * leaves it open.
     */
    class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOk = intent.getBooleanExtra(WXPayEntryActivity.PAY_RESULT_KEY, false);
            if (isOk) {
                RechargeActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    }

}
