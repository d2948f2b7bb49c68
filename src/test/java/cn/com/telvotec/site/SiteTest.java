package cn.com.telvotec.site;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.client.android.Intents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.GuideActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.order.ChargeActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;
import cn.com.telvotec.ui.site.ReservationActivity;
import cn.com.telvotec.ui.site.ReservationDetailActivity;
import cn.com.telvotec.ui.site.SearchSiteActivity;
import cn.com.telvotec.ui.site.SiteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map, the site screen, reserving and starting a charge (jobs M1-M6, M12, M14-M16, M18). */
public class SiteTest extends AppRun {

    static final double WFJ_LAT = 39.9142, WFJ_LNG = 116.4108;   // 王府井充电站
    static final double GM_LAT = 39.9087, GM_LNG = 116.4605;     // 国贸充电站

    @Test
    public void m1MapShowsStationsAndReloadsWhenPanned() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        drag(map, -60);
        waitFor(() -> markerAt(map, WFJ_LAT, WFJ_LNG));
        shot(index, "M1-map");
        assertFalse(markerAt(map, GM_LAT, GM_LNG) || !onScreen(map, WFJ_LAT, WFJ_LNG));
        // 国贸 lies 5 km east, beyond the first load's radius: dragging there reloads the stations.
        for (int i = 0; i < 3; i++) {
            drag(map, -300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        waitFor(() -> markerAt(map, GM_LAT, GM_LNG));
        shot(index, "M1-map-panned");
    }

    @Test
    public void m2PopupShowsStationAndTogglesFavourite() {
        IndexActivity index = loggedIn();
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        shot(index, "M2-popup");
        assertEquals("王府井充电站", text(popup, R.id.name_window));
        assertTrue(text(popup, R.id.distance_window).matches("约1\\.\\d\\dKM  \\|  北京市东城区王府井大街1号"));
        assertEquals("快充1个，慢充2个", text(popup, R.id.chargeCount));

        popup.findViewById(R.id.favorite_popup).performClick();
        waitFor(() -> "已收藏".equals(text(popup, R.id.favoriteText)));
        assertEquals("收藏成功...", toast());
        popup.findViewById(R.id.favorite_popup).performClick();
        waitFor(() -> "收藏".equals(text(popup, R.id.favoriteText)));
        assertEquals("已取消", toast());

        popup.findViewById(R.id.charge).performClick();
        next(ChargeActivity.class);
        popup.findViewById(R.id.window_select).performClick();
        SiteActivity site = next(SiteActivity.class);
        assertEquals("王府井充电站", text(site.getWindow().getDecorView(), R.id.title_pole_activity));
    }

    @Test
    public void m3ToolbarOpensSearchAndReservation() {
        IndexActivity index = loggedIn();
        index.findViewById(R.id.title).performClick();
        SearchSiteActivity search = next(SearchSiteActivity.class);
        search.finish();
        index.findViewById(R.id.reservation_map).performClick();
        next(ReservationDetailActivity.class);
    }

    @Test
    public void m4ScanOpensChargeModeOrTellsWhyNot() {
        IndexActivity index = loggedIn();
        scan(index, "10010003");                   // 故障
        assertEquals(index.getString(R.string.site_fault), dialogText());
        scan(index, "10030002");                   // 未联网
        assertEquals(index.getString(R.string.site_offline), dialogText());
        scan(index, "99999999");                   // unknown code: the server's message
        assertTrue(dialogText().length() > 0);
        scan(index, "10010002");
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        assertEquals("10010002", mode.getIntent().getStringExtra("evse_code"));
    }

    @Test
    public void m5m6m15SiteScreenReservesAPile() {
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        ListView rows = evseList(site);
        View row = row(rows, "1号交流桩");
        assertEquals("空闲", text(row, R.id.status));
        assertEquals("故障", text(row(rows, "3号交流桩"), R.id.status));
        row.findViewById(R.id.reservation).performClick();
        Intent asked = shadowOf(site).getNextStartedActivityForResult().intent;
        ReservationActivity reserve = next(ReservationActivity.class);
        reserve.findViewById(R.id.min15).performClick();
        shot(reserve, "M15-reserve");
        reserve.findViewById(R.id.submit).performClick();
        waitFor(reserve::isFinishing);
        assertEquals(index.getString(R.string.reservation_succ), toast());
        assertEquals("4", server.pileStatus("10010001"));
        shadowOf(site).receiveResult(asked, Activity.RESULT_OK, null);
        waitFor(() -> "已预约".equals(text(row(rows, "1号交流桩"), R.id.status)));
        shot(site, "M6-piles");

        // M16: my reservation, then cancel it
        index.findViewById(R.id.reservation_map).performClick();
        ReservationDetailActivity mine = next(ReservationDetailActivity.class);
        waitFor(() -> mine.findViewById(R.id.allViews).getVisibility() == View.VISIBLE);
        shot(mine, "M16-reservation");
        assertTrue(text(mine.getWindow().getDecorView(), R.id.nameAndAddr).startsWith("1号交流桩"));
        mine.findViewById(R.id.cancel).performClick();
        waitFor(mine::isFinishing);
        assertEquals("0", server.pileStatus("10010001"));
    }

    @Test
    public void m14ChargeModeStartsACharge() {
        IndexActivity index = loggedIn();
        scan(index, "10020001");
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        mode.findViewById(R.id.durationDiv).performClick();
        ((EditText) mode.findViewById(R.id.mDuration)).setText("30");
        shot(mode, "M14-mode");
        mode.findViewById(R.id.startCharge).performClick();
        waitFor(() -> !"0".equals(server.pileStatus("10020001")));
        next(ChargingActivity.class);
    }

    @Test
    public void m12SearchKeepsHistory() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        index.findViewById(R.id.title).performClick();
        SearchSiteActivity search = next(SearchSiteActivity.class);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("充电站");
        search.findViewById(R.id.search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(list, "王府井充电站") != null);
        shot(search, "M12-search");
        View found = row(list, "王府井充电站");
        list.performItemClick(found, list.getPositionForView(found), 0);
        next(SiteActivity.class);
        search.finish();

        index.findViewById(R.id.title).performClick();
        SearchSiteActivity again = next(SearchSiteActivity.class);
        ListView history = again.findViewById(R.id.historyListView);
        assertTrue(row(history, "充电站") != null);
        shot(again, "M12-history");
        history.getChildAt(history.getChildCount() - 1).performClick();
        waitFor(() -> row(history, "充电站") == null);
    }

