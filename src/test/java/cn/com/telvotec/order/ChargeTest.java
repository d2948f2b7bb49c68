package cn.com.telvotec.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.order.ChargeActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Starting a charge, the charging screen and the bill. */
public class ChargeTest extends OrderRun {

    @Test
    public void startChargeFromScan() {
        IndexActivity index = startLoggedIn(20000);
        ChargeModleActivity mode = pressStart(index, "10010001");
        shot(mode, "chargemode");
        ChargingActivity charging = nextTimed(ChargingActivity.class);
        assertTrue(mode.isFinishing());
        waitTimed(() -> !text(charging, R.id.kwh).isEmpty());
        shot(charging, "charging-ac");
        assertEquals("1", server.pileStatus("10010001"));
        assertTrue(text(charging, R.id.poleName).contains("1号交流桩"));
        // the charging screen on an AC pile: the white station name stays readable on the panel's colour
        int panel = ((ColorDrawable) charging.findViewById(R.id.topDiv).getBackground()).getColor();
        assertTrue(Color.luminance(panel) < 0.2f);
    }

    @Test
    public void chargingScreenStopAndBill() {
        IndexActivity index = startLoggedIn(20000);
        ChargingActivity charging = charge(index, "10010002");
        shot(charging, "charging-dc");
        assertEquals(3, ((ListView) charging.findViewById(R.id.abcListView)).getAdapter().getCount());
        assertEquals(2, ((ListView) charging.findViewById(R.id.bmsListView)).getAdapter().getCount());
        // a stop that gets no answer: the home screen still shows the charge
        server.failing("app_stop_charge_app");
        click(charging.findViewById(R.id.stopCharge));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(index);
        assertEquals(View.VISIBLE, index.findViewById(R.id.chargeStatus).getVisibility());
        server.failing();
        // a stop answered by a page that is no JSON: the loading dialog closes with the tip too
        server.breakRoute("app_stop_charge_app", 200, "<html>busy</html>");
        ShadowToast.reset();
        click(charging.findViewById(R.id.stopCharge));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        server.breakRoute("app_stop_charge_app", 0, null);
        PayActivity pay = stop(charging);
        shot(pay, "bill");
        String orderId = server.lastOrderId(phone);
        assertEquals("1", server.orderStatus(orderId));
        assertEquals("0", server.pileStatus("10010002"));
        assertTrue(text(pay, R.id.completeTip).contains("请您确认账单"));
    }

    /** The start is held back: gun not plugged in, a charge already running, a bill unpaid. */
    @Test
    public void startPrompts() {
        IndexActivity index = startLoggedIn(20000);
        // the user status cannot be had: the loading dialog closes with the network tip
        scan(index, "10010001");
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        server.failing("get_user_status_app");
        click(mode.findViewById(R.id.fullDiv));
        click(mode.findViewById(R.id.startCharge));
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.failing();

        pressStart(index, "10020002");
        waitTimed(() -> dialogText() != null);
        assertTrue(dialogText().startsWith("未检测到充电枪连接"));
        assertEquals("0", server.pileStatus("10020002"));
        ShadowDialog.getLatestDialog().dismiss();

        charge(index, "10010001");
        pressStart(index, "10020001");
        waitTimed(() -> dialogText() != null);
        assertEquals("您有正在进行的充电，是否查看充电状态？", dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ChargingActivity again = next(ChargingActivity.class);
        assertEquals("e1001-1", again.getIntent().getStringExtra("evse_id"));
        stop(again);

        pressStart(index, "10020001");
        waitTimed(() -> dialogText() != null);
        assertEquals("您有一笔充电订单尚未支付，请先完成支付。", dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(server.lastOrderId(phone), next(PayActivity.class).getIntent().getStringExtra("orderId"));
        assertEquals("0", server.pileStatus("10020001"));
    }

    /**
     * Charge by duration. The map popup's charge icon opens ChargeActivity with a bare intent
     * (CommonChargeFragment; site.SiteTest taps it); here the same intent opens it.
     */
    @Test
    public void chargeByDuration() {
        IndexActivity index = startLoggedIn(20000);
        index.startActivity(new Intent(index, ChargeActivity.class));
        ChargeActivity charge = next(ChargeActivity.class);
        assertEquals("充电时长（秒）", ((EditText) charge.findViewById(R.id.timeEdit)).getHint().toString());   // sent as is
        ((EditText) charge.findViewById(R.id.timeEdit)).setText("1800");
        click(charge.findViewById(R.id.timeCharge));
        click(charge.findViewById(R.id.timeCharge));   // again, while the start is out: nothing more is sent
        shot(charge, "duration");
        ChargingActivity charging = nextTimed(ChargingActivity.class);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog);      // the server's refusal of a second start
        }
        waitTimed(() -> "1".equals(server.pileStatus("10030003"))
                && Double.parseDouble(text(charging, R.id.kwh)) > 0);
        stop(charging);
        assertEquals("1", server.orderStatus(server.lastOrderId(phone)));
    }
}
