package cn.com.telvotec.shell;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.LoginByUniqueId;
import cn.com.telvotec.api_req.SendFeedback;
import cn.com.telvotec.api_req.StartCharge;
import cn.com.telvotec.api_req.StopCharge;
import cn.com.telvotec.api_req.WriteExeption;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.bluetooth.bean.ChargeStateResult;
import cn.com.telvotec.bluetooth.bean.ComRespResult;
import cn.com.telvotec.bluetooth.bean.CommandResult;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.bluetooth.main.TransCmd;
import cn.com.telvotec.bluetooth.main.TransResp;
import cn.com.telvotec.core.Constants;
import cn.com.telvotec.dao.CreateOrderDao;
import cn.com.telvotec.jpush.JPushActivity;
import cn.com.telvotec.jpush.JPushSetActivity;
import cn.com.telvotec.manager.BtManager;
import cn.com.telvotec.service.GetUrlService;
import cn.com.telvotec.service.ReLoginService;
import cn.com.telvotec.service.UpdateService;
import cn.com.telvotec.sql.OrderDB;
import cn.com.telvotec.sql.StatusDB;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.WelcomeActivity;
import cn.com.telvotec.ui.bt.BleScanActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.carcircle.CarFragment;
import cn.com.telvotec.ui.info.MineFragment;
import cn.com.telvotec.ui.site.CommonChargeFragment;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;
import standin.BackEnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, home shell, push, update, crash report, services, and the older frame format, classic
 * Bluetooth, local stores and the requests no screen sends, run from the app's
 * start against the server stand-in.
 */
public class ShellTest extends AppRun {

    /**
     * The seeded demo user; login and the checks on sessions and orders all use this phone.
     */
    private static final String PHONE = "13800000000", PSW = "123456";
    /**
     * Holds the JVM's default handler from before the class ran, so that it can be put back.
     */
    private static Thread.UncaughtExceptionHandler jvmHandler;

    /** Under the app's crash handler lies a host handler that ends no process (the host's part). */
    @BeforeClass
    public static void hostCrashHandler() {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The no-op handler becomes the default that the app's handler finds already installed, so
        // the crash test can call the app's handler directly without the JVM's own handling
        // running.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
    }

