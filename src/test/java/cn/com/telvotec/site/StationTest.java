/*
 * Robolectric tests that drive the station screen reached from the home map, using helpers
 * inherited from MapRun. Each test opens a station from its marker or from search, then checks the
 * pile rows, the details tab, the station map, the article list, publishing and comments against
 * what the test server returns. The private helpers at the end find views by exact text in a
 * list's attached rows, switch tabs by clicking the tab strip's child views and waiting for a view
 * to be shown, and read the latest toast after draining the main looper. Some steps depend on
 * server state carried between screens, such as a follow made on one SiteActivity showing on a new
 * one, so the order of steps within a test matters.
 */
package cn.com.telvotec.site;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.com.telvotec.MediaStoreStandIn;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.GuideActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.PublishActivity;
import cn.com.telvotec.ui.ShowImgWithVpActivity;
import cn.com.telvotec.ui.ShowPicAcitivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.ui.site.SiteMapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site screen: piles, details, the station map, articles, publishing and comments. */
public class StationTest extends MapRun {

    /**
     * Logs in, opens the station and checks its title and tab labels. It then follows a pile,
     * confirms on a freshly opened screen that the follow came back from the server, and unfollows
     * it. Finally it checks that charge and navigate start their activities with the pile code and
     * the station's latitude.
     */
    @Test
    public void siteScreenFollowsAndChargesAPile() {
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        assertEquals("王府井充电站", text(site, R.id.title_pole_activity));
        TabLayout tabs = site.findViewById(R.id.tablayout_pole_activity);
        // This station has three tabs, while the other operator's station further down has two, so
        // tab indexes differ per station.
        assertEquals(3, tabs.getTabCount());
        assertEquals("充电桩", tabs.getTabAt(0).getText().toString());
        assertEquals("动态", tabs.getTabAt(2).getText().toString());

        // The label "1号交流桩" is asserted by evseList's wait, so every row lookup below has rows to
        // search.
        ListView rows = evseList(site);
        assertEquals("空闲", text(row(rows, "1号交流桩"), R.id.status));
        assertEquals("故障", text(row(rows, "3号交流桩"), R.id.status));
        // The row is looked up again after each click instead of being kept, so a child view the
        // list rebinds is still found by its label.
        row(rows, "1号交流桩").findViewById(R.id.basicInfo).performClick();
        // After the tap on basicInfo, waitFor polls until operatingDiv becomes visible, so the
        // clicks on its buttons that follow act on shown views.
        waitFor(() -> row(rows, "1号交流桩").findViewById(R.id.operatingDiv).getVisibility() == View.VISIBLE);
        row(rows, "1号交流桩").findViewById(R.id.focus).performClick();
        waitFor(() -> "已关注".equals(text(row(rows, "1号交流桩"), R.id.focus)));
        assertEquals(site.getString(R.string.focus_succ), toast());
        shot(site, "piles");

        // the server keeps the follow: the site opened again shows it
        site.finish();
        SiteActivity again = openSite(index);
        ListView rows2 = evseList(again);
        assertEquals("已关注", text(row(rows2, "1号交流桩"), R.id.focus));
        // Unfollowing on the second screen must flip the label back and give the cancel toast; the
        // string resource is read through the finished first screen.
        row(rows2, "1号交流桩").findViewById(R.id.focus).performClick();
        waitFor(() -> "关注".equals(text(row(rows2, "1号交流桩"), R.id.focus)));
        assertEquals(site.getString(R.string.cancel_focus_succ), toast());

        // The charge button hands the pile code to ChargeModleActivity under the "evse_code"
        // extra.
        row(rows2, "1号交流桩").findViewById(R.id.charge).performClick();
        ChargeModleActivity mode = next(ChargeModleActivity.class);
        assertEquals("10010001", mode.getIntent().getStringExtra("evse_code"));
        mode.finish();

        // The navigate button on the station screen opens the guide with the station's coordinates
        // as its end point.
        again.findViewById(R.id.navi_pole_acitivity).performClick();
        GuideActivity guide = next(GuideActivity.class);
        assertTrue(text(guide, R.id.v_guide_end_coord).contains("39.914"));
    }

