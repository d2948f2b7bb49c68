/*
 * Exercises the car circle feed, publishing with pictures, a circle page, help and about, feedback
 * writing, listing and failures, and a station's photo pager under Robolectric against the server.
 * Pictures are followed end to end by colour. mediaImage writes a coloured JPEG to external
 * storage and registers it with the media store helpers, the app uploads it, and shows checks the
 * centre pixel of what a later screen downloads. Screen results are passed back by hand through
 * back and receiveResult, and pickers are found with startedForResult. carTab, login and help
 * bring the index screen into the state each test starts from.
 */
package cn.com.telvotec.circle;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import org.junit.Test;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.MediaStoreStandIn;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.AboutUsActivity;
import cn.com.telvotec.ui.FeedbackDetailActivity;
import cn.com.telvotec.ui.HelpAndFeedBackActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.ShowPicAcitivity;
import cn.com.telvotec.bean.CarCircle;
import cn.com.telvotec.ui.carcircle.CircleActivity;
import cn.com.telvotec.ui.carcircle.PublishCircleActivity;
import cn.com.telvotec.ui.info.FeedBackActivity;
import cn.com.telvotec.ui.info.FeedbackListActivity;
import cn.com.telvotec.ui.ShowImgWithVpActivity;
import cn.com.telvotec.ui.site.ArticleDetailActivity;
import cn.com.telvotec.ui.site.SearchSiteActivity;
import cn.com.telvotec.ui.site.SiteActivity;
import android.support.v4.view.ViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car circle and feedback. */
public class CircleTest extends AppRun {

    @Test
    public void feed() {
        IndexActivity index = startApp();
        ListView list = carTab(index);
        shot(index, "feed");
        View row = rowWithTitle(list, "#冬天续航怎么保持#");
        TextView praise = row.findViewById(R.id.praise_item_trend);
        String before = praise.getText().toString();
        praise.performClick();
        // The expected count is the shown one plus one, so "12" becomes "13"; parseInt throws if
        // the label is not a plain number.
        String after = String.valueOf(Integer.parseInt(before) + 1);
        // The row is looked up again by title each time, because the list may rebind its children
        // when it refreshes and the old view could then show another item.
        waitFor(() -> after.equals(((TextView) rowWithTitle(list, "#冬天续航怎么保持#").findViewById(R.id.praise_item_trend)).getText().toString()));
        row = rowWithTitle(list, "#冬天续航怎么保持#");
        row.findViewById(R.id.singleImg).performClick();
        ShowPicAcitivity pic = next(ShowPicAcitivity.class);
        ImageView img = pic.findViewById(R.id.v_show_pic_img);
        // Waits for a drawable with a positive width, that is, a loaded picture.
        waitFor(() -> img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() > 0);
        shot(pic, "feed-photo");
        // The row tap goes through the list with the row's own position, as a user tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        ArticleDetailActivity detail = next(ArticleDetailActivity.class);
        shot(detail, "article");
    }

