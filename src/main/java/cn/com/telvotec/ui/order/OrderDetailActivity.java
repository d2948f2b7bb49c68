/*
 * Shows one charge order's details and lets the user pay for it. init reads the ChargeOrder passed
 * as the "order" extra into the inherited order field, then requests its details. The SUCC reply
 * fills the price list and the text views, replaces order with the server's copy, and shows goPay
 * when payment is due. goPay either shows an error dialog for an internal account or calls the
 * inherited autoPay.
 */
package cn.com.telvotec.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.adapter.PayAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetOrderDetail;
import cn.com.telvotec.bean.ChargeOrder;
import cn.com.telvotec.bean.OrderAndDetail;
import cn.com.telvotec.bean.OrderDetail;
import cn.com.telvotec.ui.AboutPayActivity;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.UIUtils;

import java.util.List;

public class OrderDetailActivity extends AboutPayActivity {


    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.goPay)
    protected void goPay() {
        // isInner is set only after a detail reply whose pay type is "6", and nothing here resets
        // it to false.
        if (isInner) {
            ShowUtil.showErDialog(this, "内部账户余额不足请到管理员处充值");
        } else {
            autoPay();
        }
    }

    @Bind(R.id.rabateSum)
    protected TextView rabateSum;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Bind(R.id.orderName)
    protected TextView orderName;

    @Bind(R.id.payStatus)
    protected TextView payStatus;

    @Bind(R.id.createTime)
    protected TextView createTime;

    @Bind(R.id.sum)
    protected TextView sum;

    @Bind(R.id.orderNo)
    protected TextView orderNo;

    @Bind(R.id.orderNovalue)
    protected TextView orderNovalue;

    @Bind(R.id.realSum)
    protected TextView realSum;

    @Bind(R.id.kwh)
    protected TextView kwh;

    @Bind(R.id.goPay)
    protected Button goPay;

    @Bind(R.id.listView)
    protected MyListView prices;


    @Bind(R.id.display)
    protected LinearLayout display;


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());

                    break;

                case ClientEvent.FAIL:

                    // FAIL shows a fixed string resource here rather than any message carried in
                    // msg.obj.
                    showShortToast(R.string.request_fail);

                    break;

                case ClientEvent.SUCC:
                    OrderAndDetail orderAndDetail = (OrderAndDetail) msg.obj;
                    if (orderAndDetail != null) {
                        handlerResult(orderAndDetail);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    boolean isInner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setTitle(this);
        setContentView(R.layout.order_detail_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void finishSelf() {
        finish();
    }

    private void getOrderDetail() {
        // Without an "order" extra, nothing is requested and the detail views are never filled.
        if (order != null) {
            GetOrderDetail.get(httpTool, handler, order.getOrder_id());
        }
    }

    private void handlerResult(OrderAndDetail orderAndDetail) {
        display.setVisibility(View.VISIBLE);
        List<OrderDetail> orderDetails = orderAndDetail.getOrder_details();
        PayAdapter adapter = new PayAdapter(this, orderDetails);
        prices.setAdapter(adapter);
        // order is replaced by the server's copy, so the isInner check and the goPay check below
        // use its fields.
        order = orderAndDetail.getOrder();
        if ("6".equals(order.getPay_type())) {
            isInner = true;
        }
        // Amounts go through UIUtils.toDecimal and get a currency-sign prefix. The rebate is shown
        // as a negative amount.
        rabateSum.setText("-¥" + UIUtils.toDecimal(order.getRebate_sum()));
        orderName.setText(order.getCharge_station_name());
        payStatus.setText(order.getOrder_status_name());
        createTime.setText(order.getCreate_time());
        sum.setText("¥" + UIUtils.toDecimal(order.getOrder_sum()));
        orderNo.setText("账单号:");
        orderNovalue.setText(order.getOrder_no());
        realSum.setText("¥" + UIUtils.toDecimal(order.getPay_sum()));
        kwh.setText(order.getOrder_power() + "度");

        // goPay is shown only when the pay sum is not exactly the string "0" and the order status
        // is "1". Nothing here hides it again.
        if (!order.getPay_sum().equals("0") && order.getOrder_status().equals("1")) {
            goPay.setVisibility(View.VISIBLE);
        }

    }


    private void init() {
        // A missing extra leaves order null, and getOrderDetail checks for that.
        order = (ChargeOrder) getIntent().getSerializableExtra("order");
        getOrderDetail();
    }
}
