/*
 * Runs the app's Bluetooth charging flow under Robolectric, with a simulated pole in radio range
 * and the server behind it. Each test prepares the host through phone, which also signs up, or
 * through signUp alone. It then moves through the scan, start, charging and pay screens and checks
 * the pole, shared preferences, the ACache record cache and the server's orders. Robolectric only
 * records started activities, so forward and backTo act as the activity manager over the screens
 * deque. leaveRange turns the pole off and destroys the service after each test; both fields stay
 * null when phone was never called.
 */
package cn.com.telvotec.bt;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.R;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.bt.BleChargingActivity;
import cn.com.telvotec.ui.bt.BleScanActivity;
import cn.com.telvotec.ui.bt.BleStartChargeActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.RegisterActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.SpUtil;
import standin.Pole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging a pole over Bluetooth: scan, connect, read; start; stop, upload, pay. */
public class BleChargeTest extends AppRun {

    private static final String POLE_ID = "HD000001";
    private static final String POLE_ADDRESS = "00:11:22:33:44:55";
    private static final String PASSWORD = "123456";

    private Pole pole;
    /**
     * The created BluetoothLeService whose binder answers the app's bind; it is destroyed in
     * leaveRange.
     */
    private ServiceController<BluetoothLeService> ble;
    /** The app's screens from the Bluetooth scan on, the front one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @After
    public void leaveRange() {
        if (pole != null) {
            pole.off();
        }
        if (ble != null) {
            ble.destroy();
        }
    }

    @Test
    public void scanConnectReadsThePoleAndOpensTheStartScreen() {
        phone("13900000001");
        // The pole holds these two records for this user before the scan screen reads it, and the
        // cache must end up with both.
        pole.keepRecord(13900000001L, 1700000000123L, 1500, 1700000050L, 1700003650L);
        pole.keepRecord(13900000001L, 1700100000456L, 3000, 1700100050L, 1700105450L);
        BleScanActivity scan = scanAndTapThePole();
        BleStartChargeActivity start = forward(BleStartChargeActivity.class, "start-screen");

        assertEquals(scan.getString(R.string.bt_succ_title), text(start, R.id.title));
        // poleId is a static field of the scan screen, set by the connect and read.
        assertEquals(POLE_ID, BleScanActivity.poleId);
        assertEquals(2, cachedRecords(scan, POLE_ID));
        assertEquals("已连接", ((TextView) listRow(scan).findViewById(R.id.status)).getText().toString());

        // Back on the list, a second read caches just the pole's new record, next to the earlier ones.
        start.findViewById(R.id.back).performClick();
        // The start screen finishes itself on back; backTo pops it and resumes the scan screen
        // underneath.
        backTo(BleScanActivity.class);
        pole.keepRecord(13900000001L, 1700200000789L, 2000, 1700200050L, 1700203650L);
        tapThePole(scan);
        forward(BleStartChargeActivity.class, "start-screen-again");
        // 3 is the 2 already cached plus the one record kept since.
        assertEquals(3, cachedRecords(scan, POLE_ID));
    }

    /** A pole without a name is listed as an unknown device, also in a row that showed another. */
    @Test
    public void anUnnamedPoleIsListedAsUnknown() {
        phone("13900000008");
        // A second pole with no name, at another address, beside the named pole that phone put in
        // range.
        Pole unnamed = Pole.inRange(app(), "", "00:11:22:33:44:66", "HD000002");
        BleScanActivity scan = forward(BleScanActivity.class, "scan");
        ListView list = scan.findViewById(R.id.listView);
        // Both poles must be listed before the second one is switched off.
        waitFor(() -> list.getCount() == 2);
        // This pole is turned off here because leaveRange only turns off the pole field.
        unnamed.off();
        // The scan order is not fixed, so the named pole's position is found by address: if it is
        // row 0, the unnamed one is row 1, and the other way round.
        int named = POLE_ADDRESS.equals(((BluetoothDevice) list.getAdapter().getItem(0)).getAddress()) ? 0 : 1;
        // The unnamed pole's row is built into the view just made for the named pole, so the old
        // name must be replaced, not left over.
        View row = list.getAdapter().getView(1 - named, list.getAdapter().getView(named, null, list), list);
        assertEquals(scan.getString(R.string.bt_unknown_device), ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    /** Without Bluetooth LE the scan screen says so, and closes again without unbinding what it never bound. */
    @Test
    public void withoutBluetoothLeTheScanScreenSaysSo() {
        signUp("13900000009");
        // signUp alone never sets the Bluetooth LE feature, so this scan screen runs without it.
        BleScanActivity scan = forward(BleScanActivity.class, "no-ble");
        assertEquals(scan.getString(R.string.bt_devices_not_supp_bt), ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.back).performClick();
        // Pause, stop and destroy are where the screen would unbind; the empty list of unbound
        // connections below shows that it unbound nothing.
        screens.pop().pause().stop().destroy();
        assertTrue(shadowOf(app()).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void startChargingOverBluetooth() {
        BleChargingActivity charging = startCharging("13900000002");

        assertTrue(pole.isCharging());
        assertEquals(POLE_ID, SpUtil.selectString(charging, "bt_pole_id"));
        // The pole reports seconds and the app stores milliseconds: a start at 1700000050 is
        // stored as 1700000050000.
        assertEquals(pole.startTime() * 1000, SpUtil.selectLong(charging, "bt_start_time"));
    }

    @Test
    public void stopUploadsTheRecordAndAsksForPayment() {
        BleChargingActivity charging = startCharging("13900000003");
        // One hour of charging on the pole before the stop.
        pole.runFor(3600);
        charging.findViewById(R.id.stopCharge).performClick();
        PayActivity pay = forward(PayActivity.class, "ble-pay");

        // The order is looked up on the server and must be the one handed to the pay screen.
        String orderId = server.lastOrderId("13900000003");
        assertEquals(orderId, pay.getIntent().getStringExtra("orderId"));
        assertEquals("1", server.orderStatus(orderId));
        assertFalse(pole.isCharging());
        // After a successful upload, no record of this pole is left in the cache.
        assertEquals(0, cachedRecords(charging, POLE_ID));
        waitFor(() -> "7.00度".equals(text(pay, R.id.kwh)));
        shot(pay, "ble-pay");
    }

    /** Offline the record is kept; the next stop online uploads it with the new one. */
    @Test
    public void aRecordKeptOfflineIsUploadedWithTheNextStop() {
        String number = "13900000004";
        BleChargingActivity charging = startCharging(number);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later; clearing it makes the app see
        // no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pole.runFor(1800);
        charging.findViewById(R.id.stopCharge).performClick();
        // Offline, the stop leads back to the scan screen instead of payment.
        BleScanActivity scan = backTo(BleScanActivity.class);
        assertEquals(1, cachedRecords(scan, POLE_ID));
        assertEquals(0, server.orderCount(number));

        shadowOf(cm).setActiveNetworkInfo(network);
        tapThePole(scan);
        BleStartChargeActivity start = forward(BleStartChargeActivity.class, "start-again");
        // Reconnecting with the network back does not yet upload the kept record; it is still the
        // only cached one.
        assertEquals(1, cachedRecords(scan, POLE_ID));
        start.findViewById(R.id.startCharge).performClick();
        charging = forward(BleChargingActivity.class, "charging-again");
        pole.runFor(600);
        charging.findViewById(R.id.stopCharge).performClick();
        PayActivity pay = forward(PayActivity.class, "pay-both");
        waitFor(() -> "1.17度".equals(text(pay, R.id.kwh)));
        shot(pay, "pay-both");
        // The offline record and the new one both reach the server on this stop, and the cache is
        // emptied.
        assertEquals(2, server.orderCount(number));
        assertEquals(0, cachedRecords(scan, POLE_ID));
    }

    /** Back on the scan screen, the user's own charge on the pole opens the charging screen again. */
    @Test
    public void theScanScreenReopensTheUsersOwnCharge() {
        BleChargingActivity charging = startCharging("13900000005");
        // Leaving the charging screen by back does not stop the pole.
        charging.findViewById(R.id.back).performClick();
        BleScanActivity scan = backTo(BleScanActivity.class);
        tapThePole(scan);
        // A tap on a pole that is charging for this user opens the charging screen, not the start
        // screen.
        charging = forward(BleChargingActivity.class, "charging-reopened");
        pole.runFor(1200);
        charging.findViewById(R.id.stopCharge).performClick();
        forward(PayActivity.class, "pay-reopened");
        assertFalse(pole.isCharging());
    }

    /** When the operator's Bluetooth authorisation has run out, a tap explains it and connects nothing. */
    @Test
    public void anExpiredAuthorisationConnectsNothing() {
        String number = "13900000007";
        phone(number);
        // The authorisation ends one second from now, in epoch seconds.
        server.bluetoothUntil(number, System.currentTimeMillis() / 1000 + 1);
        BleScanActivity scan = forward(BleScanActivity.class, "scan");
        // endTime is in seconds, so it is multiplied by 1000 before comparing with the clock; the
        // wait lasts until the value is stored and has passed.
        waitFor(() -> SpUtil.selectLong(scan, "endTime") > 0
                && System.currentTimeMillis() > SpUtil.selectLong(scan, "endTime") * 1000);
        tapThePole(scan);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("离线授权0分钟已用完，请连接网络后重新进入本页面", shadowOf(dialog).getMessage().toString());
        BluetoothManager bm = (BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE);
        // No GATT connection was opened to the pole's address.
        assertTrue(shadowOf(bm.getAdapter().getRemoteDevice(POLE_ADDRESS)).getBluetoothGatts().isEmpty());
    }

    /** A start the pole refuses shows the pole's reason and starts nothing. */
    @Test
    public void aRefusedStartShowsThePolesReason() {
        phone("13900000006");
        // The pole has nothing plugged in, so it refuses the start.
        pole.setPlugged(false);
        scanAndTapThePole();
        BleStartChargeActivity start = forward(BleStartChargeActivity.class, "start");
        start.findViewById(R.id.startCharge).performClick();
        // The snackbar appears only after the pole's reply, so the test waits for its text.
        waitFor(() -> snackbarText(start) != null);
        shot(start, "start-refused");
        assertEquals("请您插入充电枪", snackbarText(start));
        assertFalse(pole.isCharging());
        assertFalse(start.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** The host: Bluetooth LE on, the app's service run when bound, a pole in range; then sign up. */
    private void phone(String number) {
        // The feature and an enabled adapter must be in place before the next forward builds the
        // scan screen.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // Robolectric does not start services on bind. The service is created here and its binder
        // registered for the bind intent, so the app's bindService connects to this instance.
        ble = Robolectric.buildService(BluetoothLeService.class).create();
        Intent bind = new Intent(app(), BluetoothLeService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), BluetoothLeService.class), ble.get().onBind(bind));
        // The pole the tests tap: named, at POLE_ADDRESS, with id POLE_ID.
        pole = Pole.inRange(app(), "蓝牙充电桩01", POLE_ADDRESS, POLE_ID);
        signUp(number);
    }

    /** Registers through the map toolbar's Bluetooth icon, the login screen and the register screen. */
    private void signUp(String number) {
        IndexActivity index = startApp();
        // Not yet signed in, the Bluetooth icon leads to the login screen.
        index.findViewById(R.id.bluetooth).performClick();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.register_login).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.phone_register)).setText(number);
        register.findViewById(R.id.get_checkcode_register).performClick();
        // The code is read only after the server has recorded one for this number.
        waitFor(() -> server.lastSmsCode(number) != null);
        ((EditText) register.findViewById(R.id.check_code_register)).setText(server.lastSmsCode(number));
        ((EditText) register.findViewById(R.id.psw_register)).setText(PASSWORD);
        register.findViewById(R.id.register_register).performClick();
        waitFor(register::isFinishing);
        // The operator's offline authorisation: the server stand-in grants none by itself.
        server.bluetoothUntil(number, System.currentTimeMillis() / 1000 + 3600);
        // Starts the deque empty, so the scan screen that the click below opens becomes its only
        // entry.
        screens.clear();
        // Signed in now, the same icon opens the scan screen; callers pick it up with forward.
        index.findViewById(R.id.bluetooth).performClick();
    }

    private BleScanActivity scanAndTapThePole() {
        BleScanActivity scan = forward(BleScanActivity.class, "scan");
        tapThePole(scan);
        return scan;
    }

    private void tapThePole(BleScanActivity scan) {
        ListView list = scan.findViewById(R.id.listView);
        // Waits for a listed device and for endTime to be stored, since the expired-authorisation
        // test shows that a tap checks that time.
        waitFor(() -> list.getCount() > 0 && SpUtil.selectLong(scan, "endTime") > 0);
        shot(scan, "found");
        // Taps row 0, the first listed device.
        shadowOf(list).performItemClick(0);
    }

    private BleChargingActivity startCharging(String number) {
        phone(number);
        scanAndTapThePole();
        BleStartChargeActivity start = forward(BleStartChargeActivity.class, "start");
        start.findViewById(R.id.startCharge).performClick();
        BleChargingActivity charging = forward(BleChargingActivity.class, "charging");
        // Returns only once the charging screen has stored the start time, so callers find it
        // there.
        waitFor(() -> SpUtil.selectLong(charging, "bt_start_time") > 0);
        return charging;
    }

    /**
     * The activity manager's part: waits for the app to open a screen, pauses the one in front and
     * shows the new one.
     */
    private <T extends Activity> T forward(Class<T> type, String shotName) {
        // A one-element array lets the lambda hand the matching intent out.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains the recorded started activities. Intents for other screens are taken off the
            // queue and dropped, and the wait repeats until one for type arrives.
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (!screens.isEmpty()) {
            // The screen in front is paused before the new one is created, as the system would do.
            screens.peek().pause();
        }
        // setup runs create, start and resume with the same intent the app used.
        ActivityController<T> c = Robolectric.buildActivity(type, started[0]).setup();
        screens.push(c);
        shot(c.get(), shotName);
        return c.get();
    }

    /** The screens in front close themselves; the one below comes back. */
    private <T extends Activity> T backTo(Class<T> type) {
        waitFor(() -> screens.peek().get().isFinishing());
        // The screens below were already paused by forward, so any that have also finished are
        // only stopped and destroyed in the loop.
        screens.pop().pause().stop().destroy();
        while (screens.peek().get().isFinishing()) {
            screens.pop().stop().destroy();
        }
        // The first unfinished screen is resumed and the main looper drained, so its queued work
        // has run before the caller reads it; if every screen had finished, peek returns null and
        // this throws.
        screens.peek().resume();
        ShadowLooper.idleMainLooper();
        // type.cast throws ClassCastException when a different screen surfaces.
        return type.cast(screens.peek().get());
    }

    /** The text of the snackbar the activity shows, or null. */
    private static String snackbarText(Activity a) {
        // Searches from the window's decor view, starting outside any snackbar.
        TextView t = findSnackbarText(a.getWindow().getDecorView(), false);
        return t == null ? null : t.getText().toString();
    }

    private static TextView findSnackbarText(View v, boolean inSnackbar) {
        // Once a view's class name contains Snackbar, the flag stays true for its whole subtree,
        // and the first TextView found depth-first below it is returned; a TextView outside any
        // snackbar is skipped.
        inSnackbar |= v.getClass().getName().contains("Snackbar");
        if (inSnackbar && v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findSnackbarText(((ViewGroup) v).getChildAt(i), inSnackbar);
                if (t != null) {
                    return t;
                }
            }
        }
        // null when no TextView sits under a snackbar view.
        return null;
    }

    private static View listRow(BleScanActivity scan) {
        ListView list = scan.findViewById(R.id.listView);
        // Builds row 0 afresh with no view to reuse, so it reflects the adapter's current state
        // for the first device.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int cachedRecords(Context context, String poleId) {
        JSONObject records = ACache.get(context).getAsJSONObject("records");
        // records maps a pole id to a JSON array of records; a missing object or a missing key
        // counts as 0.
        return records == null || !records.has(poleId) ? 0 : records.optJSONArray(poleId).length();
    }
}