    @Test
    public void publishWithPictures() throws Exception {
        IndexActivity index = startApp();
        ListView list = carTab(index);
        login(index);
        index.findViewById(R.id.addArticle).performClick();
        PublishCircleActivity pub = next(PublishCircleActivity.class);
        // The media store helpers are installed before any picture is picked or taken.
        mediaStore();
        ((EditText) pub.findViewById(R.id.title_publish_activity)).setText("周末去郊外充电");
        ((EditText) pub.findViewById(R.id.content_publish_activity)).setText("怀柔新开了一个充电站，环境很好，推荐大家去。");
        GridView grid = pub.findViewById(R.id.gridview_publish_activity);
        // album
        addCell(grid).performClick();
        shot(pub, "choose");
        ((View) dialogView(R.id.album_alterphoto)).performClick();
        // The album option starts a chooser, and the result hands back the content Uri of a green
        // photo.
        Intent album = startedForResult(pub, Intent.ACTION_CHOOSER);
        shadowOf(pub).receiveResult(album, Activity.RESULT_OK, new Intent().setData(mediaImage("green.jpg", Color.GREEN)));
        // camera
        addCell(grid).performClick();
        ((View) dialogView(R.id.camera_alterphoto)).performClick();
        Intent camera = startedForResult(pub, MediaStore.ACTION_IMAGE_CAPTURE);
        // Writes a red photo to the file the app named in EXTRA_OUTPUT, as a camera app would.
        MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED);
        // the process is killed while the camera is open (no dialog any more); a new one restores the screen
        android.os.Bundle state = new android.os.Bundle();
        // Saves the screen's state while the camera is open.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(pub, state);
        java.lang.reflect.Field dialog = PublishCircleActivity.class.getDeclaredField("photoDialog");
        dialog.setAccessible(true);
        // photoDialog is static, so set(null, null) clears it for the class, as a new process
        // would start without it.
        dialog.set(null, null);
        // The new instance is created from the saved state with the same intent.
        PublishCircleActivity again = Robolectric.buildActivity(PublishCircleActivity.class, pub.getIntent()).setup(state).get();
        // The camera result comes with no data intent, so the new instance must find the picture
        // from its restored state alone.
        shadowOf(again).callOnActivityResult(3003, Activity.RESULT_OK, null);
        GridView kept = again.findViewById(R.id.gridview_publish_activity);
        // Three cells: the green and red pictures plus the add cell.
        waitFor(() -> kept.getChildCount() == 3);
        shot(again, "circle-publish");
        // without network, and with the network lost after the first picture is up, send can be tapped again
        publishAfterFailures(again);
        // Hands the publish screen's result back to the index screen.
        back(again, index);
        // The published title comes back in the feed wrapped in #.
        waitFor(() -> rowWithTitle(list, "#周末去郊外充电#") != null);
        View row = rowWithTitle(list, "#周末去郊外充电#");
        GridView pics = row.findViewById(R.id.gridview_item_trend);
        assertEquals(2, pics.getAdapter().getCount());
        // Order is checked as well: green from the album first, red from the camera second.
        waitFor(() -> pics.getChildCount() == 2 && shows(pics.getChildAt(0), Color.GREEN) && shows(pics.getChildAt(1), Color.RED));
        shot(index, "feed-published");
    }

    @Test
    public void circlePage() {
        startApp();
        // The circle is built directly and passed as the carcircle extra, so the page opens
        // without going through the feed.
        CarCircle circle = new CarCircle();
        circle.setCircle_id("1");
        circle.setCircle_name("比亚迪车友圈");
        circle.setPhoto_url("/api/pub/api/get_file/hash/seed/brand_byd");
        CircleActivity page = Robolectric.buildActivity(CircleActivity.class,
                new Intent(app(), CircleActivity.class).putExtra("carcircle", circle)).setup().get();
        ListView list = page.findViewById(R.id.listview_carcircle);
        // Waits for rows and for a known feed title among them.
        waitFor(() -> list.getAdapter().getCount() > 0 && rowWithTitle(list, "#冬天续航怎么保持#") != null);
        assertEquals("比亚迪车友圈", ((TextView) page.findViewById(R.id.title)).getText().toString());
        shot(page, "circle");
    }

    @Test
    public void helpAndAbout() {
        IndexActivity index = startApp();
        HelpAndFeedBackActivity help = help(index);
        help.findViewById(R.id.aboutUs).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.v_about_version)).getText().toString().contains("1."));
    }

    @Test
    public void writeFeedbackWithPictures() throws Exception {
        IndexActivity index = startApp();
        carTab(index);
        login(index);
        HelpAndFeedBackActivity help = help(index);
        help.findViewById(R.id.feedback).performClick();
        FeedbackListActivity mine = next(FeedbackListActivity.class);
        mine.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity write = next(FeedBackActivity.class);
        mediaStore();
        ((EditText) write.findViewById(R.id.editText)).setText("扫码后充电桩没有反应，等了五分钟才开始充电。");
        RecyclerView cells = write.findViewById(R.id.recyclerView);
        // The last cell of the picture list is the add cell.
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.img).performClick();
        Intent picker = startedForResult(write, Intent.ACTION_GET_CONTENT);
        Intent picked = new Intent();
        // The two pictures come back as ClipData, as from a multi-select picker.
        picked.setClipData(new ClipData("pics", new String[]{"image/jpeg"}, new ClipData.Item(mediaImage("a.jpg", Color.BLUE))));
        picked.getClipData().addItem(new ClipData.Item(mediaImage("b.jpg", Color.YELLOW)));
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, picked);
        shot(write, "feedback");
        write.findViewById(R.id.commit).performClick();
        waitFor(write::isFinishing);
        assertEquals("成功提交", ShadowToast.getTextOfLatestToast());
        View row = feedbackRow(help, "扫码后充电桩没有反应，等了五分钟才开始充电。");
        // imgTagImg marks a feedback row that carries pictures.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgTagImg).getVisibility());
        row.findViewById(R.id.contentFrame).performClick();
        FeedbackDetailActivity thread = next(FeedbackDetailActivity.class);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        GridView pics = rows.getChildAt(0).findViewById(R.id.gridView);
        // Both pictures must come back in the order they were picked.
        waitFor(() -> pics.getChildCount() == 2 && shows(pics.getChildAt(0), Color.BLUE) && shows(pics.getChildAt(1), Color.YELLOW));
        shot(thread, "feedback-thread-pictures");
    }

    @Test
    public void feedbackListAndThread() {
        IndexActivity index = startApp();
        carTab(index);
        login(index);
        HelpAndFeedBackActivity help = help(index);
        help.findViewById(R.id.feedback).performClick();
        FeedbackListActivity mine = next(FeedbackListActivity.class);
        mine.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity write = next(FeedBackActivity.class);
        ((EditText) write.findViewById(R.id.editText)).setText("希望增加国贸附近的快充桩数量。");
        write.findViewById(R.id.commit).performClick();
        waitFor(write::isFinishing);
        // the operator's automatic answer shows as unread
        View row = feedbackRow(help, "希望增加国贸附近的快充桩数量。");
        assertEquals(View.VISIBLE, row.findViewById(R.id.pointTagImg).getVisibility());
        shot((Activity) row.getContext(), "feedback-list");
        row.findViewById(R.id.contentFrame).performClick();
        FeedbackDetailActivity thread = next(FeedbackDetailActivity.class);
        RecyclerView rows = thread.findViewById(R.id.recyclerView);
        // The thread must show three rows; the first two are the user's text and the reply.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("我:", ((TextView) rows.getChildAt(0).findViewById(R.id.titleText)).getText().toString());
        assertEquals("回复:", ((TextView) rows.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
        shot(thread, "feedback-thread");
        // feedbackRow opens the list anew, and after the thread has been read its unread mark is
        // gone.
        assertEquals(View.GONE, feedbackRow(help, "希望增加国贸附近的快充桩数量。").findViewById(R.id.pointTagImg).getVisibility());
    }

    @Test
    public void stationPhotos() {
        IndexActivity index = startApp();
        waitFor(() -> index.findViewById(R.id.title) != null);
        index.findViewById(R.id.title).performClick();
        SearchSiteActivity search = next(SearchSiteActivity.class);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("王府井");
        search.findViewById(R.id.search).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        // Waits until the list holds data rows and not only its header and footer views.
        waitFor(() -> found.getAdapter() != null && found.getChildCount() > found.getHeaderViewsCount()
                && found.getAdapter().getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        // The first data row sits right after the headers: with one header it is at position 1.
        int first = found.getHeaderViewsCount();
        found.performItemClick(found.getChildAt(first), first, 0);
        SiteActivity site = next(SiteActivity.class);
        waitFor(() -> site.findViewById(R.id.poleImg) != null && site.findViewById(R.id.poleImg).hasOnClickListeners());
        site.findViewById(R.id.poleImg).performClick();
        ShowImgWithVpActivity pager = next(ShowImgWithVpActivity.class);
        ViewPager vp = pager.findViewById(R.id.viewpager);
        // The station's photos make two pages in the pager.
        assertEquals(2, vp.getAdapter().getCount());
        // The placeholder bitmap, used to tell a loading picture from a loaded one.
        Bitmap loading = ((BitmapDrawable) pager.getResources().getDrawable(R.drawable.default_img)).getBitmap();
        // Waits until the first ImageView in the pager shows a bitmap other than the placeholder.
        waitFor(() -> vp.getChildCount() > 0 && ((ImageView) first(vp, ImageView.class)).getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) ((ImageView) first(vp, ImageView.class)).getDrawable()).getBitmap().sameAs(loading));
        shot(pager, "pager");
    }

    /**
     * Depth-first, the view itself first and then each child in order; null when no view in the
     * tree is of that type.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = first(((android.view.ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void feedbackRulesAndStoragePermission() {
        IndexActivity index = startApp();
        carTab(index);
        login(index);
        help(index).findViewById(R.id.feedback).performClick();
        next(FeedbackListActivity.class).findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity write = next(FeedBackActivity.class);
        EditText text = write.findViewById(R.id.editText);
        // Even with its spaces the text is 7 characters, under the 10 the toast asks for.
        text.setText("  太短了  ");
        write.findViewById(R.id.commit).performClick();
        assertEquals("请输入不少于10个字的描述", ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 201 characters, one over the limit: the counter shows 201/200 and the click is refused.
        for (int i = 0; i < 201; i++) longText.append('长');
        text.setText(longText);
        assertEquals("201/200", ((TextView) write.findViewById(R.id.countText)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();   // ButterKnife takes one click per frame
        write.findViewById(R.id.commit).performClick();
        assertEquals("最多输入200字", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        // without the storage permission the picker opens once the user grants it
        shadowOf(app()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView cells = write.findViewById(R.id.recyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.img).performClick();
        // The permission request that the add-cell tap made.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(write).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, as the system dialog would deliver it.
        write.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Only now has the picker been started.
        startedForResult(write, Intent.ACTION_GET_CONTENT);
    }

    /**
     * A refused or failed submission, a picture whose upload keeps failing and a token that
     * cannot be had each close the loading dialog.
     */
    @Test
    public void feedbackFailures() throws Exception {
        IndexActivity index = startApp();
        carTab(index);
        login(index);
        help(index).findViewById(R.id.feedback).performClick();
        FeedbackListActivity mine = next(FeedbackListActivity.class);
        mine.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity refused = next(FeedBackActivity.class);
        ((EditText) refused.findViewById(R.id.editText)).setText("充电桩屏幕不亮，无法扫码充电。");
        // A 200 answer with status false: the screen finishes with its failure toast and the
        // loading dialog closes.
        server.breakRoute("app_add_feedback", 200, "{\"status\":false,\"error_msg\":\"系统繁忙\"}");
        refused.findViewById(R.id.commit).performClick();
        waitFor(refused::isFinishing);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());

        mine.findViewById(R.id.feedBackBtn).performClick();
        FeedBackActivity write = next(FeedBackActivity.class);
        ((EditText) write.findViewById(R.id.editText)).setText("充电桩屏幕不亮，无法扫码充电。");
        // A 502 leaves the screen open, with the commit button enabled again and EXE_TIP shown.
        server.breakRoute("app_add_feedback", 502, "Bad Gateway");
        write.findViewById(R.id.commit).performClick();
        waitFor(() -> !loading() && write.findViewById(R.id.commit).isEnabled());
        assertEquals(EXE_TIP, ShadowToast.getTextOfLatestToast());
        mediaStore();
        RecyclerView cells = write.findViewById(R.id.recyclerView);
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.img).performClick();
        Intent picker = startedForResult(write, Intent.ACTION_GET_CONTENT);
        shadowOf(write).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(mediaImage("c.jpg", Color.CYAN)));
        // Each pass breaks a route, first the file upload and then the token request, and checks
        // that the loading dialog opens on commit and closes again.
        for (String route : new String[]{"upload_file", "get_pub_server_token"}) {
            server.breakRoute(route, 502, "Bad Gateway");
            // Runs queued frames first, since the click handler takes only one click per frame.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            write.findViewById(R.id.commit).performClick();
            assertTrue(loading());
            waitFor(() -> !loading() && write.findViewById(R.id.commit).isEnabled());
        }
        // None of these failures closed the screen.
        assertFalse(write.isFinishing());
    }

    /** Opens my feedback list from the help screen and finds the row with this text. */
    private View feedbackRow(HelpAndFeedBackActivity help, String text) {
        // Opens a fresh list screen on every call.
        help.findViewById(R.id.feedback).performClick();
        FeedbackListActivity mine = next(FeedbackListActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        final View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.infoText);
                // Only children on screen are checked, and if several match, the last one wins.
                if (text.equals(t.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens help and feedback from the mine tab. */
    private HelpAndFeedBackActivity help(IndexActivity index) {
        index.findViewById(R.id.index).performClick();
        // Waits for the about entry to be inflated before tapping it.
        waitFor(() -> index.findViewById(R.id.aboutus_mine) != null);
        index.findViewById(R.id.aboutus_mine).performClick();
        return next(HelpAndFeedBackActivity.class);
    }

    private static View rowWithTitle(ListView list, String title) {
        // Only attached children are scanned; a row scrolled out of view is not found and null
        // comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title_item_trend);
            if (title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The latest intent with this action that the screen started for a result (the host's part). */
    private static Intent startedForResult(Activity activity, String action) {
        Intent found = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult i;
        // Drains every recorded start for a result and keeps the last one whose action matches,
        // dropping the rest; fails with the action as the message when none matched.
        while ((i = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(i.intent.getAction())) found = i.intent;
        }
        assertNotNull(action, found);
        return found;
    }

    /** The publish grid's placeholder cell (the last one) once the grid shows every entry. */
    private View addCell(GridView grid) {
        // Waits until layout is done and every adapter entry has a child, so the last child is the
        // add cell; the assertion checks it holds the last position.
        waitFor(() -> !grid.isLayoutRequested() && grid.getChildCount() == grid.getAdapter().getCount());
        View cell = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(grid.getAdapter().getCount() - 1, grid.getPositionForView(cell));
        return cell.findViewById(R.id.img_ammeter_item);
    }

    /** Whether the cell's picture (loaded from the server) has this colour in its middle. */
    private static boolean shows(View cell, int color) {
        // A cell is either the ImageView itself or a view carrying it as its tag.
        ImageView img = cell instanceof ImageView ? (ImageView) cell : (ImageView) cell.getTag();
        if (!(img.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return false;
        Bitmap bm = ((android.graphics.drawable.BitmapDrawable) img.getDrawable()).getBitmap();
        int p = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
        // Each channel must be within 40 of the colour, to allow for JPEG loss: green read back as
        // (12, 240, 8) still matches (0, 255, 0).
        return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }

    private static View dialogView(int id) {
        // Looks the view up in the latest dialog's window.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
    }

    /** Installs the host's media store. */
    private static void mediaStore() {
        MediaStoreStandIn.install();
    }

    /** A photo in the host's media store: written to external storage, answered by content Uri. */
    private Uri mediaImage(String name, int color) throws Exception {
        // Written under DCIM on external storage; the returned Uri is what the picker result hands
        // back.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        MediaStoreStandIn.writeJpeg(f, color);
        return MediaStoreStandIn.add(f);
    }

    /** Opens the car tab and waits for its feed to show. */
    private ListView carTab(IndexActivity index) {
        index.findViewById(R.id.car).performClick();
        waitFor(() -> {
            ListView l = index.findViewById(R.id.listView);
            // Done once the list exists and has at least one entry.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        return index.findViewById(R.id.listView);
    }

    /** Logs the demo user in through the login screen the car tab's + button opens. */
    private void login(IndexActivity index) {
        index.findViewById(R.id.addArticle).performClick();
        // Logs in with the demo account and hands the login screen's result back to the index
        // screen.
        back(logIn("13800000000", "123456"), index);
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // Passes the child's own intent, result code and result intent to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