    /**
     * Saves the loaded station screen's state through Instrumentation and builds a new
     * SiteActivity from the same intent and bundle; the pile list and details tab must still load.
     */
    @Test
    public void siteScreenRecreatedFromSavedState() {
        SiteActivity site = openSite(startApp());
        // The pile list is awaited first so the state is saved after the initial load, not
        // mid-request.
        evseList(site);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(site, saved);
        // setup(saved) runs the new activity through create, start, restore, resume and visible
        // with the bundle.
        SiteActivity again = Robolectric.buildActivity(SiteActivity.class, site.getIntent()).setup(saved).get();
        evseList(again);
        tab(again, 1, R.id.allPoleMsg);
        assertEquals("北京市东城区王府井大街1号", text(again, R.id.address));
    }

    /**
     * With photos and the station's latitude left out of the detail reply, the details tab shows
     * the no-photo view. The distance equals the one in detailsPhotosAndStationMap, which shows
     * the listed station's position was used.
     */
    @Test
    public void detailsWithoutPhotosOrPosition() {
        server.leaveOut("pic");                  // the station's detail sends no photos
        server.leaveOut("charge_station_lat");   // nor a latitude: the listed station's one counts
        // For this station tab 1 is the details page; the call waits until allPoleMsg is shown.
        View details = tab(openSite(startApp()), 1, R.id.allPoleMsg);
        assertEquals(View.VISIBLE, details.findViewById(R.id.noPoleImg).getVisibility());
        assertEquals("距离约: 1.29KM", text(details, R.id.distanceT));
    }

