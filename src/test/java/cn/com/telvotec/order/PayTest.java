package cn.com.telvotec.order;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.raltatec.wxapi.WXPayEntryActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.balance.BalanceActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.ui.order.ChargeOrderActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a finished charge, the payment result screen. */
public class PayTest extends OrderRun {

    /** The pay-way dialog the bill's pay button opens, once auto-pay has answered. */
    private Dialog payWays(PayActivity pay) {
        click(pay.findViewById(R.id.commit));
        // The wait ends only when the latest dialog is showing and holds a payCommit button, so a
        // dialog of another kind does not end it early.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.payCommit) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payBillFromBalance() {
        // 20000 fen is 200.00 yuan, which is why the dialog must show "(¥200.00)" as the balance.
        IndexActivity index = startLoggedIn(20000);
        PayActivity pay = stop(charge(index, "10010001"));
        String orderId = server.lastOrderId(phone);
        String sum = text(pay, R.id.sum);
        Dialog ways = payWays(pay);
        shot(pay, "payways");
        // The dialog total is the bill's sum text, unchanged, wrapped in the "合计：" prefix and the
        // "元" suffix.
        assertEquals("合计：" + sum + "元", text(ways, R.id.totalSum));
        assertEquals("(¥200.00)", text(ways, R.id.balance));
        // the split, then the balance payment, gets no answer: the app says so and the bill stays
        for (String path : new String[]{"calculate_pay_sum", "telvotec_pay"}) {
            server.failing(path);
            // The toast count is taken before the press so that a toast with the same tip left
            // over from the previous pass cannot end the wait.
            int toasts = ShadowToast.shownToastCount();
            click(ways.findViewById(R.id.payCommit));
            waitFor(() -> ShadowToast.shownToastCount() > toasts && EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
            // After a failed attempt the bill screen stays open, so the same dialog can be pressed
            // again.
            assertFalse(pay.isFinishing());
        }
        // With no paths given, nothing fails any more, and the next press completes the payment.
        server.failing();
        click(ways.findViewById(R.id.payCommit));
        WXPayEntryActivity result = next(WXPayEntryActivity.class);
        shot(result, "paid");
        assertTrue(pay.isFinishing());
        assertEquals("支付成功！", text(result, R.id.payRestult));
        // Status "2" is the paid state; the other tests see "1" while a bill stays unpaid.
        assertEquals("2", server.orderStatus(orderId));
        // The bill text is in yuan, so it is scaled to fen and rounded. For example, "12.34"
        // becomes 1234 even though 12.34 × 100 is slightly below 1234 in double arithmetic, and
        // the expected balance is then 20000 − 1234 = 18766.
        long fen = Math.round(Double.parseDouble(sum) * 100);
        assertTrue(fen > 0);
        assertEquals(20000 - fen, server.balance(phone));
    }

    /**
     * A bill larger than the balance: WeChat and Alipay answer unpaid and the order stays unpaid;
     * a WeChat that answers paid (tests only) closes the bill with the success screen.
     */
    @Test
    public void payOnlineUnpaidThenPaid() throws InterruptedException {
        IndexActivity index = startLoggedIn(1000);
        // a WeChat recharge left unpaid first: the charge paid later is no recharge, with no gift
        mine(index, R.id.balanceMine);
        click(next(BalanceActivity.class).findViewById(R.id.recharge));
        RechargeActivity recharge = next(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.paysum)).setText("50");
        click(recharge.findViewById(R.id.choiceWx));
        click(recharge.findViewById(R.id.commit));
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        ChargingActivity charging = charge(index, "10010002");
        // waitTimed moves the looper clock on, so the charging-value polls run until at least 6
        // kWh is shown.
        waitTimed(() -> Double.parseDouble(text(charging, R.id.kwh)) >= 6);
        PayActivity pay = stop(charging);
        String orderId = server.lastOrderId(phone);
        Dialog ways = payWays(pay);
        // While only the balance is chosen and it cannot cover the bill, the pay button takes no
        // press.
        assertFalse(ways.findViewById(R.id.payCommit).isClickable());

        click(ways.findViewById(R.id.wxPay));
        assertTrue(text(ways, R.id.wxNeedPay).startsWith("还需支付：¥"));
        // the WeChat order gets no answer: the app says so
        server.failing("wechat_unified_order");
        click(ways.findViewById(R.id.payCommit));
        waitFor(() -> "微信支付下单失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        server.failing();
        click(ways.findViewById(R.id.payCommit));
        // A WeChat answer of unpaid gives a result screen that closes itself, while the bill
        // screen stays open.
        WXPayEntryActivity cancelled = next(WXPayEntryActivity.class);
        assertTrue(cancelled.isFinishing());
        assertFalse(pay.isFinishing());

        click(ways.findViewById(R.id.aliPay));
        click(ways.findViewById(R.id.payCommit));
        // The Alipay result is only logged under the tag "AboutPay", so the first entry under that
        // tag ends the wait.
        waitFor(() -> !ShadowLog.getLogsForTag("AboutPay").isEmpty());
        assertFalse(pay.isFinishing());
        assertEquals("1", server.orderStatus(orderId));
        // Neither failed online attempt took any money: the balance is still the starting 1000
        // fen.
        assertEquals(1000, server.balance(phone));

        // The flag is static and seen by every later test, so it is cleared again in the finally
        // block whatever the asserts do.
        WXApiStandIn.answerPaidForTests = true;
        try {
            click(ways.findViewById(R.id.wxPay));
            click(ways.findViewById(R.id.payCommit));
            WXPayEntryActivity paid = next(WXPayEntryActivity.class);
            assertEquals("支付成功！", ((TextView) paid.findViewById(R.id.payRestult)).getText().toString());
            assertTrue(pay.isFinishing());
            // A gift reply would arrive from another thread in real time, so the test sleeps
            // before idling the looper to deliver anything it posted.
            Thread.sleep(1000);   // a gift reply would come meanwhile
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(paid.findViewById(R.id.gift).hasOnClickListeners());
        } finally {
            WXApiStandIn.answerPaidForTests = false;
        }
    }

    /** 李工's inner account (30.00) cannot cover a 32.20 bill: it stays unpaid, for the inner account. */
    @Test
    public void innerBillTheInnerSumCannotCover() {
        IndexActivity index = startAs("13800000002");
        ChargingActivity charging = charge(index, "10010002");
        waitTimed(() -> Double.parseDouble(text(charging, R.id.kwh)) >= 14);
        PayActivity pay = stop(charging);
        // For this inner-account user the pay button answers with a dialog instead of the pay-way
        // dialog.
        click(pay.findViewById(R.id.commit));
        assertEquals("内部账户余额不足请到管理员处充值", dialogText());
        assertEquals("1", server.orderStatus(server.lastOrderId(phone)));
        // The user's balance of 10000 fen is untouched.
        assertEquals(10000, server.balance(phone));
    }

    @Test
    public void orderDetailPay() {
        IndexActivity index = startLoggedIn(20000);
        String sum = text(stop(charge(index, "10010001")), R.id.sum);
        // The aboutus_pay row of the Mine tab opens the charge order list.
        mine(index, R.id.aboutus_pay);
        ChargeOrderActivity orders = next(ChargeOrderActivity.class);
        ListView list = orders.findViewById(R.id.listView);
        waitFor(() -> item(list) != null);
        click(item(list));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The pay button appears only once the detail has loaded, so the wait covers the detail
        // request.
        waitFor(() -> detail.findViewById(R.id.goPay).getVisibility() == View.VISIBLE);
        shot(detail, "detail");
        // The detail's paid-in sum must equal the sum shown on the bill screen, with a "¥" prefix.
        assertEquals("¥" + sum, text(detail, R.id.realSum));
        click(detail.findViewById(R.id.goPay));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.payCommit) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.payCommit));
        next(WXPayEntryActivity.class);
        // A completed payment closes the detail screen and marks the order paid ("2").
        assertTrue(detail.isFinishing());
        assertEquals("2", server.orderStatus(server.lastOrderId(phone)));
    }

    /** The first order row of the list (rows with a click listener; headers have none). */
    private static View item(ListView list) {
        // Only laid-out rows are children of the ListView; returning null lets the caller's
        // waitFor keep polling until the rows load.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).hasOnClickListeners()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