    @AfterClass
    public static void restoreCrashHandler() {
        // Restores the saved handler after every test in this class, so later test classes see the
        // JVM default again.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** Every test starts from the seed: a fresh server stand-in per test. */
    // ------------------------------------------------------------------ start

    @Test
    public void startLogsInAgainWithTheSavedUser() {
        IndexActivity first = startApp();
        login(first);
        // The session count is read after the first login so the assert below measures only the
        // automatic login of the second start.
        int sessions = server.sessions(PHONE);
        IndexActivity index = startApp();
        assertEquals(sessions + 1, server.sessions(PHONE));
        // The Mine tab shows the seeded alias only if the saved login succeeded.
        index.findViewById(R.id.index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(index, "home-mine");
        assertEquals("演示用户", ((TextView) index.findViewById(R.id.alias_mine)).getText().toString());
    }

    @Test
    public void failedTableLoadShowsRetryAndRetryWorks_bluetoothOpensScan() throws Exception {
        int closed;
        // A port is bound and released at once, so nothing listens on it and every request to it
        // fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pointing the server root at that closed port makes the address-table load on the welcome
        // screen fail.
        System.setProperty(HttpTool.SERVER_ROOT_PROPERTY, "http://127.0.0.1:" + closed);
        host();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View fail = welcome.findViewById(R.id.initFail);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        shot(welcome, "retry");
        // When the retry view shows, the progress view is hidden.
        assertEquals(View.GONE, welcome.findViewById(R.id.initProgress).getVisibility());

        // Even without the address table, the Bluetooth button on the failure screen opens the BLE
        // scan screen.
        welcome.findViewById(R.id.bluetooth).performClick();
        Intent scan = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BleScanActivity.class.getName(), scan.getComponent().getClassName());

        // The real root is restored before retry is pressed, so the second load succeeds and the
        // guide adapter appears.
        System.setProperty(HttpTool.SERVER_ROOT_PROPERTY, server.root());
        welcome.findViewById(R.id.exeTip).performClick();
        ViewPager guide = welcome.findViewById(R.id.viewpager_welcome);
        waitFor(() -> guide.getAdapter() != null);
        assertEquals(View.GONE, fail.getVisibility());
        // The retried load filled the address table, so the login action now resolves.
        assertNotNull(BootstrapApplication.getInstance().getApi().getAddressByAction("loginAction"));
    }

    /** A saved password the server refuses is dropped: the home screen opens logged out. */
    @Test
    public void refusedSavedLoginAndRefusedPermission() {
        login(startApp());
        // Changing the saved password makes the next start's automatic login fail.
        SpUtil.update(app(), "password", "changed1");
        startApp();
        // A refused login clears the saved user name to an empty string.
        assertEquals("", SpUtil.selectString(app(), "user_name"));

        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered by calling the result handler directly, with code 565 and a
        // denied camera result.
        welcome.onRequestPermissionsResult(565, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("需要您允许相机权限才能使用", ShadowToast.getTextOfLatestToast());
        // After the refusal the welcome screen stops its progress but stays open.
        assertEquals(View.GONE, welcome.findViewById(R.id.initProgress).getVisibility());
        assertFalse(welcome.isFinishing());
        // an interrupted request (empty results) counts as a refusal
        ShadowToast.reset();
        // Empty permission and result arrays take the same path as a denial.
        welcome.onRequestPermissionsResult(565, new String[0], new int[0]);
        assertEquals("需要您允许相机权限才能使用", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ guide

    @Test
    public void firstStartShowsTheFourGuidePages() {
        host();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = welcome.findViewById(R.id.viewpager_welcome);
        waitFor(() -> guide.getAdapter() != null);
        // The guide has exactly four pages, and each page's dot string marks its own position.
        assertEquals(4, guide.getAdapter().getCount());
        TextView dots = welcome.findViewById(R.id.identifying);
        String[] expected = {"● ○ ○ ○", "○ ● ○ ○", "○ ○ ● ○", "○ ○ ○ ●"};
        for (int i = 0; i < 4; i++) {
            // Moving without smooth scrolling makes the page change at once, so the dot text can
            // be read right after.
            guide.setCurrentItem(i, false);
            shot(welcome, "guide-" + (i + 1));
            assertEquals(expected[i], dots.getText().toString());
        }
        welcome.findViewById(R.id.experience_welcome).performClick();
        assertFalse(next(IndexActivity.class).isFinishing());
        // The experience button opens the home screen and closes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    // ------------------------------------------------------------------ home

    @Test
    public void tabsAndBackTwiceLeaves() {
        IndexActivity index = startApp();
        // assertShown requires that only the named fragment is visible; the other tabs' fragments
        // stay attached but hidden.
        assertShown(index, CommonChargeFragment.class);
        index.findViewById(R.id.car).performClick();
        assertShown(index, CarFragment.class);
        shot(index, "car");
        index.findViewById(R.id.index).performClick();
        assertShown(index, MineFragment.class);
        shot(index, "mine");
        // The selected Mine tab label takes the main colour.
        assertEquals(index.getResources().getColor(R.color.main),
                ((TextView) index.findViewById(R.id.text_index)).getCurrentTextColor());
        index.findViewById(R.id.pile).performClick();
        assertShown(index, CommonChargeFragment.class);
        // logging in from the map gives the Mine tab a fresh page in place of the old one
        index.findViewById(R.id.favorite_map).performClick();
        // The map's favourite button asks for a login with a result; that result is passed back by
        // hand with null data.
        Intent asked = shadowOf(index).getNextStartedActivityForResult().intent;
        LoginActivity login = logIn(PHONE, PSW);
        shadowOf(index).receiveResult(asked, shadowOf(login).getResultCode(), null);
        index.findViewById(R.id.index).performClick();
        assertShown(index, MineFragment.class);
        index.findViewById(R.id.pile).performClick();
        assertShown(index, CommonChargeFragment.class);

        back(index);
        // The first back press only shows the "press again" toast.
        assertEquals(index.getString(R.string.once_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
        back(index);
        // A second press within the interval finishes the home screen.
        assertTrue(index.isFinishing());
    }

    @Test
    public void backAgainAfterTwoSecondsOnlyWarns() {
        IndexActivity index = startApp();
        back(index);
        // Once 2100 ms have passed, the next press counts as a first press again, so it warns
        // without finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        back(index);
        assertFalse(index.isFinishing());
    }

    // ------------------------------------------------------------------ no network

    @Test
    public void noNetworkBannerOpensSettings() {
        IndexActivity index = startApp();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        View banner = index.findViewById(R.id.nonet_warning);
        // Clearing the active network and sending the connectivity broadcast is what makes the
        // home screen's receiver show the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shot(index, "nonet");
        banner.performClick();
        // Tapping the banner opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(index).getNextStartedActivity().getAction());

        // Restoring the saved network and broadcasting again hides the banner.
        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    // ------------------------------------------------------------------ update

    @Test
    public void newerVersionOffersUpdateAndDownloads() {
        // A newer version that is not enforced gives an offer with a decline button.
        server.setAppVersion("1.1.0", false);
        IndexActivity index = startApp();
        AlertDialog offer = waitForDialog();
        shotDialog(offer, "offer");
        assertNotNull(offer.getButton(AlertDialog.BUTTON_NEGATIVE));
        // the host's part: Android connects the bound service and creates it
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), UpdateService.class), service.get().onBind(null));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());
        service.create();

        // The download has finished once the progress dialog exists and has been closed.
        waitFor(() -> progressDialog() != null && !progressDialog().isShowing());
        ProgressBar bar = progressDialog().findViewById(R.id.progressBar);
        // The bar's maximum is 64 × 1024 = 65536.
        assertEquals(64 * 1024, bar.getMax());
        assertFalse(index.isFinishing());
        // a download that cannot be saved (a folder holds the package's name) closes its dialog too
        new File(Constants.FileConstants.APK_SAVE_ADDR + "telvotec.apk").mkdirs();
        ServiceController<UpdateService> again = Robolectric.buildService(UpdateService.class).create();
        waitFor(() -> shadowOf(again.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enforcedUpdateCannotBeDeclined_sameVersionOffersNothing() {
        server.setAppVersion("2.0.0", true);
        startApp();
        AlertDialog offer = waitForDialog();
        shotDialog(offer, "enforced");
        // An enforced update hides the decline button and cannot be cancelled.
        assertFalse(offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        assertFalse(shadowOf(offer).isCancelable());

        // A fresh server restores the default version; the dialog record and the cached version
        // config are cleared, so the check runs again from nothing.
        freshServerQuietly();
        ShadowAlertDialog.reset();
        ACache.get(app()).remove("apkVerConfig");
        IndexActivity index = startApp();
        CommonChargeFragment pile = fragment(index, CommonChargeFragment.class);
        // The cached version config returning shows that the check has finished; idling then gives
        // any offer time to show, and none must.
        waitFor(() -> ACache.get(app()).getAsObject("apkVerConfig") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(pile);
    }

    // ------------------------------------------------------------------ push

    @Test
    public void pushType30OpensTheSiteScreen() throws Exception {
        startApp();
        JPushActivity push = openNotification(new JSONObject().put("type", "30")
                .put("community_id", "2001").put("evse_code", "10010001"));
        SiteActivity site = next(SiteActivity.class);
        shot(site, "site");
        // The site screen's title comes from the server's data for community 2001.
        assertEquals("王府井充电站", ((TextView) site.findViewById(R.id.title_pole_activity)).getText().toString());
        assertEquals("10010001", site.getIntent().getStringExtra("evse_code"));
        // The push screen finishes once it has opened its target.
        assertTrue(push.isFinishing());
    }

    @Test
    public void pushType10OpensThePaymentScreen() throws Exception {
        login(startApp());
        // The order comes from an uploaded offline record, so it is unpaid.
        String order = unpaidBluetoothOrder();
        openNotification(new JSONObject().put("type", "10").put("order_id", order));
        PayActivity pay = next(PayActivity.class);
        shot(pay, "push-pay");
        assertEquals(order, pay.getIntent().getStringExtra("orderId"));
        // The default passed to getBooleanExtra is true, so the assert passes only if the screen
        // was started with isAutoPay set to false.
        assertFalse(pay.getIntent().getBooleanExtra("isAutoPay", true));
    }

    /** While a charge runs, a payment push opens nothing and keeps the charging pile's id. */
    @Test
    public void pushWhileChargingKeepsThePileId() throws Exception {
        login(startApp());
        List<Message> started = new ArrayList<>();
        // A charge is started directly, without a screen, so that the app is charging before the
        // push arrives.
        StartCharge.start(BootstrapApplication.getInstance().getHttpTool(), recorder(started), "10010001", 0, null);
        waitFor(() -> !started.isEmpty());
        assertEquals(254, started.get(0).what);
        JPushActivity push = openNotification(new JSONObject().put("type", "10").put("order_id", "1"));
        waitFor(push::isFinishing);
        // The pile id saved when the charge started survives the payment push, and the charge
        // status stays on.
        assertEquals("e1001-1", SpUtil.selectString(app(), "evse_id"));
        assertTrue(BootstrapApplication.getInstance().getChargeStatus());
    }

    // ------------------------------------------------------------------ push settings

    @Test
    public void pushSettingsAliasAndTags() {
        startApp();
        JPushSetActivity set = Robolectric.buildActivity(JPushSetActivity.class,
                new Intent(app(), JPushSetActivity.class)).setup().get();
        ((EditText) set.findViewById(R.id.et_alias)).setText("driver_1");
        shot(set, "pushset");
        set.findViewById(R.id.bt_alias).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set tag and alias success", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) set.findViewById(R.id.et_tag)).setText("beijing,vip");
        set.findViewById(R.id.bt_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set tag and alias success", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_tag)).setText("");
        set.findViewById(R.id.bt_tag).performClick();
        // The empty-tag error is shown at once, before the looper is idled.
        assertEquals(set.getString(R.string.error_tag_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) set.findViewById(R.id.et_alias)).setText("  ");
        set.findViewById(R.id.bt_alias).performClick();
        assertEquals(set.getString(R.string.error_alias_empty), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ offline records

    @Test
    public void resumeUploadsOfflineRecordsThenAsksToPay() throws Exception {
        login(startApp());
        // The cached offline record is read and uploaded by the next start.
        ACache.get(app()).put("records", records());
        IndexActivity index = startApp();
        AlertDialog ask = waitForDialog();
        shotDialog(ask, "payask");
        String order = server.lastOrderId(PHONE);
        // The uploaded record becomes a server order that is still unpaid ("1").
        assertEquals("1", server.orderStatus(order));
        // the map tab may ask first, from its own status check; the upload then empties the cache
        waitFor(() -> !ACache.get(app()).getAsJSONObject("records").keys().hasNext());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the prompt opens the bill for the uploaded order, while the home screen stays.
        assertEquals(order, next(PayActivity.class).getIntent().getStringExtra("orderId"));
        assertFalse(index.isFinishing());
    }

    // ------------------------------------------------------------------ crash report

    @Test
    public void crashIsKeptAndSentOnTheNextStart() {
        startApp();
        // The app's crash handler is called directly; it writes the crash file and sends nothing
        // yet.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("crash on purpose"));
        File crash = new File(WriteExeption.CRASH_FILE_PATH + SpUtil.getCrashFileName(app()));
        assertTrue(crash.isFile());
        assertTrue(server.crashReports().isEmpty());

        startApp();
        // On the next start the report is sent and the file deleted.
        waitFor(() -> !server.crashReports().isEmpty() && !crash.exists());
        assertTrue(server.crashReports().get(0).contains("crash on purpose"));
        assertEquals("0", server.crashReportTypes().get(0));
        // After sending, the saved crash file name is cleared to an empty string.
        assertEquals("", SpUtil.getCrashFileName(app()));
    }

    // ------------------------------------------------------------------ services

    @Test
    public void servicesLoadTheTableAndLogInAgain() {
        login(startApp());
        BootstrapApplication application = BootstrapApplication.getInstance();
        // Clearing the URL table forces GetUrlService to load it again.
        application.getApi().setUrls(null);
        GetUrlService urls = Robolectric.buildService(GetUrlService.class).create().get();
        Boolean[] got = {null};
        ((GetUrlService.MyBinder) urls.onBind(new Intent(app(), GetUrlService.class))).getService()
                .setOnGotUrlListener(b -> got[0] = b);
        // The service reports true only after the table has loaded.
        waitFor(() -> got[0] != null);
        assertTrue(got[0]);
        assertNotNull(application.getApi().getAddressByAction("loginAction"));

        int sessions = server.sessions(PHONE);
        // ReLoginService logs in again with the saved user, which adds one session on the server.
        assertEquals(Boolean.TRUE, reLogin());
        assertEquals(sessions + 1, server.sessions(PHONE));

        SpUtil.update(app(), "password", "changed1");
        // With a changed saved password the re-login reports false.
        assertEquals(Boolean.FALSE, reLogin());
    }

    // ------------------------------------------------------------------ older frame format

    @Test
    public void olderFramesBuildAndParse() {
        CommandResult stop = TransCmd.getCmdChargeStopChargeForRenter("P0001", 13800000000L);
        assertTrue(stop.isResult());
        // The command bytes are turned into hex text for the checks on the frame's start, content
        // and end.
        String frame = TransTools.bytesToString(stop.getCmd());
        assertTrue(frame.startsWith("48443330"));
        assertTrue(frame.contains("FFFFFFFFFFFFFFFF"));
        assertTrue(frame.endsWith("0A"));
        // The last two bytes are the checksum and the 0A end byte, so the body is everything
        // except the last four hex characters, and the checksum is the pair before 0A.
        String body = frame.substring(0, frame.length() - 4);
        assertEquals(TransTools.getBCC(body), frame.substring(frame.length() - 4, frame.length() - 2));
        // An older frame (no version bytes) is its length field plus 7 bytes long.
        byte[] recordId = TransCmd.getCmdGetChargeRecordId("01", "P0000001", 13800000000L).getCmd();
        assertEquals(recordId.length, TransTools.hexStringToInt(TransTools.bytesToString(recordId).substring(4, 8)) + 7);

        // A reply of command 02 with parameter 01 and body 01 is read as executed successfully.
        ComRespResult started = TransResp.getRespChargeStartCharge(reply("02", "01", "01"));
        assertTrue(started.isResult());
        assertEquals(1, started.getStatus());
        assertEquals("执行成功", started.getMsg());

        ChargeStateResult state = TransResp.getRespDataGetChargeState(
                reply("04", "02", "DC00" + "1000" + "6400" + "0500" + "1E00"));
        assertTrue(state.isResult());
        assertEquals(220, state.getVoltage());
        assertEquals(30, state.getMinute());
    }

    @Test
    public void repliesOfAnotherTypeOrBadChecksumAreRefused() {
        // A reply whose parameter byte does not match the expected type is refused.
        assertFalse(TransResp.getRespChargeStartCharge(reply("02", "02", "01")).isResult());
        byte[] bad = reply("02", "01", "01");
        // Flipping the lowest bit of the checksum byte (the one before the final 0A) makes the
        // frame fail its check.
        bad[bad.length - 2] ^= 0x01;
        assertFalse(TransResp.getRespChargeStartCharge(bad).isResult());
    }

    // ------------------------------------------------------------------ classic Bluetooth

    @Test
    public void classicLinkScansConnectsAndExchangesBytes() throws Exception {
        IndexActivity index = startApp();
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is turned on and the pole is reached by address, with no real
        // pairing.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pole = adapter.getRemoteDevice("00:11:22:33:44:55");
        BtManager bt = new BtManager(index);
        // A device found before any callback is set, and a write before any link, pass quietly.
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pole));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither this write nor the earlier broadcast has a link or callback to reach, and both
        // must pass without error.
        bt.writeData(new byte[]{0x48});
        List<BluetoothDevice> found = new ArrayList<>();
        bt.setFoundCallBack(new BtManager.FoundCallBack() {
            @Override
            public void scanTimeOut() {
            }

            @Override
            public void onBtDiscovered(BluetoothDevice device) {
                found.add(device);
            }
        });
        bt.startDiscovery();
        assertTrue(adapter.isDiscovering());
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pole));
        shadowOf(Looper.getMainLooper()).idle();
        // After the found callback is set, the same broadcast reaches it.
        assertEquals(pole, found.get(0));

        boolean[] connected = {false};
        bt.setBtConnCallBack(new BtManager.BtConnCallBack() {
            @Override
            public void connOk() {
                connected[0] = true;
            }

            @Override
            public void connFail() {
            }
        });
        List<byte[]> received = new ArrayList<>();
        bt.setBtDataCallBack(received::add);
        bt.connSocket(pole);
        waitFor(() -> connected[0]);

        // The socket is a private field, read by reflection so that its shadow streams can be
        // reached.
        Field f = BtManager.class.getDeclaredField("bluetoothSocket");
        f.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) f.get(bt);
        bt.writeData(new byte[]{0x48, 0x44, 0x45});
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] got = new byte[3];
        // A read may return fewer bytes than asked for, so the loop keeps reading until all three
        // have arrived.
        for (int n = 0; n < 3; ) n += sent.read(got, n, 3 - n);
        assertEquals("484445", TransTools.bytesToString(got));
        // Bytes fed into the socket's input come back through the data callback as one chunk.
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x01, 0x02});
        waitFor(() -> !received.isEmpty());
        assertEquals("0102", TransTools.bytesToString(received.get(0)));

        // Cancelled and linked again (on a new socket): the next write goes out on it, and it is read.
        bt.cancleConn();
        // Clearing the shadow device's static socket makes the next connect create a new socket,
        // which the assert below relies on.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                org.robolectric.shadows.ShadowBluetoothDevice.class, "bluetoothSocket", null);
        connected[0] = false;
        bt.connSocket(pole);
        waitFor(() -> connected[0]);
        BluetoothSocket again = (BluetoothSocket) f.get(bt);
        assertTrue(again != socket);
        bt.writeData(new byte[]{0x48, 0x44, 0x45});
        // The write after reconnecting goes to the new socket's output: three bytes are waiting
        // there.
        assertEquals(3, shadowOf(again).getOutputStreamSink().available());
        shadowOf(again).getInputStreamFeeder().write(new byte[]{0x03});
        waitFor(() -> received.size() == 2);
        bt.cancelDiscovery();
        bt.unregisterFoundBtReceiver();
    }

    // ------------------------------------------------------------------ local stores

    @Test
    public void bothLocalStoresKeepTheirRows() {
        StatusDB status = new StatusDB(app());
        // A row id above zero means the insert succeeded.
        assertTrue(status.insert("CD1001", "开始充电", "2024-01-01 10:00:00") > 0);
        OrderDB orders = new OrderDB(app());
        long id = orders.insert("CD1001", "10010001", "", "1", "示例充电", "演示用户", "2024-01-01 10:00:00", "");
        assertTrue(id > 0);
        // The update finds the row by the id that insert returned and changes the status to "2".
        orders.update((int) id, "CD1001", "10010001", "", "2", "示例充电", "演示用户", "2024-01-01 10:00:00", "已支付");
        try (Cursor c = orders.select()) {
            assertTrue(c.moveToFirst());
            assertEquals("2", c.getString(c.getColumnIndex(OrderDB.ORDER_STS)));
        }
        try (Cursor c = status.select()) {
            assertEquals(1, c.getCount());
        }
        // Deleting by the same id leaves the order table empty.
        orders.delete((int) id);
        try (Cursor c = orders.select()) {
            assertEquals(0, c.getCount());
        }
    }

    // ------------------------------------------------------------------ requests no screen sends

    @Test
    public void requestsAnsweredByTheServer() throws Exception {
        login(startApp());
        BootstrapApplication application = BootstrapApplication.getInstance();
        HttpTool http = application.getHttpTool();
        List<Message> got = new ArrayList<>();

        // Feedback arrives at the server's crash-report list, so the first entry is the feedback
        // text.
        SendFeedback.sendFeedback(application.getApi(), http, recorder(got), "地图加载慢", -1);
        waitFor(() -> got.size() == 1);
        assertEquals(254, got.get(0).what);
        assertEquals("地图加载慢", server.crashReports().get(0));

        // Stopping with no charge running gives what 202.
        StopCharge.stop(http, recorder(got));
        waitFor(() -> got.size() == 2);
        assertEquals(202, got.get(1).what);
        StartCharge.start(http, recorder(got), "10010001", 0, null);
        waitFor(() -> got.size() == 3);
        StopCharge.stop(http, recorder(got));
        waitFor(() -> got.size() == 4);
        assertEquals(254, got.get(3).what);
        // After a real start, stopping gives what 254, and the message object is the new order id.
        assertEquals(server.lastOrderId(PHONE), got.get(3).obj);

        // createOrder returns one address mapped to its request body, and the first key is posted
        // by hand.
        Map<String, JSONObject> deposit = CreateOrderDao.createOrder(application.getApi(), "50");
        String uri = deposit.keySet().iterator().next();
        JSONObject answer = new JSONObject(http.doPostApp(uri, deposit.get(uri)));
        assertTrue(answer.getBoolean("status"));
        // The deposit order's id begins with "D".
        assertTrue(answer.getJSONObject("data").getString("order_id").startsWith("D"));

        LoginByUniqueId.login(app(), application.getApi(), http, recorder(got));
        waitFor(() -> got.size() == 5);
        assertEquals(0xFE, got.get(4).what);
        // Login by unique id names the user after the JPush registration id.
        assertEquals(JPushInterface.getRegistrationID(app()), ((UserInfo) got.get(4).obj).getUser_name());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs the demo user in through the Mine tab and the login screen. */
    private void login(IndexActivity index) {
        index.findViewById(R.id.index).performClick();
        // The looper is idled so the Mine tab is shown before its alias is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.alias_mine).performClick();
        logIn(PHONE, PSW);
        assertEquals(PHONE, SpUtil.selectString(app(), "user_name"));
    }

    /** The host opens a JPush notification: the launch activity starts with the push's extras. */
    private JPushActivity openNotification(JSONObject extra) {
        // The launch intent carries the push extras the way the host passes them when a
        // notification is opened.
        host();
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(app(), WelcomeActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        waitFor(welcome::isFinishing);
        // Welcome starts the home screen, then the push screen on top of it (the shadow lists the
        // newest first)
        Intent started, home = null, push = null;
        // Every started activity is drained; the last match of each class wins.
        while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(IndexActivity.class.getName())) home = started;
            if (name.equals(JPushActivity.class.getName())) push = started;
        }
        // The home screen is built first so that the push screen opens on top of it.
        Robolectric.buildActivity(IndexActivity.class, home).setup();
        JPushActivity shown = Robolectric.buildActivity(JPushActivity.class, push).setup().get();
        assertEquals(extra.toString(), shown.getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA));
        return shown;
    }

    /** One Bluetooth charge record kept offline by the scan screen, as it caches them. */
    private JSONObject records() throws Exception {
        RecordDetail r = new RecordDetail();
        // The record ran from an hour ago until a minute ago and is keyed under its pole id, the
        // shape the cache expects.
        r.setLiuShuiNo(1);
        r.setUserId(Long.parseLong(PHONE));
        r.setPoleId("HD000001");
        r.setPower(1500);
        r.setStartTime(System.currentTimeMillis() - 3600000);
        r.setStopTime(System.currentTimeMillis() - 60000);
        return new JSONObject().put("HD000001", new JSONArray().put(r.toJsonObject()));
    }

    /** An unpaid order from an uploaded offline record; the pay prompt of the resume is closed. */
    private String unpaidBluetoothOrder() throws Exception {
        ACache.get(app()).put("records", records());
        startApp();
        // The resume step's pay prompt is dismissed, so the caller starts with no dialog open.
        waitForDialog().dismiss();
        return server.lastOrderId(PHONE);
    }

    private Boolean reLogin() {
        // The service is bound by hand, and the callback fills ok once the re-login answers.
        ReLoginService service = Robolectric.buildService(ReLoginService.class).create().get();
        Boolean[] ok = {null};
        ((ReLoginService.ReLoginBinder) service.onBind(new Intent(app(), ReLoginService.class))).getService()
                .setOnReLogin(b -> ok[0] = b);
        waitFor(() -> ok[0] != null);
        return ok[0];
    }

    private Handler recorder(List<Message> into) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The Looper recycles a message after handleMessage returns, so a copy is kept.
                into.add(Message.obtain(msg));
            }
        };
    }