    /**
     * Checks every field of the details tab, opens the photo viewer, then the station map with its
     * info window, panning, relocation and navigation.
     */
    @Test
    public void detailsPhotosAndStationMap() {
        IndexActivity index = startApp();
        SiteActivity site = openSite(index);
        View details = tab(site, 1, R.id.allPoleMsg);
        shot(site, "details");
        assertEquals("北京市东城区王府井大街1号", text(details, R.id.address));
        assertEquals("距离约: 1.29KM", text(details, R.id.distanceT));
        assertEquals("示例充电", text(details, R.id.severName));
        assertEquals("快充1个", text(details, R.id.fastSum));
        assertEquals("慢充2个", text(details, R.id.slow_sum));
        assertEquals("开放时间：00:00-24:00", text(details, R.id.openTime));
        assertEquals("停车费:前2小时免费", text(details, R.id.parkFee));
        GridView prices = details.findViewById(R.id.payWayGrid);
        // The price grid holds three entries; only the first one's text is checked.
        assertEquals(3, prices.getAdapter().getCount());
        assertEquals("交流电费:1.20元/度", prices.getAdapter().getItem(0).toString());
        assertEquals("2张", text(details, R.id.imgSum));
        ((android.widget.ScrollView) details.findViewById(R.id.allPoleMsg).getParent()).scrollTo(0, 10000);
        shot(site, "details-prices");

        details.findViewById(R.id.poleImg).performClick();
        ShowImgWithVpActivity photos = next(ShowImgWithVpActivity.class);
        // The photo viewer gets the picture URLs as a string list under "data": two entries, the
        // second built from the station's second file hash.
        ArrayList<String> urls = photos.getIntent().getStringArrayListExtra("data");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).endsWith("/api/pub/api/get_file/hash/seed/station_1001b"));
        photos.finish();

        // the address opens the station map
        details.findViewById(R.id.addrFrame).performClick();
        SiteMapActivity map = next(SiteMapActivity.class);
        MapView mapView = map.findViewById(R.id.mapView);
        // Waits for both the device location and a marker at the station's coordinates before the
        // map is touched.
        waitFor(() -> mapView.getMap().getLocationData() != null && markerAt(mapView, WFJ_LAT, WFJ_LNG));
        shot(map, "station-map");
        assertEquals("王府井充电站", text(map, R.id.title));
        assertEquals("北京市东城区王府井大街1号", text(mapView, R.id.addr));
        // The station's coordinates are projected to screen pixels so the marker can be tapped
        // where the map draws it.
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(WFJ_LAT, WFJ_LNG));
        touch(mapView, MotionEvent.ACTION_DOWN, 20, 40);              // the map ground hides the window
        touch(mapView, MotionEvent.ACTION_UP, 20, 40);
        // With the info window gone, its navi button is no longer in the map view.
        assertNull(mapView.findViewById(R.id.navi));
        // Each tap is an ACTION_DOWN followed by ACTION_UP at the same point, just above the
        // projected station point.
        touch(mapView, MotionEvent.ACTION_DOWN, p.x, p.y - 8);       // the marker shows it again
        touch(mapView, MotionEvent.ACTION_UP, p.x, p.y - 8);
        assertNotNull(mapView.findViewById(R.id.navi));

        // The drag pans the map so its centre moves east of the station by more than 0.001
        // degrees; the location button must then bring it back to LAT/LNG within 1e-6.
        drag(mapView, -300);
        assertTrue(mapView.getMap().getMapStatus().target.longitude > WFJ_LNG + 0.001);
        map.findViewById(R.id.location).performClick();
        waitFor(() -> Math.abs(mapView.getMap().getMapStatus().target.longitude - LNG) < 1e-6);
        assertEquals(LAT, mapView.getMap().getMapStatus().target.latitude, 1e-6);

        // The navi button belongs to the info window restored by the marker tap, so this depends
        // on that tap having worked.
        mapView.findViewById(R.id.navi).performClick();
        GuideActivity guide = next(GuideActivity.class);
        assertTrue(text(guide, R.id.v_guide_end_coord).contains("39.914"));
    }

    /**
     * Text of an article the server already holds; rows are found by exact equality with this
     * text.
     */
    static final String SEED_ARTICLE = "车位充足，桩都能用，晚上也有人值班。";

    /**
     * Adds 11 articles for the logged-in user on station 1001, then checks a first page of 10, a
     * second load that brings the list to 12 and praising the seed article. It also checks that a
     * refresh keeps the counted praise and that tapping the article opens its detail.
     */
    @Test
    public void articlesPagePraiseAndOpen() {
        server.addPoleArticles("13800000000", "1001", 11);
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        PullToRefreshListView pull = articles(site);
        ListView list = pull.getRefreshableView();
        shot(site, "articles");
        assertEquals(10, articleCount(list));
        pull(pull, true);
        waitFor(() -> articleCount(list) == 12);
        // Once the last page is in, the mode is PULL_FROM_START only, so pulling up for more is
        // turned off.
        assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        // row() only searches attached children, so the list is scrolled back to the top where the
        // seed article's row is laid out.
        list.setSelection(0);
        waitFor(() -> row(list, SEED_ARTICLE) != null);
        View row = row(list, SEED_ARTICLE);
        assertEquals("演示用户", text(row, R.id.name_article_item));
        assertEquals("0", text(row, R.id.praise));
        row.findViewById(R.id.praise).performClick();
        // Praise goes from "0" to "1" on the same row.
        waitFor(() -> "1".equals(text(row(list, SEED_ARTICLE), R.id.praise)));
        // pulled down again, the list shows the praise the server counted
        pull(pull, false);
        waitFor(() -> articleCount(list) == 10 && row(list, SEED_ARTICLE) != null
                && "1".equals(text(row(list, SEED_ARTICLE), R.id.praise)));

        View open = row(list, SEED_ARTICLE);
        // getPositionForView gives the adapter position including any header, which is what the
        // item-click listener receives.
        list.performItemClick(open, list.getPositionForView(open), 0);
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        assertEquals(SEED_ARTICLE, text(detail, R.id.content));
    }

    /**
     * Logs in, opens the publish screen from the articles tab and takes a photo through the camera
     * request. It then rotates the screen and publishes after network failures. The new article,
     * with its one picture, must show in the list, and the opened picture must be red.
     */
    @Test
    public void publishAnArticleWithAPhoto() throws Exception {
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        PullToRefreshListView pull = articles(site);
        // Installed before the publish screen opens; MediaStoreStandIn.file then turns the camera
        // intent's EXTRA_OUTPUT into a file that writeJpeg fills.
        MediaStoreStandIn.install();
        site.findViewById(R.id.publish_pole).performClick();
        // The site screen's request is kept so its result can be delivered back after the publish
        // screen finishes.
        Intent asked = shadowOf(site).getNextStartedActivityForResult().intent;
        PublishActivity pub = next(PublishActivity.class);
        ((EditText) pub.findViewById(R.id.content_publish_activity)).setText("快充桩半小时充到八成，推荐。");
        GridView grid = pub.findViewById(R.id.gridview_publish_activity);
        // The grid starts with one cell; tapping its image is what asks for the camera.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.img_ammeter_item).performClick();
        Intent camera = shadowOf(pub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the host's camera writes its picture where it was asked to
        MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED);
        // The result carries no data intent: the picture is already at the output location, and
        // the grid must grow from 1 to 2 children.
        shadowOf(pub).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> grid.getChildCount() == 2);
        // a rotation keeps the photo
        Bundle state = new Bundle();
        // From here on only the rebuilt screen is used; the photo must come back from the saved
        // bundle alone.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(pub, state);
        PublishActivity turned = Robolectric.buildActivity(PublishActivity.class, pub.getIntent()).setup(state).get();
        GridView kept = turned.findViewById(R.id.gridview_publish_activity);
        waitFor(() -> kept.getChildCount() == 2);
        shot(turned, "article-publish");
        // without network, and with the network lost after the photo is up, send can be tapped again
        publishAfterFailures(turned);
        assertEquals("发表成功...", toast());
        // The publish screen's result code goes back to the site screen under its own request
        // intent, after which the new article is awaited in the list.
        shadowOf(site).receiveResult(asked, shadowOf(turned).getResultCode(), null);

        ListView list = pull.getRefreshableView();
        waitFor(() -> row(list, "快充桩半小时充到八成，推荐。") != null);
        GridView pics = row(list, "快充桩半小时充到八成，推荐。").findViewById(R.id.gridview_article_item);
        assertEquals(View.VISIBLE, pics.getVisibility());
        // The article row's picture grid is visible and holds exactly the one photo taken.
        assertEquals(1, pics.getAdapter().getCount());
        shot(site, "listed");
        waitFor(() -> pics.getChildCount() == 1);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        ShowPicAcitivity pic = next(ShowPicAcitivity.class);
        android.widget.ImageView img = pic.findViewById(R.id.v_show_pic_img);
        waitFor(() -> img.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        Bitmap bm = ((android.graphics.drawable.BitmapDrawable) img.getDrawable()).getBitmap();
        // The centre pixel is checked with margins because JPEG is lossy: a pure red written as
        // (255, 0, 0) may come back as, say, (250, 8, 6), which still passes.
        int c = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
        shot(pic, "article-photo");
    }

    /**
     * Logged in, opening the seed article and posting a comment must add the comment row, show the
     * success toast and empty the input.
     */
    @Test
    public void articleDetailPostsAComment() {
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        ListView list = articles(site).getRefreshableView();
        waitFor(() -> row(list, SEED_ARTICLE) != null);
        View open = row(list, SEED_ARTICLE);
        list.performItemClick(open, list.getPositionForView(open), 0);
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        assertEquals("演示用户", text(detail, R.id.name));
        ListView comments = detail.findViewById(R.id.listView);
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("同意，晚上来充过一次。");
        detail.findViewById(R.id.commit).performClick();
        waitFor(() -> row(comments, "同意，晚上来充过一次。") != null);
        assertEquals(detail.getString(R.string.create_comment_succ), toast());
        assertEquals("", text(detail, R.id.commentEdit));
        shot(detail, "comment");
    }

    /**
     * At the second station, an offline pile refuses charging and a pile without rights refuses
     * reservation without starting ReservationActivity. A follow made on a second copy of the
     * screen then makes this screen's stale row get the server's already-followed reply. The
     * details tab shows no photos.
     */
    @Test
    public void pilesThatCannotBeUsedAndAStaleFollow() {
        IndexActivity index = loggedIn();
        SiteActivity site = searchSite(index, "中关村", "中关村充电站");
        ListView rows = evseList(site);
        assertEquals("未联网", text(row(rows, "2号交流桩"), R.id.status));
        row(rows, "2号交流桩").findViewById(R.id.charge).performClick();
        assertEquals(site.getString(R.string.site_offline), toast());
        row(rows, "3号交流桩").findViewById(R.id.reservation).performClick();
        assertEquals(site.getString(R.string.no_competence_reservate), toast());
        // started() drains every pending start, so this also clears the queue for later checks.
        assertTrue(!started(site, cn.com.telvotec.ui.site.ReservationActivity.class));

        // the same station opened again on top: a follow there leaves this screen's row stale
        SiteActivity top = searchSite(index, "中关村", "中关村充电站");
        ListView topRows = evseList(top);
        row(topRows, "1号交流桩").findViewById(R.id.focus).performClick();
        waitFor(() -> "已关注".equals(text(row(topRows, "1号交流桩"), R.id.focus)));
        top.finish();
        // Reset so the wait below stops on the new reply's toast and not on the earlier follow
        // toast.
        ShadowToast.reset();
        row(rows, "1号交流桩").findViewById(R.id.focus).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已关注该充电桩", toast());

        // a station without photos says so
        tab(site, 1, R.id.noPoleImg);
        assertEquals(View.GONE, site.findViewById(R.id.poleImgFrame).getVisibility());
    }

    /**
     * Without login, follow and charge each lead to LoginActivity, publishing shows a toast and
     * starts no PublishActivity, and commenting on an article asks to log in.
     */
    @Test
    public void withoutLoginTheSiteAsksToLogIn() {
        IndexActivity index = startApp();
        SiteActivity site = openSite(index);
        ListView rows = evseList(site);
        row(rows, "1号交流桩").findViewById(R.id.focus).performClick();
        next(LoginActivity.class).finish();
        row(rows, "1号交流桩").findViewById(R.id.charge).performClick();
        next(LoginActivity.class).finish();

        ListView list = articles(site).getRefreshableView();
        site.findViewById(R.id.publish_pole).performClick();
        assertEquals(site.getString(R.string.login_first), toast());
        next(LoginActivity.class).finish();
        // The check runs after the login screen was taken, so it looks only at what the publish
        // tap started.
        assertTrue(!started(site, PublishActivity.class));

        View open = row(list, SEED_ARTICLE);
        list.performItemClick(open, list.getPositionForView(open), 0);
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("想评论一下");
        detail.findViewById(R.id.commit).performClick();
        assertEquals("您还未登录", toast());
        next(LoginActivity.class);
    }

    /**
     * A station of another operator has two tabs with details first, showing the app server's
     * placeholder name, two price entries and one photo. Its second tab shows the empty view and
     * hides the article list.
     */
    @Test
    public void anotherOperatorsStationShowsTheAppServersDetails() {
        IndexActivity index = startApp();
        SiteActivity site = searchSite(index, "朝阳公园", "朝阳公园停车场充电点");
        TabLayout tabs = site.findViewById(R.id.tablayout_pole_activity);
        assertEquals(2, tabs.getTabCount());
        assertEquals("详情", tabs.getTabAt(0).getText().toString());
        View details = tab(site, 0, R.id.allPoleMsg);
        shot(site, "other-operator");
        assertEquals("亲，数据正在收集中", text(details, R.id.severName));
        assertEquals("快充2个", text(details, R.id.fastSum));
        assertEquals("开放时间：06:00-22:00", text(details, R.id.openTime));
        GridView prices = details.findViewById(R.id.payWayGrid);
        assertEquals(2, prices.getAdapter().getCount());
        assertEquals("直流:1.60元/度", prices.getAdapter().getItem(1).toString());
        assertEquals("1张", text(details, R.id.imgSum));

        // Tab 1 here waits for the "nothing" view, and the articles list must be GONE.
        tab(site, 1, R.id.nothing);
        assertEquals(View.GONE, site.findViewById(R.id.autolist_pole_activity).getVisibility());
    }

    /**
     * Publishing two characters and commenting only spaces are both refused. With the server
     * stopped, a comment and a publish both fail, the texts are kept, the send button can be used
     * again and the publish screen stays open.
     */
    @Test
    public void shortTextsAndAFailedRequestAreRefused() {
        IndexActivity index = loggedIn();
        SiteActivity site = openSite(index);
        ListView list = articles(site).getRefreshableView();
        site.findViewById(R.id.publish_pole).performClick();
        PublishActivity pub = next(PublishActivity.class);
        EditText content = pub.findViewById(R.id.content_publish_activity);
        content.setText("好的");
        pub.findViewById(R.id.send_publish_activity).performClick();
        // Two characters is below the minimum of three, so the error sits on the field and send
        // stays clickable.
        assertEquals("发表内容不能少于3个字", content.getError().toString());
        assertTrue(pub.findViewById(R.id.send_publish_activity).isClickable());

        View open = row(list, SEED_ARTICLE);
        list.performItemClick(open, list.getPositionForView(open), 0);
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("   ");
        detail.findViewById(R.id.commit).performClick();
        assertEquals("请输入发表内容", toast());

        // the server can't be reached: the text stays for another try
        server.stop();
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("信号不好也想评论");
        detail.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.exe_tip), toast());
        assertEquals("信号不好也想评论", text(detail, R.id.commentEdit));

        // The publish screen is still alive under the detail screen, so its views can be driven
        // directly.
        content.setText("今天桩都空着。");
        pub.findViewById(R.id.send_publish_activity).performClick();
        waitFor(() -> pub.findViewById(R.id.send_publish_activity).isClickable());
        assertEquals("网络请求出错，请检查网络后重试", toast());
        assertTrue(!pub.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Whether the screen has started an activity of this class (since last asked). */
    private static boolean started(Activity a, Class<?> type) {
        boolean found = false;
        org.robolectric.shadows.ShadowActivity.IntentForResult i;
        while ((i = shadowOf(a).getNextStartedActivityForResult()) != null) {
            found |= i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(type.getName());
        }
        return found;
    }

    /** Searches from the map's search bar and opens the result with this name. */
    private SiteActivity searchSite(IndexActivity index, String query, String name) {
        index.findViewById(R.id.title).performClick();
        cn.com.telvotec.ui.site.SearchSiteActivity search = next(cn.com.telvotec.ui.site.SearchSiteActivity.class);
        ((EditText) search.findViewById(R.id.searchEdit)).setText(query);
        search.findViewById(R.id.search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(list, name) != null);
        View found = row(list, name);
        list.performItemClick(found, list.getPositionForView(found), 0);
        return next(SiteActivity.class);
    }

    /** Opens the articles tab and waits for its first page. */
    private PullToRefreshListView articles(SiteActivity site) {
        // Index 2 assumes the three-tab layout; the publish button being shown marks the articles
        // page.
        tab(site, 2, R.id.publish_pole);
        PullToRefreshListView pull = site.findViewById(R.id.autolist_pole_activity);
        // Waits for at least one article, so callers can look up rows right away.
        waitFor(() -> articleCount(pull.getRefreshableView()) > 0);
        return pull;
    }

    /** Articles the list holds (without the list's own header and footer). */
    private static int articleCount(ListView list) {
        // The adapter count includes headers and footers: one header, one footer and 10 articles
        // give 12, so 10 is returned. A missing adapter counts as 0.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the site screen's tab and waits until the page shows the view. */
    private View tab(SiteActivity site, int position, int shownId) {
        TabLayout tabs = site.findViewById(R.id.tablayout_pole_activity);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        waitFor(() -> {
            View v = site.findViewById(shownId);
            // isShown also requires every ancestor to be visible, which rules out a page that is
            // laid out but hidden.
            return v != null && v.getVisibility() == View.VISIBLE && v.isShown();
        });
        // The whole window is returned, not the page, so lookups search every tab.
        return site.getWindow().getDecorView();
    }

    /**
     * Starts the app and waits for a location fix, so the map is ready. It then taps the scan
     * button, logs in with the test account and feeds RESULT_OK back to the home screen.
     * Afterwards it removes one pending start-for-result entry from the home screen.
     */
    private IndexActivity loggedIn() {
        IndexActivity index = startApp();
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        index.findViewById(R.id.scaner).performClick();
        LoginActivity login = logIn("13800000000", "123456");
        shadowOf(index).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        shadowOf(index).getNextStartedActivityForResult();
        return index;
    }

    /** Taps the station's marker on the home map, then the popup's body: the site screen. */
    private SiteActivity openSite(IndexActivity index) {
        View popup = tapStation(index, WFJ_LAT, WFJ_LNG);
        popup.findViewById(R.id.window_select).performClick();
        return next(SiteActivity.class);
    }

    /**
     * Every station used has a pile labelled "1号交流桩", so its row appearing marks the list as
     * loaded.
     */
    private ListView evseList(SiteActivity site) {
        ListView rows = ((PullToRefreshListView) site.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> row(rows, "1号交流桩") != null);
        return rows;
    }

    private static String toast() {
        // Running the main looper's queued work first lets a toast posted from a callback count;
        // the result is null if none was shown since the last reset.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that step.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /**
     * Depth-first over the view tree with exact equality, so "1号交流桩" does not match a TextView
     * reading "1号交流桩 快充".
     */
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
