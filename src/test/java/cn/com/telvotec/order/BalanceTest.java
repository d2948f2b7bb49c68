/*
 * Robolectric tests that drive the balance screens against the test server kept by OrderRun. Each
 * test logs in, often with a set balance in cents, seeds paid orders, then opens screens from the
 * index activity and waits for the server's replies to fill their views. To test failures, a test
 * makes one server route fail, checks that the loading dialog closed and a tip or dialog appeared,
 * then calls server.failing() with no route before going on. WXApiStandIn.answerPaidForTests is a
 * static flag shared by all tests, so each test that sets it clears it in a finally block.
 */
package cn.com.telvotec.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mingle.widget.ShapeLoadingDialog;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.raltatec.wxapi.WXPayEntryActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.balance.BalanceActivity;
import cn.com.telvotec.ui.balance.GiftActivity;
import cn.com.telvotec.ui.balance.PayDetailActivity;
import cn.com.telvotec.ui.balance.PayDetailInnerActivity;
import cn.com.telvotec.ui.balance.PaySetActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.ui.balance.RechargeClauseActivity;
import cn.com.telvotec.ui.order.ChargeOrderActivity;
import cn.com.telvotec.ui.view.pinned_listview.SectionedBaseAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders, balance and withdrawal, recharge, auto-pay, logs, terms, gift. */
public class BalanceTest extends OrderRun {

    /**
     * Account passed to startAs; with it the balance screen shows the inner account section, which
     * the other logins never reach.
     */
    private static final String DEMO = "13800000000";

    /**
     * Returns only once the sum differs from the "¥ 0" placeholder, so callers never read the
     * layout's default; an account whose real balance is zero would never meet the condition.
     */
    private BalanceActivity balance(IndexActivity index) {
        mine(index, R.id.balanceMine);
        BalanceActivity b = next(BalanceActivity.class);
        // the layout shows "¥ 0" until the server's sum (two decimals) comes
        waitFor(() -> text(b, R.id.sum).startsWith("¥ ") && !text(b, R.id.sum).equals("¥ 0"));
        return b;
    }

    /**
     * Counts order rows by summing the rows of every month section; the adapter is unwrapped first
     * because headers or footers wrap it in a HeaderViewListAdapter. For example, sections of 8
     * and 4 rows give 12.
     */
    private static int orders(ListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        SectionedBaseAdapter s = (SectionedBaseAdapter) a;
        int n = 0;
        for (int i = 0; i < s.getSectionCount(); i++) {
            n += s.getCountForSection(i);
        }
        return n;
    }

