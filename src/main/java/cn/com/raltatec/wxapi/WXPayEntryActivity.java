/*
 * Shows the outcome of a WeChat payment and sends the user on from there. onCreate inflates the
 * result layout, reads the launch extras in init (auto-pay links, recharge flag, order id) and
 * then hands the intent to the WeChat SDK, which answers through onResp; onNewIntent repeats this
 * for a reused instance. On a successful answer the activity stores the user status, broadcasts
 * PAY_RESULT_ACTION and, for a recharge, asks GetGift for a gift link that the handler attaches to
 * the gift row. The isEva flag decides whether checkOrder goes through goDiscuss, though both
 * paths end in finish.
 */
package cn.com.raltatec.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.raltatec.R;
import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.api_req.GetGift;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.balance.BalanceActivity;
import cn.com.telvotec.ui.balance.GiftActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.util.SpUtil;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Action of the broadcast that sendCast fires after a successful payment; PAY_RESULT_KEY
     * carries true in it.
     */
    public final static String PAY_RESULT_ACTION = "cn.com.telvotec.payaction";
    public final static String PAY_RESULT_KEY = "payResult";
    /**
     * The manifest's signature permission that receivers of PAY_RESULT_ACTION ask of the sender, so
     * only this app (which holds it) can report a payment.
     */
    public final static String PAY_RESULT_PERMISSION = "cn.com.raltatec.permission.PAY_RESULT";
    @Bind(R.id.payRestult)
    protected TextView payResult;
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.payResultImg)
    protected ImageView payResultImg;
    @Bind(R.id.goDiscuss)
    protected Button goDiscuss;
    @Bind(R.id.orderDetail)
    protected TextView orderDetail;
    @Bind(R.id.checkOrder)
    protected Button checkOrder;
    @Bind(R.id.autoPayDescript)
    protected TextView autoPayDescript;
    @Bind(R.id.gift)
    protected LinearLayout gift;
    /**
     * Extra key under which the gift link from GetGift reaches GiftActivity.
     */
    public static final String URL = "url";
    private IWXAPI iwxapi;
    /**
     * True when checkOrder should route through goDiscuss; handlerRecharge sets it true only for a
     * non-recharge, and a failed payment clears it.
     */
    private boolean isEva;

    @OnClick(R.id.back)
    protected void back() {
        this.finish();
    }

    @OnClick(R.id.checkOrder)
    protected void complete() {
        // Both branches end by finishing this activity, since goDiscuss itself only calls finish.
        if (isEva)
            goDiscuss();
        else
            this.finish();
    }

    @OnClick(R.id.goDiscuss)
    protected void goDiscuss() {
        this.finish();
    }

    /**
     * GetGift posts its result here. The gift row stays unclickable until a message arrives, and
     * msg.obj must be a String or null for the cast to hold. A reply after onDestroy, which
     * unbinds gift, is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (gift == null) {
                return;
            }
            final String url = (String) msg.obj;
            // Each reply replaces any earlier listener, so if both init and onResp trigger
            // GetGift, the link from the last reply to arrive wins.
            gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WXPayEntryActivity.this, GiftActivity.class);
                    intent.putExtra(URL, url);
                    startActivity(intent);
                    WXPayEntryActivity.this.finish();
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView binds the views, so init can touch orderDetail and the
        // others right after it.
        setContentView(R.layout.pay_result);
        init();
        // The SDK instance must exist before handleIntent here and before onNewIntent, which
        // reuses it.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Delivers the intent's WeChat payload; the SDK calls onResp or onReq on this activity
        // when the intent carries one.
        iwxapi.handleIntent(getIntent(), this);
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, auto-pay counts as off and the order-detail and balance links
            // stay as the layout leaves them.
            boolean isAutoPay = intent.getBooleanExtra("isAutoPay", false);
            final String orderId = intent.getStringExtra("orderId");
            if (isAutoPay) {
                orderDetail.setVisibility(View.VISIBLE);
                autoPayDescript.setText(getString(R.string.autopay_descript));
                autoPayDescript.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WXPayEntryActivity.this, BalanceActivity.class);
                        startActivity(intent);
                        WXPayEntryActivity.this.finish();
                    }
                });
                orderDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WXPayEntryActivity.this, PayActivity.class);
                        // orderId may be null if the launching intent lacked it; it is passed on
                        // as is.
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        WXPayEntryActivity.this.finish();
                    }
                });
            }
            // init always ends in handlerRecharge, so isEva is set from the launch intent before
            // any payment answer arrives.
            boolean isRecharge = intent.getBooleanExtra(RechargeActivity.IS_RECHARGE, false);
            handlerRecharge(isRecharge, orderId);
        }
    }

    /**
     * For a recharge, requests the gift link asynchronously with the reply going to handler;
     * otherwise only flags the screen for the goDiscuss route. A JSONException while building the
     * request is logged and leaves the gift row without a listener.
     */
    private void handlerRecharge(boolean isRecharge, String orderId) {
        if (isRecharge) {
            isEva = false;
            try {
                // application here is the instance BaseActivity.onCreate assigned, or the one
                // onResp reassigns just before.
                GetGift.getGift(application.getApi(), orderId, application.getHttpTool(), handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            isEva = true;
        }
    }

    /**
     * Runs only from onResp's success branch; the status is stored through SpUtil before the
     * broadcast goes out.
     */
    private void sendCast() {
        SpUtil.update(getInst(), "user_status", "1");
        Intent intent = new Intent();
        intent.setAction(PAY_RESULT_ACTION);
        intent.putExtra(PAY_RESULT_KEY, true);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent for any later read.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Answers of other types are ignored and leave RechargeActivity.isRecharge untouched.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_COMM keeps the screen open with a failure message, hides checkOrder and clears
            // isEva; a cancel closes the screen at once; every other code, success included, falls
            // to the paid branch.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                payResult.setText("支付失败！");
                payResultImg.setImageResource(R.drawable.pay_fail);
                checkOrder.setVisibility(View.GONE);
                isEva = false;
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                finish();
            } else {
                // Reassigned from the singleton; handlerRecharge below reads its api and http
                // tool.
                application = BootstrapApplication.getInstance();
                sendCast();
                // Reads the static recharge state from RechargeActivity rather than this intent's
                // extras, so a recharge launched with IS_RECHARGE set may request GetGift twice,
                // once from init and once here.
                handlerRecharge(RechargeActivity.isRecharge, RechargeActivity.ORDER_ID);
            }
            // The flag belongs to this one answer, so a later charge paid by WeChat is no recharge.
            RechargeActivity.isRecharge = false;
        }
    }


}
