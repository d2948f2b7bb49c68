/*
 * Runs the payment flow for a charging order and is extended by screens that must pay one. autoPay
 * asks the server to settle the order from the account balance, and autoPayHandler reads the
 * returned finish flag: it either finishes at once or opens a bottom dialog to choose balance,
 * Alipay or WeChat. The submit button asks the server to split the sum, calculateHandler starts a
 * balance, Alipay or WeChat payment from that split, and mHandler or PayResultReceiver handles the
 * outcome. The handlers and the click listener share the choice flags, autoPayResult, calculateSum
 * and order, so order must be set before autoPay and the dialog must exist before any click.
 */
package cn.com.telvotec.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.AutoPay;
import cn.com.telvotec.api_req.BalancePay;
import cn.com.telvotec.api_req.CalculateSum;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.AutoPayResult;
import cn.com.telvotec.bean.ChargeOrder;
import cn.com.telvotec.bean.PayResult;
import cn.com.telvotec.bean.RechargeOrderOK;
import cn.com.telvotec.dao.AliPay;
import cn.com.telvotec.dao.CalculatePaySumDao;
import cn.com.telvotec.dao.WxPay;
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

/**
 * 所有涉及到支付的基础Activity
 */
public abstract class AboutPayActivity extends BaseActivity{

    /**
     * Wallet flags; after any click at most one of these is true, because choosing one wallet
     * clears the other in onClick.
     */
    private boolean isChoiceWx;
    private boolean isChoiceAli;


    /**
     * Remaining-amount labels under each wallet; only the selected wallet's label is made visible.
     */
    TextView wxNeedPay;
    TextView aliNeedPay;

    /**
     * Re-bound each time showPayway builds a new dialog; onClickListener reads them, so it only
     * works once showPayway has run.
     */
    ImageView balancePay,wxPay,aliPay;

    TextView balance;
    Button payCommit;

    /**
     * 接收支付结果的广播接收器
     */
    PayResultReceiver payResultReceiver;

    /**
     * Created in onCreate; mHandler sends the prepared PayReq through it and calculateHandler
     * checks the installed client's supported API level with it.
     */
    protected IWXAPI wxApi;

    /**
     * Subject passed to AliPay.pay together with the Alipay order string.
     */
    public static final String CHARGE_SUBJECT = "充电服务";

