/*
 * Shows the bill for one finished charging order and lets the user pay it or close the screen.
 * init reads the order id and auto-pay flag from the launching intent and requests the order
 * details. The reply arrives on handler, which passes a non-null OrderAndDetail to handlerResult.
 * handlerResult fills the views, stores the order in the inherited order field, writes a
 * user_status value through SpUtil and picks either the pay controls or the auto-pay panel. commit
 * then either shows a refusal dialog for internal accounts or calls autoPay.
 */
package cn.com.telvotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PayAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetOrderDetail;
import cn.com.telvotec.bean.OrderAndDetail;
import cn.com.telvotec.bean.OrderDetail;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import java.util.List;

public class PayActivity extends AboutPayActivity {

    private Intent intent;
    //订单号
    public static String mOrderId;
    @Bind(R.id.completeTip)
    protected TextView completeTip;
    @Bind(R.id.commit)
    protected Button commit;
    @Bind(R.id.sum)
    protected TextView sum;
    @Bind(R.id.number)
    protected TextView number;
    @Bind(R.id.startTime)
    protected TextView startTime;
    @Bind(R.id.kwh)
    protected TextView kwh;
    @Bind(R.id.back_pay_activity)
    protected LinearLayout back;
    @Bind(R.id.listView)
    protected MyListView listView;
    @Bind(R.id.address)
    protected TextView address;
    @Bind(R.id.heji)
    protected TextView heji;
    @Bind(R.id.scrollView)
    protected ScrollView scrollView;
    @Bind(R.id.autoPayDiv)
    protected LinearLayout autoPayDiv;
    @Bind(R.id.normalPay)
    protected LinearLayout normalPay;
    @Bind(R.id.complete)
    protected Button complete;
    /**
     * isAutoPay comes from the intent, while isInner is set only in handlerResult, so a commit
     * before the details arrive goes to autoPay.
     */
    boolean isAutoPay, isInner;
    @Bind(R.id.rabateSum)
    protected TextView rabateSum;
    @Bind(R.id.display)
    protected LinearLayout display;


    @OnClick(R.id.complete)
    protected void complete() {
        finish();
    }

    @OnClick(R.id.back_pay_activity)
    protected void back() {
        finish();
    }

    @OnClick(R.id.commit)
    protected void commit() {
        // Internal accounts, marked by pay type "6", get an error dialog instead of autoPay.
        if (isInner) {
            ShowUtil.showErDialog(this, "内部账户余额不足请到管理员处充值");
        } else {
            autoPay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        init();
    }

    /**
     * Overrides the inherited hook so that it closes this screen.
     */
    @Override
    protected void finishSelf() {
        finish();
    }

    private void init() {
        intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        // A missing extra defaults to false, which keeps the normal pay layout.
        isAutoPay = intent.getBooleanExtra("isAutoPay", false);
        if (isAutoPay) {
            // The auto-pay panel is shown before any details load, and handlerResult never hides
            // it again.
            setUpDisplay();
        }
        getOrderDetail(mOrderId);
    }

    private void getOrderDetail(String orderId) {
        // The result comes back through handler as ClientEvent codes, not as a return value.
        GetOrderDetail.get(httpTool, handler, orderId);
    }


    private void handlerResult(OrderAndDetail orderAndDetail) {
        // The bill containers become visible only after the details have been received.
        display.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        complete.setVisibility(View.VISIBLE);
        List<OrderDetail> order_details = orderAndDetail.getOrder_details();
        order = orderAndDetail.getOrder();
        if ("6".equals(order.getPay_type()))
            isInner = true;
        // A null detail list leaves listView without an adapter, while the summary fields below
        // are still filled.
        if (order_details != null) {
            PayAdapter adapter = new PayAdapter(this, order_details);
            listView.setAdapter(adapter);
        }

        rabateSum.setText("优惠金额： -¥" + UIUtils.toDecimal(order.getRebate_sum()));

        number.setText("账单号" + order.getOrder_no());
        startTime.setText(order.getCreate_time());
        sum.setText(UIUtils.toDecimal(order.getPay_sum()));
        heji.setText("合计：¥" + UIUtils.toDecimal(order.getPay_sum()));
        kwh.setText(order.getOrder_power() + "度");
        address.setText(order.getCharge_station_name());

        // The comparison is on text: only the exact string "0" counts as nothing owed, so "0.00"
        // takes the pay branch, and getPay_sum must not return null here.
        if (!order.getPay_sum().equals("0")) {
            commit.setVisibility(View.VISIBLE);
            normalPay.setVisibility(View.VISIBLE);
            // Stores user_status "3" while a nonzero bill is still to be paid.
            SpUtil.update(getInst(), "user_status", "3");
        } else {//如果金额为0，充电状态恢复为空闲
            SpUtil.update(getInst(), "user_status", "1");
        }

        // Runs after the amount check, so for an already paid order user_status ends as "1" even
        // when the sum is nonzero, and setUpDisplay hides the normalPay panel that was just shown.
        if ("2".equals(order.getOrder_status())) {//已支付
            completeTip.setText("充电完成，系统已自动扣费，您无需再次支付。");
            commit.setText("已支付");
            // Besides the new label, clicks are blocked so a paid order cannot reach commit again.
            commit.setClickable(false);
            SpUtil.update(getInst(), "user_status", "1");
            setUpDisplay();
        } else
            completeTip.setText("充电完成，请您确认账单并完成支付。");
    }

    private void setUpDisplay() {
        normalPay.setVisibility(View.GONE);
        autoPayDiv.setVisibility(View.VISIBLE);
    }

    //处理订单详情请求结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message code other than these three is ignored.
            switch (msg.what) {
                case ClientEvent.SUCC:
                    OrderAndDetail orderAndDetail = (OrderAndDetail) msg.obj;
                    // A SUCC message whose obj is null falls through to the no-order toast.
                    if (orderAndDetail != null) {
                        handlerResult(orderAndDetail);
                        break;
                    }
                    showShortToast("没有获取到订单信息");
                    break;
                case ClientEvent.FAIL:
                    showShortToast(R.string.request_fail);
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
            }
        }
    };
}
