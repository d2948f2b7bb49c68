/*
 * Robolectric tests that drive the charging app from its home map through the station popup,
 * favourites, search, the scan-to-charge mode screen, reservations, ratings and the guidance
 * screen. They check both what the screens show and what the `server` object records for piles,
 * orders and balances. Each test starts the app, logged in as DEMO or another phone where a step
 * needs an account, and moves the map with the inherited finger helpers. It then picks up each
 * screen the app opens with next(). Steps that wait on replies go through waitFor, and the main
 * looper is idled or advanced wherever the app posts work. The private helpers at the end build
 * the longer paths: logIn and scan answer the activity results the app asks for, openReservation
 * and reserve walk to a booking, and row and find locate views by their text.
 */
package cn.com.telvotec.site;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.client.android.Intents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.telvotec.R;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.ui.FavoriteActivity;
import cn.com.telvotec.ui.GuideActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.balance.RechargeActivity;
import cn.com.telvotec.ui.bt.BleScanActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.order.ChargeActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;
import cn.com.telvotec.ui.site.CommonChargeFragment;
import cn.com.telvotec.ui.site.EvaluateSiteActivity;
import cn.com.telvotec.ui.site.ReservationActivity;
import cn.com.telvotec.ui.site.ReservationDetailActivity;
import cn.com.telvotec.ui.site.SearchSiteActivity;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.ui.view.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map and its toolbar, favourites, search, charge mode, reservations, rating and
 * navigation.
 */
public class SiteTest extends MapRun {

    /**
     * Second station, used where a test needs one that is not drawn after the first load; the
     * tests pan east to bring it on screen.
     */
    static final double GM_LAT = 39.9087, GM_LNG = 116.4605;     // 国贸充电站
    /**
     * Phone of the demo account most tests log in as; balance checks below expect it to hold 20000
     * before any reservation.
     */
    static final String DEMO = "13800000000";

    /** When set, the location service has no position yet when the app starts. */
    private boolean noFix;

    /**
     * Runs super.host() first so the base setup is in place, then, only when noFix is set, clears
     * the last known location of every provider the shadow LocationManager lists, so the app
     * starts with no fix.
     */
    @Override
    protected void host() {
        super.host();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        if (noFix) {
            for (String provider : lm.getAllProviders()) {
                shadowOf(lm).setLastKnownLocation(provider, null);
            }
        }
    }