    /**
     * 自动支付的结果，含最终支付要用的订单ID
     */
    protected AutoPayResult autoPayResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is registered with WeChat here, before any sendReq in mHandler can use wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Registered for the whole life of the activity and released in onDestroy.
        registerPayReceiver();
    }

    /**
     * Listens only for WXPayEntryActivity.PAY_RESULT_ACTION; onDestroy unregisters whatever
     * payResultReceiver holds, so an override must keep that field set.
     */
    protected void registerPayReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.PAY_RESULT_ACTION);

        payResultReceiver = new PayResultReceiver();
        // From API 33 the export flag has to be given. RECEIVER_NOT_EXPORTED limits the receiver
        // to broadcasts from this app; below that, the signature permission only this app holds
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter, WXPayEntryActivity.PAY_RESULT_PERMISSION, null);
        }
    }
    @Override
    protected void onDestroy() {
        // The receiver is released and the dialog dismissed before super.onDestroy so neither
        // outlives the activity.
        if (payResultReceiver != null){
            unregisterReceiver(payResultReceiver);
        }
        if (payWayAdl != null) {
            payWayAdl.dismiss();
            payWayAdl = null;
        }
        super.onDestroy();
    }

    /**
     * First step of the flow: the server tries to pay order from the account and answers through
     * autoPayHandler as SUCC, FAIL or EXE. order must already be set; a JSON build error is only
     * printed, so no dialog appears.
     */
    protected void autoPay(){
        try {
            AutoPay.autoPay(application.getApi(),order.getOrder_id(),httpTool,autoPayHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current chooser dialog; showPayway reuses it only while it is showing, otherwise it builds a
     * new one.
     */
    AlertDialog payWayAdl;
    /**
     * 待支付的充电订单
     */
    protected ChargeOrder order;

    /**
     * On SUCC the result is kept and account_sum is cached in preferences. The flag checks after
     * the switch run for every message kind and read the stored autoPayResult, so a FAIL or EXE
     * with no earlier success only shows its message.
     */
    private Handler autoPayHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case AutoPay.SUCC:
                    autoPayResult = (AutoPayResult) msg.obj;
                    SpUtil.update(getInst(),"account_sum",autoPayResult.getAccount_sum());
                    break;
                case AutoPay.FAIL:
                    String info = (String) msg.obj;
                    ShowUtil.showToast(getInst(), info);
                    break;
                case AutoPay.EXE:
                    ShowUtil.showExe(getInst());
                    break;
            }

            // Flag "false": the balance did not settle the order, so the user picks a way to pay.
            if (autoPayResult != null && autoPayResult.getFinish_flg().equals("false")) {
                showPayway();
            }

            // Flag "true": RESULT_OK is set before finishSelf as that method requires, then the
            // result screen opens and user_status is stored as "1".
            if (autoPayResult != null && autoPayResult.getFinish_flg().equals("true")) {
                setResult(RESULT_OK);

                Intent intent = new Intent(getInst(), WXPayEntryActivity.class);
                startActivity(intent);

                finishSelf();
                SpUtil.update(getInst(), "user_status", "1");
            }
        }
    };

    /**
     * Does nothing while the dialog is already showing, so repeated handler messages do not stack
     * dialogs.
     */
    protected void showPayway(){
        if (payWayAdl != null && payWayAdl.isShowing()) {

        }else {
            // Each new dialog starts with only the balance selected.
            isChoiceBalance = true;
            isChoiceAli = false;
            isChoiceWx = false;
            View contentView = getLayoutInflater().inflate(R.layout.choice_type, null);
            payWayAdl = new AlertDialog.Builder(this, R.style.popupDialog).create();
            payWayAdl.show();
            Window window = payWayAdl.getWindow();
            window.setContentView(contentView);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            aliPay = (ImageView) window.findViewById(R.id.aliPay);
            wxPay = (ImageView) window.findViewById(R.id.wxPay);
            balancePay = (ImageView) window.findViewById(R.id.balancePay);
            payCommit = (Button) window.findViewById(R.id.payCommit);
            balance = (TextView) window.findViewById(R.id.balance);
            wxNeedPay = (TextView) window.findViewById(R.id.wxNeedPay);
            aliNeedPay = (TextView) window.findViewById(R.id.aliNeedPay);
            balancePay.setAlpha(0.5F);
            ImageView cancelPay = (ImageView) window.findViewById(R.id.cancelPay);
            // Set before the check below: setting a click listener makes the button clickable again.
            payCommit.setOnClickListener(onClickListener);

            // When the balance is short the submit button starts disabled, since balance alone is
            // the default choice; e.g. account_sum 500 with pay_sum 800 stays disabled until a
            // wallet is picked.
            if (autoPayResult != null) {
                balance.setText("(¥" + UIUtils.toDecimal(autoPayResult.getAccount_sum()) + ")");
                if (Long.parseLong(autoPayResult.getAccount_sum()) < Long.parseLong(order.getPay_sum())) {
                    payCommit.setClickable(false);
                    payCommit.setBackgroundColor(getResources().getColor(R.color.cannot));
                }
            }

            TextView totalSum = (TextView) window.findViewById(R.id.totalSum);
            totalSum.setText("合计：" +  UIUtils.toDecimal(order.getPay_sum()) + "元");


            aliPay.setOnClickListener(onClickListener);
            wxPay.setOnClickListener(onClickListener);

            cancelPay.setOnClickListener(onClickListener);

        }
    }

    /**
     * Defaults to true and is reset to true for every new dialog; its value is sent to
     * CalculateSum to say whether the balance is used.
     */
    private boolean isChoiceBalance = true;
    /**
     * One listener for every dialog button: each case toggles a flag and updates icons and labels,
     * then the block after the switch recomputes the submit button from all three flags.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.balancePay:
                    // When the balance is switched on and covers the whole sum, both wallets are
                    // cleared and the early break leaves the switch; the submit-state block below
                    // still runs.
                    isChoiceBalance = !isChoiceBalance;
                    if(isChoiceBalance){
                        balancePay.setImageResource(R.drawable.choice_payway);
                        if (Integer.parseInt(autoPayResult.getAccount_sum()) >= Integer.parseInt(order.getPay_sum())){
                            wxNeedPay.setVisibility(View.GONE);
                            aliNeedPay.setVisibility(View.GONE);
                            isChoiceWx = false;
                            isChoiceAli = false;
                            aliPay.setImageResource(R.drawable.unchoice_payway);
                            wxPay.setImageResource(R.drawable.unchoice_payway);
                            break;
                        }

                        // Balance on but short: the selected wallet's label shows the difference,
                        // e.g. pay_sum 800 and account_sum 500 give toDecimal00(300.0).
                        if (isChoiceAli){
                            aliNeedPay.setVisibility(View.VISIBLE);
                            wxNeedPay.setVisibility(View.GONE);

                            aliNeedPay.setText("还需支付：¥"+UIUtils.toDecimal00
                                    (Double.parseDouble(order.getPay_sum()) - Double.parseDouble(autoPayResult.getAccount_sum())));
                        }
                        if (isChoiceWx){
                            aliNeedPay.setVisibility(View.GONE);
                            wxNeedPay.setVisibility(View.VISIBLE);

                            wxNeedPay.setText("还需支付：¥"+UIUtils.toDecimal00
                                    (Double.parseDouble(order.getPay_sum())- Double.parseDouble(autoPayResult.getAccount_sum())));
                        }
                    }else {
                        // Balance off: whichever wallet is selected must pay the full pay_sum.
                        balancePay.setImageResource(R.drawable.unchoice_payway);
                        if (isChoiceAli){
                            aliNeedPay.setVisibility(View.VISIBLE);
                            wxNeedPay.setVisibility(View.GONE);

                            aliNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                        }else if (isChoiceWx){
                            aliNeedPay.setVisibility(View.GONE);
                            wxNeedPay.setVisibility(View.VISIBLE);

                            wxNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                        }
                    }
                    break;
                case R.id.aliPay:
                    // With the balance enough for the whole sum the label shows the full pay_sum;
                    // otherwise it shows the difference only when the balance is also selected.
                    isChoiceAli = !isChoiceAli;
                    if (isChoiceAli){
                        aliNeedPay.setVisibility(View.VISIBLE);
                        aliPay.setImageResource(R.drawable.choice_payway);

                        if (Integer.parseInt(autoPayResult.getAccount_sum()) >= Integer.parseInt(order.getPay_sum())){
                            aliNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                        }else {
                            if (isChoiceBalance) {
                                aliNeedPay.setText("还需支付：¥" + UIUtils.toDecimal00
                                        (Double.parseDouble(order.getPay_sum())- Double.parseDouble(autoPayResult.getAccount_sum())));
                            }else {
                                aliNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                            }
                        }

                    }else {
                        aliNeedPay.setVisibility(View.GONE);
                        aliPay.setImageResource(R.drawable.unchoice_payway);
                    }
                    // Choosing Alipay drops a WeChat choice so only one wallet stays selected.
                    if (isChoiceWx){
                        isChoiceWx = !isChoiceWx;
                        wxPay.setImageResource(R.drawable.unchoice_payway);
                        wxNeedPay.setVisibility(View.GONE);
                    }
                    break;
                case R.id.wxPay:
                    // Same rules as the Alipay case with the roles swapped.
                    isChoiceWx = !isChoiceWx;
                    if (isChoiceWx){
                        wxNeedPay.setVisibility(View.VISIBLE);
                        wxPay.setImageResource(R.drawable.choice_payway);

                        if (Integer.parseInt(autoPayResult.getAccount_sum()) >= Integer.parseInt(order.getPay_sum())){
                            wxNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                        }else {
                            if (isChoiceBalance){
                                wxNeedPay.setText("还需支付：¥"+UIUtils.toDecimal00
                                        (Double.parseDouble(order.getPay_sum())- Double.parseDouble(autoPayResult.getAccount_sum())));
                            }else {
                                wxNeedPay.setText("还需支付：¥"+UIUtils.toDecimal(order.getPay_sum()));
                            }
                        }
                    }else {
                        wxPay.setImageResource(R.drawable.unchoice_payway);
                        wxNeedPay.setVisibility(View.GONE);
                    }
                    if (isChoiceAli){
                        isChoiceAli = !isChoiceAli;
                        aliPay.setImageResource(R.drawable.unchoice_payway);
                        aliNeedPay.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
                // Reachable only while the button is clickable; asks the server to split the order
                // from autoPayResult and answers in calculateHandler.
                case R.id.payCommit:
                    try {
                        CalculateSum.calculateSum(application.getApi(), autoPayResult.getOrder_id(),
                                isChoiceBalance, application.getHttpTool(), calculateHandler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Only hides the dialog; the flags are reset the next time showPayway builds one.
                case R.id.cancelPay:
                    if (payWayAdl != null && payWayAdl.isShowing()) {
                        payWayAdl.dismiss();
                    }
                    break;
            }

            // Nothing selected disables submit; a short balance with no wallet disables it
            // (account 500, pay 800, balance only); adding a wallet, or a balance that covers the
            // sum, enables it.
            if (!isChoiceBalance && !isChoiceAli && !isChoiceWx){
                payCommit.setClickable(false);
                payCommit.setBackgroundColor(getResources().getColor(R.color.cannot));
            }else if (Long.parseLong(autoPayResult.getAccount_sum()) < Long.parseLong(order.getPay_sum())){
                if (!isChoiceAli && !isChoiceWx){
                    payCommit.setClickable(false);
                    payCommit.setBackgroundColor(getResources().getColor(R.color.cannot));
                }else {
                    payCommit.setClickable(true);
                    payCommit.setBackgroundColor(getResources().getColor(R.color.main));
                }
            }else {
                payCommit.setClickable(true);
                payCommit.setBackgroundColor(getResources().getColor(R.color.main));
            }
        }
    };

    /**
     * Server's split from the last submit; mHandler reads its order_id after the Alipay check, so
     * it must be set before AliPay.check answers.
     */
    cn.com.telvotec.bean.CalculateSum calculateSum;

    /**
     * Routes by the selected wallet; an online part of "0" means the balance covers everything, so
     * balance pay is used even when a wallet is chosen.
     */
    private Handler calculateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            calculateSum = CalculatePaySumDao.handlerResult((String) msg.obj);

            // An unusable response, or none, ends the flow here with the network error tip.
            if (calculateSum == null){
                ShowUtil.showExe(getInst());
                return;
            }

            // Alipay first checks the SDK; its answer comes back to mHandler as SDK_CHECK_FLAG.
            if (isChoiceAli) {
                if (calculateSum.getOnline_pay_sum().equals("0")){
                    try {
                        BalancePay.balancePay(application.getApi(), calculateSum.getOrder_id(), httpTool, mHandler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    AliPay.check(getInst(),mHandler);
                }

            } else if (isChoiceWx) {
                if (calculateSum.getOnline_pay_sum().equals("0")){
                    try {
                        BalancePay.balancePay(application.getApi(), calculateSum.getOrder_id(), httpTool, mHandler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }else {
                    // 微信客户端支持支付的最低API版本
                    boolean isPaySupported =
                            wxApi.getWXAppSupportAPI() >= 570425345;
                    // The WeChat order is requested with autoPayResult's order id, while the
                    // balance and Alipay paths use calculateSum's.
                    if (isPaySupported) {
                        try {
                            WxPay.payByWx(autoPayResult.getOrder_id(),httpTool,mHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        showShortToast(R.string.pay_not_support_wx);
                    }
                }

            }else if (isChoiceBalance && !isChoiceAli && !isChoiceWx){
                try {
                    BalancePay.balancePay(application.getApi(), calculateSum.getOrder_id(), httpTool, mHandler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Collects results from all three paths; each success sets RESULT_OK, dismisses the dialog,
     * stores user_status "1", opens the result screen and calls finishSelf. WeChat success instead
     * arrives through PayResultReceiver.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WxPay.GET_ORDER_SUCC:
                    // The PayReq built by WxPay goes to the WeChat client; its outcome comes back
                    // later as a broadcast.
                    PayReq req = (PayReq) msg.obj;
                    wxApi.sendReq(req);
                    break;
                case WxPay.GET_ORDER_FAIL:
                    showShortToast(R.string.pay_wx_order_fail);
                    break;
                case BalancePay.FAIL:
                    ShowUtil.showToast(getInst(), (String) msg.obj);
                    break;
                case BalancePay.EXE:
                    ShowUtil.showExe(getInst());
                    break;
                case AliPay.SDK_CHECK_FLAG:       //  支付宝检查结果
                    Boolean allowPay = (Boolean) msg.obj;
                    // A passed check with a non-"0" pay_sum creates the Alipay order, which
                    // returns here as message 3566.
                    if (allowPay) {
                        if (order.getPay_sum().equals("0")){
                            showShortToast(R.string.pay_order_error);
                            return;
                        }else {
                            createOrderOk(calculateSum.getOrder_id());
                        }
                    }else{
                        showShortToast(R.string.pay_not_suppor_ali);
                    }

                    break;
                case 3566:     //  生成支付宝订单完成
                    // Message 3566 is what createOrderOk posts with the server's data object; its
                    // order string is passed to AliPay.pay with this handler, so the SDK result
                    // returns as SDK_PAY_FLAG.
                    JSONObject okObj = (JSONObject)msg.obj;
                    Gson gsonok = new Gson();
                    Type typeok = new TypeToken<RechargeOrderOK>() {}.getType();
                    RechargeOrderOK orderok = gsonok.fromJson(okObj.toString(), typeok);
                    AliPay.pay(getInst(), this,orderok.getOrder_str(),CHARGE_SUBJECT);
                    break;
                case AliPay.SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(RESULT_OK);
                        if (payWayAdl != null && payWayAdl.isShowing()) {
                            payWayAdl.dismiss();
                        }

                        SpUtil.update(getInst(), "user_status", "1");

                        Intent intent = new Intent(getInst(), WXPayEntryActivity.class);
                        startActivity(intent);
                        finishSelf();


                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" keeps the activity open and only shows the
                        // pay_result_suring message.
                        showShortToast(R.string.pay_result_suring);
                    } else {
                        // Any other status is only logged and the dialog stays open for another
                        // try.
                        Log.e("AboutPay", "支付失败");
                    }
                    break;
                case BalancePay.SUCC:
                    setResult(RESULT_OK);

                    SpUtil.update(getInst(), "user_status", "1");

                    Intent intent = new Intent(getInst(), WXPayEntryActivity.class);
                    if (payWayAdl != null && payWayAdl.isShowing()) {
                        payWayAdl.dismiss();
                    }
                    startActivity(intent);
                    finishSelf();
                    break;
            }
        }
    };

    /**
     * 利用ID生成支付宝订单
     * @param order_id
     */
    private void createOrderOk(String order_id) {
        // Looks up the "alipayUnifiedOrderAction" entry in api's URL list; if several match the
        // last wins, if none match uri and actionAddr stay null, and nothing is sent when api is
        // null.
        String uri = null;
        String actionAddr = null;
        if (api != null) {
            for (Action action: api.getUrls()) {
                if ("alipayUnifiedOrderAction".equals(action.getUrlName())) {
                    actionAddr = action.getUrlAddress();
                    uri = api.getBase_url() + actionAddr;
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_id", order_id);

                JSONObject obj = new JSONObject();
                obj.put("action", actionAddr);
                obj.put("params", jsonObject);
                // Copied into a final local because uri is reassigned in the loop and the
                // anonymous Runnable can only capture effectively final variables.
                final String finalUri = uri;
                // The HTTP call runs off the main thread; any failure, including a response
                // without "data", is only printed and no message reaches mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = httpTool.doPostApp(finalUri, obj);
                            LogUtil.logE("BaseActivity",json);
                            JSONObject data = new JSONObject(json).getJSONObject("data");
                            // Obtained from mHandler so the result is handled on that handler's
                            // thread rather than the worker thread.
                            Message msg = mHandler.obtainMessage();
                            msg.obj = data;
                            msg.what = 3566;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the activity only when the result extra is true; a false or missing extra leaves
     * the activity and dialog open so the user can try again.
     */
    class PayResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXPayEntryActivity.PAY_RESULT_ACTION.equals(intent.getAction())){
                if (intent.getBooleanExtra(WXPayEntryActivity.PAY_RESULT_KEY,false)) {
                    AboutPayActivity.this.setResult(RESULT_OK);
                    finishSelf();
                }
            }
        }
    }

    /**
     * 必须在finish前添加setResult(RESULT_OK)
     */
    protected abstract void finishSelf();
}
