package cn.com.telvotec.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.MyCaptureActivity;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the charging and payment tests share: log in, scan a pile, start and stop a charge. */
abstract class OrderRun extends AppRun {

    private static int users;

    /** A fresh user of the server with this balance (fen), logged in from the scan button. */
    protected String phone;

    /** Starts the app and logs in a new user through the login screen the scan button opens. */
    protected IndexActivity startLoggedIn(long balanceFen) {
        server.addUser("1390000" + String.format("%04d", ++users), "123456", balanceFen);
        return startAs("1390000" + String.format("%04d", users));
    }

    /** Starts the app and logs in this user (password 123456). */
    protected IndexActivity startAs(String phone) {
        this.phone = phone;
        IndexActivity index = startApp();
        click(index.findViewById(R.id.scannerIndex));
        logIn(phone, "123456");
        return index;
    }

    /** Scan button, then the code typed on the scanner screen; the home screen gets the answer. */
    protected void scan(IndexActivity index, String evseCode) {
        click(index.findViewById(R.id.scannerIndex));
        MyCaptureActivity capture = next(MyCaptureActivity.class);
        click(capture.findViewById(R.id.changeToinputDevice));
        ((EditText) capture.findViewById(R.id.editInputDevice)).setText(evseCode);
        click(capture.findViewById(R.id.commit));
        shadowOf(index).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
    }

    /** Scans the pile and presses start on the charge mode screen ("until full"). */
    protected ChargeModleActivity pressStart(IndexActivity index, String evseCode) {
        scan(index, evseCode);
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        click(mode.findViewById(R.id.fullDiv));
        click(mode.findViewById(R.id.startCharge));
        return mode;
    }

    /** Starts a charge on the pile and returns the charging screen once it shows values. */
    protected ChargingActivity charge(IndexActivity index, String evseCode) {
        pressStart(index, evseCode);
        ChargingActivity charging = nextTimed(ChargingActivity.class);
        waitTimed(() -> charging.findViewById(R.id.display).getVisibility() == View.VISIBLE);
        assertEquals("1", server.pileStatus(evseCode));
        return charging;
    }

    /** Stop, "我去意已决", then the bill screen. */
    protected PayActivity stop(ChargingActivity charging) {
        click(charging.findViewById(R.id.stopCharge));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PayActivity pay = nextTimed(PayActivity.class);
        waitTimed(() -> pay.findViewById(R.id.display).getVisibility() == View.VISIBLE);
        return pay;
    }

    /**
     * Like waitFor, but the main looper's clock moves on (half a second a turn), so the polls the
     * app posts with a delay (pile state every second, charging values every 5 s) run.
     */
    protected void waitTimed(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Like next, for an activity the app starts after delayed polls. */
    protected <T extends Activity> T nextTimed(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitTimed(() -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        shot(activity, type.getSimpleName());
        return activity;
    }

    /** A tap; ButterKnife's click listeners take one tap per frame, so the looper runs first. */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mine tab, then one of its rows. */
    protected void mine(IndexActivity index, int row) {
        click(index.findViewById(R.id.index));
        click(index.findViewById(row));
    }

    /** The text of the latest dialog's message, or null. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        TextView msg = d.findViewById(android.R.id.message);
        return msg == null ? null : msg.getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Follows a started activity by class, when the test does not need to wait for it. */
    protected static boolean started(Activity from, Class<?> type) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
    }
}