    /**
     * The first load draws 王府井 but not 国贸; only after panning far enough east does a reload draw
     * 国贸.
     */
    @Test
    public void mapShowsStationsAndReloadsWhenPanned() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        // A short 60-pixel drag is made before looking for the marker, the same nudge tapStation
        // makes when the station is off screen.
        drag(map, -60);
        waitFor(() -> markerAt(map, WFJ_LAT, WFJ_LNG));
        shot(index, "map");
        // Asserts two things at once: 国贸's marker is not drawn yet, and 王府井 is still on screen
        // after the nudge.
        assertFalse(markerAt(map, GM_LAT, GM_LNG) || !onScreen(map, WFJ_LAT, WFJ_LNG));
        // 国贸 lies 5 km east, beyond the first load's radius: dragging there reloads the stations.
        for (int i = 0; i < 3; i++) {
            // Three drags of 300 pixels each, 900 pixels in all, move the view far enough east to
            // trigger the reload.
            drag(map, -300);
        }
        waitFor(() -> markerAt(map, GM_LAT, GM_LNG));
        shot(index, "map-panned");
    }

    @Test
    public void beforeTheFirstFixTheMapWaitsForIt() {
        // Must be set before startApp so that host() clears the providers' last positions during
        // app start.
        noFix = true;
        IndexActivity index = startApp();
        logIn(index, R.id.scaner, DEMO);         // the login reloads the map: no position to load around yet
        noFix = false;
        host();                                  // the position comes
        tapStation(index, WFJ_LAT, WFJ_LNG);
    }

    @Test
    public void popupShowsStationAndTogglesFavourite() {
        // The popup is reached only after the map has a location and the user is logged in.
        IndexActivity index = loggedIn(DEMO);
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        assertEquals("王府井充电站", text(popup, R.id.name_window));
        // The distance is matched by pattern because it depends on the fixed user position and
        // rounding; only the 1.xx km form and the address are fixed.
        assertTrue(text(popup, R.id.distance_window).matches("约1\\.\\d\\dKM  \\|  北京市东城区王府井大街1号"));
        assertEquals("快充1个，慢充2个", text(popup, R.id.chargeCount));
        // favourite() leaves the popup showing 已收藏, so the click below is the cancelling one.
        favourite(popup);
        popup.findViewById(R.id.favorite_popup).performClick();
        waitFor(() -> "收藏".equals(text(popup, R.id.favoriteText)));
        assertEquals("已取消", toast());

        popup.findViewById(R.id.charge).performClick();
        next(ChargeActivity.class);
        popup.findViewById(R.id.discuss_popup).performClick();
        SiteActivity comment = next(SiteActivity.class);
        assertTrue(comment.getIntent().getBooleanExtra("publish", false));
        // Only the discuss click's screen carries the publish extra; its navigation text is read
        // through the guide screen it opens.
        assertTrue(navigate(comment, R.id.v_guide_distance).matches("直线距离约1\\.\\d\\d公里"));   // from where the user is
        popup.findViewById(R.id.window_select).performClick();
        SiteActivity site = next(SiteActivity.class);
        assertEquals("王府井充电站", text(site.getWindow().getDecorView(), R.id.title_pole_activity));
    }

    @Test
    public void favouriteTogglesAfterTheMapReloads() {
        IndexActivity index = loggedIn(DEMO);
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        // the stations are reloaded while the popup is open (as when favourites come back changed)
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            // Delivers a favourites result to every fragment of the map screen, so whichever one
            // handles GO_FAVORITE reloads the stations.
            f.onActivityResult(CommonChargeFragment.GO_FAVORITE, Activity.RESULT_OK, null);
        }
        // Gives the reload two seconds of wall-clock time before toggling; waitFor keeps polling
        // until the clock passes that point.
        long reloaded = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > reloaded);
        favourite(popup);
        popup.findViewById(R.id.favorite_popup).performClick();
        waitFor(() -> "收藏".equals(text(popup, R.id.favoriteText)));
        assertEquals("已取消", toast());
    }

    @Test
    public void toolbarLocatesAndOpensBluetooth() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        // The camera is centred on the user only after the location arrives, so the drag must
        // follow this wait.
        waitFor(() -> map.getMap().getLocationData() != null);
        shot(index, "toolbar");
        drag(map, -300);
        // After a 300-pixel drag the user's position is more than 5 pixels from the centre, so
        // nearCentre fails until the locate button recentres.
        assertFalse(nearCentre(map, LAT, LNG));
        index.findViewById(R.id.location_map).performClick();
        waitFor(() -> nearCentre(map, LAT, LNG));

        logIn(index, R.id.bluetooth, DEMO);    // not logged in: Bluetooth asks for the login first
        index.findViewById(R.id.bluetooth).performClick();
        // The Bluetooth click after login must start the scan screen directly; the next started
        // activity is checked by class name.
        assertEquals(BleScanActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanOpensChargeModeOrTellsWhyNot() {
        IndexActivity index = loggedIn(DEMO);
        // Each scan resets dialogs first, so dialogText reads the dialog raised by that code only.
        scan(index, "10010003");                   // 故障
        assertEquals(index.getString(R.string.site_fault), dialogText());
        scan(index, "10030002");                   // 未联网
        assertEquals(index.getString(R.string.site_offline), dialogText());
        scan(index, "99999999");                   // unknown code: the server's message
        assertEquals("未找到编码为99999999的充电桩", dialogText());
        scan(index, "10010002");
        // A working pile opens the mode screen with the scanned code passed as evse_code.
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        assertEquals("10010002", mode.getIntent().getStringExtra("evse_code"));
    }

    @Test
    public void searchKeepsHistory() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        index.findViewById(R.id.title).performClick();
        SearchSiteActivity search = next(SearchSiteActivity.class);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("充电站");
        search.findViewById(R.id.search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(list, "王府井充电站") != null);
        shot(search, "search");
        View found = row(list, "王府井充电站");
        list.performItemClick(found, list.getPositionForView(found), 0);
        next(SiteActivity.class);
        // Finishing the first search screen lets the second one read the saved history afresh.
        search.finish();

        index.findViewById(R.id.title).performClick();
        SearchSiteActivity again = next(SearchSiteActivity.class);
        ListView history = again.findViewById(R.id.historyListView);
        assertTrue(row(history, "充电站") != null);
        shot(again, "history");
        // The last row of the history list is clicked and the 充电站 entry must then disappear.
        history.getChildAt(history.getChildCount() - 1).performClick();
        waitFor(() -> row(history, "充电站") == null);
    }

    @Test
    public void favouritesListNavigateOpenAndSwipeToCancel() {
        IndexActivity index = loggedIn(DEMO);
        favourite(tapStation(index, WFJ_LAT, WFJ_LNG));
        index.findViewById(R.id.favorite_map).performClick();
        FavoriteActivity fav = next(FavoriteActivity.class);
        ListView list = fav.findViewById(R.id.listView);
        waitFor(() -> row(list, "王府井充电站") != null);
        shot(fav, "favourites");
        View row = row(list, "王府井充电站");
        assertTrue(text(row, R.id.addrAndDistance).matches("约1\\.\\d\\dKM  \\|  北京市东城区王府井大街1号"));

        // Position 0 is passed because the favourites list holds only this one station at this
        // point.
        list.performItemClick(row, 0, 0);
        assertEquals("王府井充电站", text(next(SiteActivity.class).getWindow().getDecorView(), R.id.title_pole_activity));
        row.findViewById(R.id.discuss).performClick();
        SiteActivity comment = next(SiteActivity.class);
        assertTrue(comment.getIntent().getBooleanExtra("publish", false));
        assertTrue(navigate(comment, R.id.v_guide_distance).matches("直线距离约1\\.\\d\\d公里"));
        row.findViewById(R.id.navi).performClick();
        next(GuideActivity.class);

        // The row's swipe menu holds the two-line label 取消 and 收藏, matched exactly by find below.
        swipeLeft(list, row);
        shot(fav, "swiped");
        View menu = find(row, "取消\n收藏");
        menu.performClick();
        waitFor(() -> row(list, "王府井充电站") == null);
        assertEquals("已取消", toast());
        // Cancelling sets RESULT_OK on the favourites screen, which is the result the map screen
        // reads to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(fav).getResultCode());
    }

    @Test
    public void twoQuickCancelsRemoveTheirOwnRows() {
        IndexActivity index = loggedIn(DEMO);
        favourite(tapStation(index, WFJ_LAT, WFJ_LNG));
        MapView map = index.findViewById(R.id.mapview);
        // Drags 200 pixels at a time, at most five times, stopping as soon as 国贸 is on screen;
        // tapStation adds its own nudge if needed.
        for (int i = 0; i < 5 && !onScreen(map, GM_LAT, GM_LNG); i++) {
            drag(map, -200);
        }
        favourite(tapStation(index, GM_LAT, GM_LNG));
        index.findViewById(R.id.favorite_map).performClick();
        FavoriteActivity fav = next(FavoriteActivity.class);
        ListView list = fav.findViewById(R.id.listView);
        waitFor(() -> row(list, "国贸充电站") != null && row(list, "王府井充电站") != null);
        for (String name : new String[]{"王府井充电站", "国贸充电站"}) {   // the second before the first reply
            swipeLeft(list, row(list, name));
            // The row is looked up again after the swipe because the list's children may be
            // re-laid out.
            find(row(list, name), "取消\n收藏").performClick();
        }
        // Passes only when both cancels removed their own rows, leaving no children in the list.
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void chargeModeStartsACharge() {
        IndexActivity index = loggedIn(DEMO);
        scan(index, "10020001");
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        // durationDiv picks charging by time, and the 30 typed below is the duration the start
        // uses.
        click(mode, R.id.durationDiv);
        ((EditText) mode.findViewById(R.id.mDuration)).setText("30");
        shot(mode, "mode");
        click(mode, R.id.startCharge);
        // The start polls the pile, so the charging screen appears only as the looper clock moves
        // on.
        ChargingActivity charging = nextAsTimePasses(ChargingActivity.class);
        assertEquals("e1002-1", charging.getIntent().getStringExtra("evse_id"));
        assertTrue(mode.isFinishing());
        // The pile and order states are checked in the test server, not only on screen.
        assertEquals("1", server.pileStatus("10020001"));
        assertEquals("0", server.orderStatus(server.lastOrderId(DEMO)));

        // back on the map, the charging mark shows and opens the charging screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(index);
        // The charging mark is looked at only after a pause and resume of the map screen, as when
        // the user comes back to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(index);
        View mark = index.findViewById(R.id.chargeStatus);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        assertEquals("e1002-1", next(ChargingActivity.class).getIntent().getStringExtra("evse_id"));
    }

    @Test
    public void startRefusals() {
        IndexActivity index = loggedIn(DEMO);
        // Without a duration the first start is refused by toast; with full-charge mode chosen the
        // pile answers with a dialog.
        scan(index, "10020002");                   // the car is not plugged in
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        click(mode, R.id.startCharge);
        assertEquals(mode.getString(R.string.notInputDuration), toast());
        click(mode, R.id.fullDiv);
        // Clearing recorded dialogs makes the wait below see only a dialog raised by this start.
        ShadowDialog.reset();
        click(mode, R.id.startCharge);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(mode.getString(R.string.start_normal_charge_tip), dialogText());
        // The refused start leaves the pile's server status unchanged.
        assertEquals("0", server.pileStatus("10020002"));
    }

    @Test
    public void chargesForAnotherAccount() {
        // The for-other section is shown only because this account has inner accounts to charge
        // for.
        IndexActivity index = loggedIn(DEMO);    // holds an inner account of 示例充电, as do 张工 and 李工
        scan(index, "10020001");
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        Spinner accounts = mode.findViewById(R.id.mSpinner);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.chargeForOtherDiv).getVisibility());
        click(mode, R.id.fullDiv);
        click(mode, R.id.chargeForOtherDiv);
        // Index 1 of the spinner is the entry asserted below; idling lets the spinner's selection
        // callbacks run.
        accounts.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名:13800000002 姓名:李工 车牌号:京B10002", accounts.getSelectedItem());
        shot(mode, "for-other");
        ShadowDialog.reset();
        click(mode, R.id.startCharge);
        waitFor(() -> {
            // Each poll advances the looper clock by 500 ms so the start's polling can finish and
            // raise its dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        assertEquals("启动成功", dialogText());
        assertEquals("1", server.pileStatus("10020001"));
        assertEquals("0", server.orderStatus(server.lastOrderId("13800000002")));    // 李工's charge
        // The order is booked to the chosen account, so the demo account has none.
        assertEquals(0, server.orderCount(DEMO));
    }

    @Test
    public void reservesAPile() {
        IndexActivity index = loggedIn(DEMO);
        reserve(index);
        assertEquals("4", server.pileStatus("10010001"));
        // The reservation takes the ¥5 deposit; the balance counts hundredths of a yuan, so 20000
        // becomes 19500.
        assertEquals(20000 - 500, server.balance(DEMO));
        assertEquals(View.VISIBLE, index.findViewById(R.id.reservation_map).getVisibility());   // the map's reservation mark
    }

    @Test
    public void reservesWholeHoursFromTheWheel() {
        ReservationActivity reserve = openReservation(loggedIn(DEMO));    // 1号交流桩: up to 60 minutes
        click(reserve, R.id.otherTime);
        // The custom-time click opens the wheel dialog, taken as the latest dialog.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelView)).setSeletion(1);
        ((WheelView) wheels.findViewById(R.id.wheelView2)).setSeletion(0);
        wheels.findViewById(R.id.sure).performClick();
        // First wheel at position 1 and second at 0 read as one hour and no minutes, inside the
        // pile's 60-minute limit.
        assertEquals("1小时 0分钟", text(reserve.getWindow().getDecorView(), R.id.otherTimeT));
        click(reserve, R.id.submit);
        waitFor(reserve::isFinishing);
        assertEquals("4", server.pileStatus("10010001"));
    }

    @Test
    public void shortBalanceAsksToRecharge() {
        // A balance of 100, that is 1.00元, is below the 5.00元 deposit, so the submit is refused.
        server.addUser("13900000001", "123456", 100);
        ReservationActivity reserve = openReservation(loggedIn("13900000001"));
        click(reserve, R.id.min30);
        ShadowDialog.reset();
        click(reserve, R.id.submit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The positive button of this refusal dialog is the route to the recharge screen.
        assertEquals("余额不足，预约需要押金5.00元，请先充值", dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(RechargeActivity.class);
        assertEquals("0", server.pileStatus("10010001"));
        // Refusal takes nothing: the balance and the pile state stay as they were.
        assertEquals(100, server.balance("13900000001"));
    }

    @Test
    public void myReservationOpensTheSiteAndCancels() {
        IndexActivity index = loggedIn(DEMO);
        reserve(index);
        ReservationDetailActivity mine = myReservation(index);
        View root = mine.getWindow().getDecorView();
        assertEquals("1号交流桩 | 北京市东城区王府井大街1号", text(root, R.id.nameAndAddr));
        // A 15-minute reservation shows 14 or 15 whole minutes left, depending on how much time
        // passed since it was made.
        assertTrue(text(root, R.id.reservationStatus).matches("预约将在1[45]分钟\\d+秒后过期"));
        assertEquals("5.00元", text(root, R.id.reservationCost));
        mine.findViewById(R.id.nameAndAddr).performClick();
        SiteActivity site = next(SiteActivity.class);
        assertEquals("王府井充电站", text(site.getWindow().getDecorView(), R.id.title_pole_activity));
        assertEquals("1001", ((Pole) site.getIntent().getSerializableExtra("site")).getPole_id());   // its articles
        // 39.914 is the start of WFJ_LAT, so the guide ends at 王府井.
        assertTrue(navigate(site, R.id.v_guide_end_coord).contains("39.914"));

        mine.findViewById(R.id.cancel).performClick();
        waitFor(mine::isFinishing);
        assertEquals(mine.getString(R.string.reservation_detail_cancel_succ), toast());
        assertEquals("0", server.pileStatus("10010001"));
        // Cancelling returns the 500 deposit in full.
        assertEquals(20000, server.balance(DEMO));
        assertEquals(View.GONE, index.findViewById(R.id.reservation_map).getVisibility());
    }

    @Test
    public void chargeNowStartsOnTheReservedPile() {
        IndexActivity index = loggedIn(DEMO);
        reserve(index);
        ReservationDetailActivity mine = myReservation(index);
        mine.findViewById(R.id.startCharge).performClick();
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        click(mode, R.id.fullDiv);
        click(mode, R.id.startCharge);
        nextAsTimePasses(ChargingActivity.class);
        // Starting a charge from the reservation also closes the reservation screen.
        assertTrue(mine.isFinishing());
        assertEquals("1", server.pileStatus("10010001"));
        assertEquals(20000, server.balance(DEMO));       // the deposit came back
        assertEquals(View.GONE, index.findViewById(R.id.reservation_map).getVisibility());
    }

    @Test
    public void ratesAChargingService() {
        IndexActivity index = loggedIn(DEMO);
        server.addPaidOrders(DEMO, 1);
        String order = server.lastOrderId(DEMO);
        EvaluateSiteActivity eva = evaluate(index, order);
        ListView list = eva.findViewById(R.id.listView);
        RatingBar speed = row(list, "充电速度").findViewById(R.id.v_eva_rating);
        assertEquals(0f, speed.getRating(), 0.01);
        // A tap at half the bar's width is expected to give 3 stars.
        tap(speed, speed.getWidth() * 0.5f);
        assertEquals(3f, speed.getRating(), 0.01);
        // items left unrated: the screen refuses and sends nothing (the submit below is the first)
        eva.findViewById(R.id.submit).performClick();
        waitFor(() -> find(eva.getWindow().getDecorView(), eva.getString(R.string.eva_not_complete)) != null);
        assertFalse(eva.isFinishing());
        rate(list, "服务态度");
        rate(list, "环境卫生");
        ((EditText) eva.findViewById(R.id.evaContent)).setText("很方便");
        shot(eva, "evaluate");
        eva.findViewById(R.id.submit).performClick();
        waitFor(eva::isFinishing);
        assertEquals(eva.getString(R.string.eva_site_succ), toast());

        // the same order a second time: the server's refusal, and the screen stays
        EvaluateSiteActivity again = evaluate(index, order);
        ListView list2 = again.findViewById(R.id.listView);
        rate(list2, "服务态度");
        rate(list2, "充电速度");
        rate(list2, "环境卫生");
        again.findViewById(R.id.submit).performClick();
        // The server's refusal text is searched anywhere under the screen's decor view.
        waitFor(() -> find(again.getWindow().getDecorView(), "该订单已评价") != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void navigateOpensGuidance() {
        IndexActivity index = startApp();
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        // No login is needed for navigation from the popup.
        popup.findViewById(R.id.nav_popup).performClick();
        GuideActivity guide = next(GuideActivity.class);
        View end = guide.findViewById(R.id.v_guide_end_block);
        // The guide screen shows its end block with the station's coordinates.
        assertEquals(View.VISIBLE, end.getVisibility());
        assertTrue(text(guide.getWindow().getDecorView(), R.id.v_guide_end_coord).contains("39.914"));
    }

    // ------------------------------------------------------------------ helpers

    /** Navigate on a site screen: a text of the guide it opens. */
    private String navigate(SiteActivity site, int id) {
        // Clicks the site screen's navigation and reads one text view from the guide screen that
        // opens.
        site.findViewById(R.id.navi_pole_acitivity).performClick();
        return text(next(GuideActivity.class).getWindow().getDecorView(), id);
    }

    /**
     * Waits for the first location before logging in, so the login's map reload has a position to
     * load around.
     */
    private IndexActivity loggedIn(String phone) {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        logIn(index, R.id.scaner, phone);
        return index;
    }

    /** Taps a button that asks a logged-out user to log in, and logs in with password 123456. */
    private void logIn(IndexActivity index, int button, String phone) {
        // The button asks for a login first; logIn(phone, password) completes the login screen it
        // opened.
        index.findViewById(button).performClick();
        LoginActivity login = logIn(phone, "123456");
        // Hands the login result back to the map screen as RESULT_OK, as the platform would on
        // return.
        shadowOf(index).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        // Removes the next for-result start recorded for the map screen so the following steps do
        // not meet it.
        shadowOf(index).getNextStartedActivityForResult();
    }

    /** Scans a code with the camera screen the app starts; the host hands back zxing's answer. */
    private void scan(IndexActivity index, String code) {
        // Clears dialogs so the wait at the end sees only the dialog this scan may raise.
        ShadowDialog.reset();
        index.findViewById(R.id.scaner).performClick();
        // The scanner was started for a result; its intent is kept to answer it with the code.
        Intent asked = shadowOf(index).getNextStartedActivityForResult().intent;
        // Drains every recorded start, so the wait below and later next() calls see only what the
        // scan result triggers.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the camera screen: the host answers for it below
        }
        // Builds the reply in zxing's format, with the code under its result key.
        Intent answer = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code);
        shadowOf(index).receiveResult(asked, Activity.RESULT_OK, answer);
        // The scan ends either in a refusal dialog or in a new screen; the wait stops on whichever
        // comes first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(app()).peekNextStartedActivity() != null);
    }

    /** The favourite button of the popup, from "收藏" to "已收藏". */
    private void favourite(View popup) {
        // Expects the popup to start at 收藏; the wait passes once its label turns to 已收藏.
        popup.findViewById(R.id.favorite_popup).performClick();
        waitFor(() -> "已收藏".equals(text(popup, R.id.favoriteText)));
        assertEquals("收藏成功...", toast());
    }

    /** 王府井's site screen, its pile list, and the reserve button of its first pile. */
    private ReservationActivity openReservation(IndexActivity index) {
        // Goes popup, site screen, pile list; the pile rows load asynchronously, hence the wait.
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        popup.findViewById(R.id.window_select).performClick();
        SiteActivity site = next(SiteActivity.class);
        ListView rows = ((PullToRefreshListView) site.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(rows, "1号交流桩") != null);
        // The reserve button is inside the 1号交流桩 row, found by its text.
        row(rows, "1号交流桩").findViewById(R.id.reservation).performClick();
        return next(ReservationActivity.class);
    }

    /** Reserves 王府井's first pile for a quarter of its 60 minutes. */
    private void reserve(IndexActivity index) {
        ReservationActivity reserve = openReservation(index);
        // The ¥5 shown here is the deposit later taken from the balance.
        assertEquals("¥5", text(reserve.getWindow().getDecorView(), R.id.reservationCost));
        click(reserve, R.id.min15);
        shot(reserve, "reserve");
        click(reserve, R.id.submit);
        // The screen closes on a successful reservation, before the success toast is read.
        waitFor(reserve::isFinishing);
        assertEquals(index.getString(R.string.reservation_succ), toast());
    }

    /** The reservation mark on the map opens my reservation. */
    private ReservationDetailActivity myReservation(IndexActivity index) {
        // The reservation mark is visible only while a reservation exists.
        index.findViewById(R.id.reservation_map).performClick();
        ReservationDetailActivity mine = next(ReservationDetailActivity.class);
        // allViews becomes visible once the reservation details are loaded, so the test waits for
        // it before reading them.
        waitFor(() -> mine.findViewById(R.id.allViews).getVisibility() == View.VISIBLE);
        shot(mine, "reservation");
        return mine;
    }

    /** The host starts the rating screen for an order (nothing in the app does). */
    private EvaluateSiteActivity evaluate(IndexActivity index, String orderId) {
        // Started from the map screen with the order id extra, then taken up with next().
        index.startActivity(new Intent(index, EvaluateSiteActivity.class).putExtra("orderId", orderId));
        EvaluateSiteActivity eva = next(EvaluateSiteActivity.class);
        ListView list = eva.findViewById(R.id.listView);
        // Returns only after the rating items are loaded into the list.
        waitFor(() -> row(list, "充电速度") != null);
        return eva;
    }

    /** Five stars for a rating item. */
    private static void rate(ListView list, String item) {
        RatingBar stars = row(list, item).findViewById(R.id.v_eva_rating);
        // A tap 2 pixels from the right edge falls on the last star.
        tap(stars, stars.getWidth() - 2);
    }

    /** next(type) while the clock runs on: the charge start polls the pile once a second. */
    private <T extends Activity> T nextAsTimePasses(Class<T> type) {
        // Each poll advances the main looper clock by 500 ms, so the once-a-second pile poll can
        // run; peeking does not consume the start.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(app()).peekNextStartedActivity() != null
                    && type.getName().equals(shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        });
        // Takes the start that the peek above found of this type.
        return next(type);
    }

    /** A finger drawn from the right of a list row to its left (the main looper does not run). */
    private static void swipeLeft(ListView list, View row) {
        // Starts 20 pixels inside the right edge at the row's vertical middle.
        int y = row.getTop() + row.getHeight() / 2, x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        // All events share one downTime t, so they form a single gesture.
        dispatch(list, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) {
            // Six moves of 40 pixels each carry the finger 240 pixels left.
            dispatch(list, t, MotionEvent.ACTION_MOVE, x - 40 * i, y);
        }
        // The up event lands at x - 240, where the last move ended, so the gesture ends without a
        // jump.
        dispatch(list, t, MotionEvent.ACTION_UP, x - 240, y);
    }

    /**
     * Down and up at the same point in the view's vertical middle, with x chosen by the caller.
     */
    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        dispatch(v, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f);
        dispatch(v, t, MotionEvent.ACTION_UP, x, v.getHeight() / 2f);
    }

    private static boolean nearCentre(MapView map, double lat, double lng) {
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        // Both axes must lie within 5 pixels of the centre; with a width of 1080, x from 536 to
        // 544 passes.
        return Math.abs(p.x - map.getWidth() / 2) < 5 && Math.abs(p.y - map.getHeight() / 2) < 5;
    }

    /** A tap on a ButterKnife-bound view; its click debouncing ends when the main looper runs. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling ends the debounce, so a next click on the same screen is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Runs posted work first so a toast shown from a callback is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        // Fails with an exception when the id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog, which alert dialogs fill with
        // their message.
        TextView m = d.findViewById(android.R.id.message);
        return m.getText().toString();
    }

    /** The list row that holds a TextView with this text, or null. */
    private static View row(ListView list, String s) {
        // Only the rows laid out now are list children, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), s) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The TextView under v that shows this text, or null. */
    private static View find(View v, String s) {
        // The match is on the whole text, so a two-line label must be given with its newline.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Depth first: the first match in child order is returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither v nor any view below it shows the text.
        return null;
    }
}