    @Test
    public void m18NavigateOpensGuidance() {
        // the host's storage, where the navigation SDK keeps its folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IndexActivity index = startApp();
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        popup.findViewById(R.id.nav_popup).performClick();
        GuideActivity guide = next(GuideActivity.class);
        View end = guide.findViewById(R.id.v_guide_end_block);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertTrue(text(guide.getWindow().getDecorView(), R.id.v_guide_end_coord).contains("39.914"));
    }

    // ------------------------------------------------------------------ helpers

    private IndexActivity loggedIn() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        index.findViewById(R.id.scaner).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_login_activity)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_login_activity)).setText("123456");
        login.findViewById(R.id.login_login).performClick();
        waitFor(login::isFinishing);
        shadowOf(index).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        shadowOf(index).getNextStartedActivityForResult();
        return index;
    }

    /** Scans a code with the camera screen the app starts; the host hands back zxing's answer. */
    private void scan(IndexActivity index, String code) {
        ShadowDialog.reset();
        index.findViewById(R.id.scaner).performClick();
        Intent asked = shadowOf(index).getNextStartedActivityForResult().intent;
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the camera screen: the host answers for it below
        }
        Intent answer = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code);
        shadowOf(index).receiveResult(asked, Activity.RESULT_OK, answer);
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(app()).peekNextStartedActivity() != null);
    }

    private SiteActivity openSite(IndexActivity index) {
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        popup.findViewById(R.id.window_select).performClick();
        return next(SiteActivity.class);
    }

    private ListView evseList(SiteActivity site) {
        ListView rows = ((PullToRefreshListView) site.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(rows, "1号交流桩") != null);
        return rows;
    }

    /** Taps the station's marker on the home map and returns the popup it opens. */
    private View tapStation(IndexActivity index, double lat, double lng) {
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        if (!onScreen(map, lat, lng)) {
            drag(map, -60);
        }
        waitFor(() -> markerAt(map, lat, lng));
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 8);
        touch(map, MotionEvent.ACTION_UP, p.x, p.y - 8);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** A one-finger drag across the map by dx pixels. */
    private void drag(MapView map, int dx) {
        int x = map.getWidth() / 2, y = map.getHeight() / 2;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(map, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y);
        }
        touch(map, MotionEvent.ACTION_UP, x + dx, y);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static boolean onScreen(MapView map, double lat, double lng) {
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        return p.x > 10 && p.y > 30 && p.x < map.getWidth() - 10 && p.y < map.getHeight();
    }

    /** Whether the map draws a marker icon just above the position (not the plain map ground). */
    private static boolean markerAt(MapView map, double lat, double lng) {
        if (!onScreen(map, lat, lng)) {
            return false;
        }
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        Bitmap bm = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bm));
        int c = bm.getPixel(p.x, p.y - 10);
        return c != 0xFFF2EFE9 && c != 0xFFE0DCD4;
    }

    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d.findViewById(android.R.id.message);
        return m.getText().toString();
    }

    /** The list row that holds a TextView with this text, or null. */
    private static View row(ListView list, String s) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), s)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean holds(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