    @Test
    public void ordersByMonthLoadMore() {
        // The first page holds at least 10 of the 12 seeded orders, so the rest can only come from
        // loading more.
        IndexActivity index = startLoggedIn(20000);
        server.addPaidOrders(phone, 12);
        mine(index, R.id.aboutus_pay);
        ChargeOrderActivity orders = next(ChargeOrderActivity.class);
        ListView list = orders.findViewById(R.id.listView);
        waitFor(() -> orders(list) >= 10);
        // Scrolling to the last row is what asks for the next page; the wait then needs exactly
        // 12, so a duplicated page would fail it.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> orders(list) == 12);
        shot(orders, "orders");
        // Casts straight to HeaderViewListAdapter, so the list must still be wrapped here; 12
        // orders are expected to span at least two months.
        assertTrue(((SectionedBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .getSectionCount() >= 2);
    }

    @Test
    public void balanceInnerAndWithdraw() {
        // Orders are seeded before startAs so they exist when the account first loads.
        server.addPaidOrders(DEMO, 2);
        IndexActivity index = startAs(DEMO);
        // a charge on the operator's pile is paid from the inner account
        long bill = Math.round(Double.parseDouble(text(stop(charge(index, "10010001")), R.id.sum)) * 100);
        assertTrue(bill > 0);
        assertEquals("2", server.orderStatus(server.lastOrderId(DEMO)));
        BalanceActivity b = balance(index);
        waitFor(() -> b.findViewById(R.id.inside).getVisibility() == View.VISIBLE);
        shot(b, "balance");
        assertEquals("¥ 200.00", text(b, R.id.sum));
        assertEquals("示例充电内部余额", text(b, R.id.innerTip));
        // The inner account starts at 5000 cents, so a bill of 1234 leaves "¥ 37.66".
        assertEquals(String.format("¥ %.2f", (5000 - bill) / 100.0), text(b, R.id.insideSum));
        // the withdrawal gets no answer: the loading dialog closes with the network tip
        server.failing("apply_cash_deposit");
        click(b.findViewById(R.id.withdrawals));
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        // The dialog checked is the loading dialog, which must be closed and not merely hidden
        // behind the toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.failing();
        // Remembers the current dialog text so the wait below can tell the confirmation apart from
        // any earlier dialog.
        String before = dialogText();
        click(b.findViewById(R.id.withdrawals));
        waitFor(() -> dialogText() != null && !dialogText().equals(before));
        assertEquals("退款申请已提交，管理员会尽快处理您的退款申请。", dialogText());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The withdrawal takes the whole balance, both on screen and on the server.
        assertEquals("¥ 0", text(b, R.id.sum));
        assertEquals(0, server.balance(DEMO));
    }

    /**
     * Too little balance to start a charge leads to the recharge screen; WeChat and Alipay answer
     * unpaid; a WeChat that answers paid (tests only) shows the success screen with the gift page.
     */
    @Test
    public void rechargeFromShortBalanceAndGift() {
        // 500 cents is too little to start a charge, which raises the shortage dialog.
        IndexActivity index = startLoggedIn(500);
        pressStart(index, "10010001");
        waitFor(() -> dialogText() != null);
        assertTrue(dialogText().contains("余额不足"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RechargeActivity recharge = next(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.paysum)).setText("50");
        click(recharge.findViewById(R.id.choiceWx));
        // the WeChat order gets no answer: the loading dialog closes and the app says so
        server.failing("wechat_unified_order");
        click(recharge.findViewById(R.id.commit));
        waitFor(() -> "创建微信支付订单失败，请稍后重试".equals(dialogText()));
        Dialog loading = null;
        // Keeps the last ShapeLoadingDialog shown; if none was shown, loading stays null and the
        // assertion throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            loading = d instanceof ShapeLoadingDialog ? d : loading;
        }
        assertFalse(loading.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        server.failing();
        // for another account: the order recharges that account
        click(recharge.findViewById(R.id.currAccount));
        ((EditText) recharge.findViewById(R.id.account)).setText(DEMO);
        click(recharge.findViewById(R.id.commit));
        shot(recharge, "recharge");
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        assertEquals(DEMO, server.lastRechargeAccount(phone));
        // Switches back to the current account, so the later orders recharge the logged-in phone,
        // which the check inside the try confirms.
        click(recharge.findViewById(R.id.currAccount));

        click(recharge.findViewById(R.id.choiceAli));
        click(recharge.findViewById(R.id.commit));
        // The Alipay path is seen only through its log tag; the recharge screen stays open and the
        // balance is unchanged at 500.
        waitFor(() -> !ShadowLog.getLogsForTag("AliPay").isEmpty());
        assertFalse(recharge.isFinishing());
        assertEquals(500, server.balance(phone));

        WXApiStandIn.answerPaidForTests = true;
        try {
            click(recharge.findViewById(R.id.choiceWx));
            click(recharge.findViewById(R.id.commit));
            WXPayEntryActivity paid = next(WXPayEntryActivity.class);
            // The gift button gets its listener only after the gift reply is handled, so this
            // waits for that reply.
            waitFor(() -> paid.findViewById(R.id.gift).hasOnClickListeners());
            shot(paid, "recharged");
            // A paid answer closes the recharge screen behind the result screen.
            assertTrue(recharge.isFinishing());
            click(paid.findViewById(R.id.gift));
            GiftActivity gift = next(GiftActivity.class);
            assertTrue(shadowOf((WebView) gift.findViewById(R.id.webview)).getLastLoadedUrl().contains("/webview/gift/"));
            assertEquals(phone, server.lastRechargeAccount(phone));
        } finally {
            WXApiStandIn.answerPaidForTests = false;
        }
    }

    /** The payment result screen is left before the gift reply comes; the reply is dropped. */
    @Test
    public void giftReplyAfterLeaving() throws InterruptedException {
        IndexActivity index = startLoggedIn(20000);
        click(balance(index).findViewById(R.id.recharge));
        RechargeActivity recharge = next(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.paysum)).setText("50");
        click(recharge.findViewById(R.id.choiceWx));
        WXApiStandIn.answerPaidForTests = true;
        try {
            click(recharge.findViewById(R.id.commit));
            // A one-element array lets the lambda store the intent, since lambdas capture only
            // effectively final locals.
            Intent[] paid = new Intent[1];
            waitFor(() -> (paid[0] = shadowOf(app()).getNextStartedActivity()) != null);
            assertEquals(WXPayEntryActivity.class.getName(), paid[0].getComponent().getClassName());
            // The payment screen is created and destroyed at once, so the gift reply arrives after
            // it is gone.
            Robolectric.buildActivity(WXPayEntryActivity.class, paid[0]).create().destroy();
            Thread.sleep(1000);   // the gift reply comes meanwhile, and the looper hands it over
            // Runs the queued reply on the main looper; the test passes if handling it for a
            // destroyed screen throws nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            WXApiStandIn.answerPaidForTests = false;
        }
    }

    @Test
    public void autoPaySwitch() {
        IndexActivity index = startLoggedIn(20000);
        BalanceActivity b = balance(index);
        // the switch shows the mode the balance screen got from the server
        waitFor(() -> "0".equals(cn.com.telvotec.util.SpUtil.selectString(b, "pay_mode")));
        click(b.findViewById(R.id.set));
        PaySetActivity set = next(PaySetActivity.class);
        Switch sw = set.findViewById(R.id.autoPay);
        assertFalse(sw.isChecked());
        sw.performClick();
        shot(set, "autopay");
        set.finish();
        // Robolectric does not pass a result back on finish, so the test hands PaySetActivity's
        // result to the balance screen, which then stores "1".
        shadowOf(b).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        waitFor(() -> "1".equals(cn.com.telvotec.util.SpUtil.selectString(b, "pay_mode")));
        b.finish();
        // A fresh balance screen reads the saved mode, so the switch opens checked.
        BalanceActivity again = balance(index);
        click(again.findViewById(R.id.set));
        assertTrue(((Switch) next(PaySetActivity.class).findViewById(R.id.autoPay)).isChecked());
    }

    /** Pull-up to the second page; a pull-up that gets no answer gives its page back. */
    private void loadMore(PullToRefreshListView pull, String path, int rows) {
        ListView list = pull.getRefreshableView();
        // Data rows are the adapter count less header and footer views: a count of 12 with one
        // header and one footer gives 10, one full page.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
        // The failing pull-up must end its refresh, and the next pull-up must still fetch the
        // second page, so the failed page is not counted as loaded.
        server.failing(path);
        pull(pull, true);
        waitFor(() -> !pull.isRefreshing());
        server.failing();
        pull(pull, true);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    @Test
    public void accountLogLoadMore() {
        IndexActivity index = startLoggedIn(20000);
        // Twelve paid orders give more log rows than the first page of 10 holds.
        server.addPaidOrders(phone, 12);
        click(balance(index).findViewById(R.id.detail));
        PayDetailActivity log = next(PayDetailActivity.class);
        loadMore(log.findViewById(R.id.listView), "get_account_log_list", 12);
    }

    @Test
    public void accountLogAndInnerLog() {
        server.addPaidOrders(DEMO, 12);
        IndexActivity index = startAs(DEMO);
        BalanceActivity b = balance(index);
        waitFor(() -> b.findViewById(R.id.inside).getVisibility() == View.VISIBLE);
        click(b.findViewById(R.id.detail));
        PayDetailActivity log = next(PayDetailActivity.class);
        // Waits both for the empty tip to be hidden and for rows to arrive, since either alone may
        // come first.
        waitFor(() -> log.findViewById(R.id.nothingTip).getVisibility() != View.VISIBLE
                && ((PullToRefreshListView) log.findViewById(R.id.listView)).getRefreshableView().getAdapter().getCount() > 0);
        shot(log, "log");
        click(log.findViewById(R.id.innerUser));
        PayDetailInnerActivity inner = next(PayDetailInnerActivity.class);
        // the charges on the operator's piles, paid by the inner account
        waitFor(() -> ((PullToRefreshListView) inner.findViewById(R.id.listView)).getRefreshableView().getAdapter().getCount() >= 2);
        shot(inner, "innerlog");
        // The inner log pages through the same loadMore checks on its own route.
        loadMore(inner.findViewById(R.id.listView), "get_charge_user_log_list_app", 12);
    }

    @Test
    public void rechargeTerms() {
        IndexActivity index = startLoggedIn(20000);
        click(balance(index).findViewById(R.id.clause));
        RechargeClauseActivity terms = next(RechargeClauseActivity.class);
        // Only the end of the URL is checked, so the host may vary.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/webview/charge/declaration.html"));
    }
}