    /** A reply frame of the older format: 4844 3330 length cm pm body 45 BCC 0A. */
    private static byte[] reply(String cm, String pm, String body) {
        // The length value is the body's byte count plus 4; for body "01" it is 1 + 4 = 5.
        String head = "4844" + "3330" + TransTools.numberToHexString(body.length() / 2 + 4, 2) + cm + pm + body + "45";
        // The checksum covers everything before it, and 0A closes the frame.
        return TransTools.stringToBytes(head + TransTools.getBCC(head) + "0A");
    }

    private void freshServerQuietly() {
        // The running server is stopped before a new one starts; a start failure is turned into an
        // AssertionError.
        stopServer();
        try {
            startServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private AlertDialog waitForDialog() {
        // Only a showing alert dialog counts, so one that has been dismissed does not end the
        // wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Dialog progressDialog() {
        // Picks the first shown dialog holding a progress bar, or returns null while there is
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.progressBar) != null) return d;
        }
        return null;
    }

    private void shotDialog(Dialog dialog, String name) {
        View root = dialog.getWindow().getDecorView();
        // Widths and heights are at least 1, because creating a bitmap fails on zero, which a
        // dialog that has not been laid out reports.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bm));
        // Shots go to the folder named by the screens.dir property, target/screens by default.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, name + ".png"))) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void back(IndexActivity index) {
        // Both a key-down and a key-up are sent, so handlers of either event see a complete press.
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(IndexActivity index, Class<T> type) {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of that type, or null.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void assertShown(IndexActivity index, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            // Each attached fragment must be visible exactly when it is of the named type; the
            // failure message names the fragment's class.
            assertEquals(f.getClass().getSimpleName(), type.isInstance(f), !f.isHidden());
        }
        assertNotNull(fragment(index, type));
    }
}
