/*
 * Runs the account features end to end from the app's start: logging in, registering by SMS code,
 * reading and editing the profile, choosing an address by hand or by location, setting an avatar
 * from camera or album, logging out, and registering a car and its plate. Each test checks both
 * what the screens show and what server.profile holds afterwards. The private steps at the end
 * chain screens as the system would: a child activity is opened, acted on, then its result is
 * handed back with returnTo. Camera and crop screens are played by picture, which writes a JPEG
 * where the intent's EXTRA_OUTPUT points, resolved through MediaStoreStandIn.
 */
package cn.com.telvotec.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.com.telvotec.MediaStoreStandIn;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.LoginCarActivity;
import cn.com.telvotec.ui.LoginModelActivity;
import cn.com.telvotec.ui.PlateNumberActivity;
import cn.com.telvotec.ui.info.AlterInfoActivity;
import cn.com.telvotec.ui.info.ChoiceArea;
import cn.com.telvotec.ui.info.ChoiceCity;
import cn.com.telvotec.ui.info.ChoiceState;
import cn.com.telvotec.ui.info.UserInfoActivity;
import cn.com.telvotec.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens from the app's start. The profile edits are made by a
 * user who has just registered through the app.
 */
public class AccountTest extends AccountRun {

    @Test
    public void logInFromMine() {
        IndexActivity index = loggedIn(DEMO, DEMO_PSW);
        assertEquals("演示用户", mineText(index, R.id.alias_mine));
        assertEquals("绿色出行", mineText(index, R.id.sumary_mine));
        // Logging in keeps the password in the app's preferences under the key "password".
        assertEquals(DEMO_PSW, SpUtil.selectString(app(), "password"));
        shot(index, "mine-logged-in");
    }

    @Test
    public void register() {
        IndexActivity index = registered("13900000002", "abc_123");
        // A user without a nickname appears on Mine as "账号：" (account) followed by the phone
        // number.
        assertEquals("账号：13900000002", mineText(index, R.id.alias_mine));
        assertEquals("13900000002", server.profile("13900000002").get("user_name").getAsString());
        // Once registration succeeds, the server holds no code for the number any more.
        assertEquals(null, server.lastSmsCode("13900000002"));
        shot(index, "mine-registered");
    }

    @Test
    public void viewProfile() {
        UserInfoActivity info = profile(loggedIn(DEMO, DEMO_PSW));
        assertEquals("演示用户", text(info, R.id.nickname_userinfo));
        assertEquals("绿色出行", text(info, R.id.autograph_userinfo));
        assertEquals("demo@example.com", text(info, R.id.email_userinfo));
        assertEquals(DEMO, text(info, R.id.phone_userinfo));
        assertEquals("北京市 北京市 东城区", text(info, R.id.addr_userinfo_activity));
        assertEquals("示例小区", text(info, R.id.country_userinfo));
        shot(info, "profile");
    }

    @Test
    public void editProfile() {
        String phone = "13900000005";
        // Each test that registers uses a number of its own, so the profile it checks belongs to
        // it alone.
        IndexActivity index = registered(phone, "abc123");
        UserInfoActivity info = profile(index);
        edit(info, R.id.nickname_frame, "小明");
        edit(info, R.id.autograph_frag_userinfo, "开电车的人");
        edit(info, R.id.email_frag_userinfo, "xm@example.com");
        // The county row is stored as resdn_04; nickname, signature and email map to user_alias,
        // intro_summary and email.
        edit(info, R.id.county_frag_userinfo, "阳光小区");
        assertEquals("小明", text(info, R.id.nickname_userinfo));
        assertEquals("开电车的人", text(info, R.id.autograph_userinfo));
        assertEquals("xm@example.com", text(info, R.id.email_userinfo));
        assertEquals("阳光小区", text(info, R.id.country_userinfo));
        JsonObject p = server.profile(phone);
        assertEquals("小明", p.get("user_alias").getAsString());
        assertEquals("开电车的人", p.get("intro_summary").getAsString());
        assertEquals("xm@example.com", p.get("email").getAsString());
        assertEquals("阳光小区", p.get("resdn_04").getAsString());
        shot(info, "profile-edited");
        info.findViewById(R.id.back_user_info).performClick();
        // After the profile screen's result reaches the home screen, Mine shows the new nickname.
        returnTo(index, info);
        assertEquals("小明", mineText(index, R.id.alias_mine));
    }

    @Test
    public void chooseAddress() {
        String phone = "13900000006";
        UserInfoActivity info = profile(registered(phone, "abc123"));
        info.findViewById(R.id.address_userinfo_activity).performClick();
        ChoiceState state = next(ChoiceState.class);
        // Province, city and district are three screens, each started from the last; the district
        // tap finishes the district screen.
        clickRow(state.findViewById(R.id.listview_choicea), "广东省");
        ChoiceCity city = next(ChoiceCity.class);
        shot(city, "cities");
        clickRow(city.findViewById(R.id.listview_choiceaddress), "深圳市");
        ChoiceArea area = next(ChoiceArea.class);
        shot(area, "districts");
        clickRow(area.findViewById(R.id.listview_choiceaddress), "南山区");
        waitFor(area::isFinishing);
        // Results go back innermost first: district to city, city to province, province to
        // profile; the profile row then joins the three names with single spaces.
        returnTo(city, area);
        returnTo(state, city);
        returnTo(info, state);
        assertTrue(state.isFinishing());
        assertEquals("广东省 深圳市 南山区", text(info, R.id.addr_userinfo_activity));
        JsonObject p = server.profile(phone);
        assertEquals("广东省", p.get("resdn_01").getAsString());
        assertEquals("深圳市", p.get("resdn_02").getAsString());
        assertEquals("南山区", p.get("resdn_03").getAsString());
    }

    @Test
    public void locatedAddress() {
        String phone = "13900000016";
        UserInfoActivity info = profile(registered(phone, "abc123"));
        info.findViewById(R.id.address_userinfo_activity).performClick();
        ChoiceState state = next(ChoiceState.class);
        waitFor(() -> text(state, R.id.location_result).length() > 0);
        // The geocoder's locality was 北京市, yet the located row shows 市辖区 as the city, and the
        // server later stores resdn_02 as 市辖区.
        assertEquals("北京市 市辖区 东城区", text(state, R.id.location_result));
        shot(state, "provinces-located");
        state.findViewById(R.id.location_choice).performClick();
        waitFor(state::isFinishing);
        returnTo(info, state);
        assertEquals("北京市 市辖区 东城区", text(info, R.id.addr_userinfo_activity));
        assertEquals("市辖区", server.profile(phone).get("resdn_02").getAsString());
    }

    @Test
    public void avatarFromCamera() throws Exception {
        String phone = "13900000007";
        UserInfoActivity info = profile(registered(phone, "abc123"));
        MediaStoreStandIn.install();
        info.findViewById(R.id.photo_userinfo).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.camera_alterphoto).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(info, MediaStore.ACTION_IMAGE_CAPTURE);
        // The test plays the camera: it writes a 400×300 JPEG at the intent's EXTRA_OUTPUT and
        // returns RESULT_OK with no data Intent.
        picture(camera.intent, 0xFF2E7D32);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        cropAndUpload(info, choice);
        // The avatar URL stored in the profile points at the server's /get_file/ route.
        assertTrue(server.profile(phone).get("photo_url").getAsString().contains("/get_file/"));
        shot(info, "avatar");
    }

    @Test
    public void avatarFromAlbum() throws Exception {
        String phone = "13900000017";
        UserInfoActivity info = profile(registered(phone, "abc123"));
        File picked = new File(app().getExternalFilesDir(null), "picked.jpg");
        MediaStoreStandIn.install();
        Uri inGallery = MediaStoreStandIn.add(picked);
        info.findViewById(R.id.photo_userinfo).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.album_alterphoto).performClick();
        ShadowActivity.IntentForResult album = startedForResult(info, Intent.ACTION_GET_CONTENT);
        MediaStoreStandIn.writeJpeg(picked, 0xFF1565C0);
        Intent answer = new Intent().setData(inGallery);
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, answer);
        idle();
        ShadowActivity.IntentForResult crop = startedForResult(info, "com.android.camera.action.CROP");
        // The crop request names the file itself: the app turned the content Uri into the path the
        // store answers in its _data column.
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        picture(crop.intent, 0xFF1565C0);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Upload success shows as a toast, and the photo choice dialog must be closed by then.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(choice.isShowing());
        assertTrue(server.profile(phone).get("photo_url").getAsString().contains("/get_file/"));
    }

    /**
     * The profile screen recreated while the camera is open still crops and uploads; an upload
     * that fails at any step closes the loading dialog.
     */
    @Test
    public void avatarAfterRecreationAndFailedUploads() throws Exception {
        UserInfoActivity info = profile(registered("13900000027", "abc123"));
        MediaStoreStandIn.install();
        info.findViewById(R.id.photo_userinfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_alterphoto).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(info, MediaStore.ACTION_IMAGE_CAPTURE);
        Bundle saved = new Bundle();
        // onSaveInstanceState is called through reflection while the camera is open, and a new
        // UserInfoActivity is built from the same Intent and that state.
        ReflectionHelpers.callInstanceMethod(info, "onSaveInstanceState",
                ReflectionHelpers.ClassParameter.from(Bundle.class, saved));
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, info.getIntent()).setup(saved).get();
        picture(camera.intent, 0xFF6A1B9A);
        // The camera's result goes to the new instance with the original request code, so it must
        // crop and upload from its restored state.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        idle();
        crop(again);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // Each following round breaks one more route and runs camera and crop again; every round
        // must end with the loading dialog gone.
        server.breakRoute("update_personal_info", 502, "Bad Gateway");
        avatar(again);
        waitFor(() -> !loading());
        // A 200 reply whose status is false shows its error_msg in an alert dialog, after the
        // loading has closed.
        server.breakRoute("update_personal_info", 200, "{\"status\":false,\"error_msg\":\"头像文件不存在\"}");
        avatar(again);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "头像文件不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(loading());
        server.breakRoute("upload_file", 502, "Bad Gateway");
        avatar(again);
        waitFor(() -> !loading());
        server.breakRoute("get_pub_server_token", 502, "Bad Gateway");
        avatar(again);
        waitFor(() -> !loading());
    }

    @Test
    public void logOut() {
        IndexActivity index = loggedIn(DEMO, DEMO_PSW);
        UserInfoActivity info = profile(index);
        info.findViewById(R.id.exit_login).performClick();
        waitFor(info::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        returnTo(index, info);
        // Logged out, Mine reads "您还未登录" (not logged in) and the stored user_name is the empty
        // string.
        assertEquals("您还未登录", mineText(index, R.id.alias_mine));
        assertEquals("", SpUtil.selectString(app(), "user_name"));
        shot(index, "logged-out");
    }

    @Test
    public void registerCar() {
        IndexActivity index = loggedIn(DEMO, DEMO_PSW);
        PlateNumberActivity plate = chooseCar(index, "特斯拉", "Model 3");
        // The plate screen stays open after the model is registered; Mine shows the model and the
        // profile holds brand, type and circle_id "1".
        assertFalse(plate.isFinishing());
        assertEquals("Model 3", mineText(index, R.id.carType));
        JsonObject p = server.profile(DEMO);
        assertEquals("特斯拉", p.get("car_brand").getAsString());
        assertEquals("Model 3", p.get("car_type").getAsString());
        assertEquals("1", p.get("circle_id").getAsString());
    }

    @Test
    public void plateNumber() {
        PlateNumberActivity plate = chooseCar(loggedIn(DEMO, DEMO_PSW), "蔚来", "ES8");
        // Only B88888 is typed; the server's car_number and the saved car_no both read 京B88888, so
        // the screen supplies the leading 京.
        type(plate, R.id.plateNo, "B88888");
        plate.findViewById(R.id.commit).performClick();
        waitFor(plate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("京B88888", server.profile(DEMO).get("car_number").getAsString());
        assertEquals("京B88888", SpUtil.selectString(app(), "car_no"));
    }

    // ------------------------------------------------------------------ steps

    /** Mine's car row: brand list (with my car on top), brand, model; ends on the plate screen. */
    private PlateNumberActivity chooseCar(IndexActivity index, String brand, String model) {
        mine(index).getView().findViewById(R.id.car_mine).performClick();
        LoginCarActivity cars = next(LoginCarActivity.class);
        ListView brands = cars.findViewById(R.id.listview_login_car);
        waitFor(() -> brands.getAdapter() != null);
        // The brand list header shows the demo user's current car from the server profile: brand,
        // a space and type, with the plate number below.
        JsonObject mine = server.profile(DEMO);
        assertEquals(mine.get("car_brand").getAsString() + " " + mine.get("car_type").getAsString(),
                text(cars, R.id.myCarModel));
        assertEquals(mine.get("car_number").getAsString(), text(cars, R.id.myCarNo));
        shot(cars, "brands");
        clickRow(brands, brand);
        LoginModelActivity models = next(LoginModelActivity.class);
        shot(models, "models");
        clickRow(models.findViewById(R.id.listview_loginmodel), model);
        waitFor(models::isFinishing);
        // The model tap registers the car at once: the toast "成功登记..." appears, the model screen
        // finishes and the plate screen opens.
        assertEquals("成功登记...", ShadowToast.getTextOfLatestToast());
        PlateNumberActivity plate = next(PlateNumberActivity.class);
        shot(plate, "plate");
        // Results pass back from models to the brand list, which then finishes, and from the brand
        // list to home.
        returnTo(cars, models);
        assertTrue(cars.isFinishing());
        returnTo(index, cars);
        return plate;
    }

    /** A profile row opens the editor; type the new value and commit. */
    private void edit(UserInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        AlterInfoActivity alter = next(AlterInfoActivity.class);
        type(alter, R.id.et_alter_info, value);
        // Only the nickname edit takes a screenshot.
        if (row == R.id.nickname_frame) {
            shot(alter, "edit-nickname");
        }
        alter.findViewById(R.id.commit_alter_info).performClick();
        // The editor finishes after a successful commit, and its result is handed to the profile
        // before the next row is edited.
        waitFor(alter::isFinishing);
        returnTo(info, alter);
    }

    /** The crop screen writes its square picture; the app uploads it. */
    private void cropAndUpload(UserInfoActivity info, Dialog choice) throws Exception {
        ShadowActivity.IntentForResult crop = startedForResult(info, "com.android.camera.action.CROP");
        picture(crop.intent, 0xFF2E7D32);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(choice.isShowing());
        // Besides the toast, the profile screen sets the result code UPDATE_ICON for the screen
        // that started it.
        assertEquals(UserInfoActivity.UPDATE_ICON, shadowOf(info).getResultCode());
    }

    /** Camera, then crop: the app starts the upload. */
    private void avatar(UserInfoActivity info) throws Exception {
        info.findViewById(R.id.photo_userinfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_alterphoto).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(info, MediaStore.ACTION_IMAGE_CAPTURE);
        picture(camera.intent, 0xFFEF6C00);
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        crop(info);
    }

    /** The crop screen the app opened writes its picture; the upload starts. */
    private void crop(UserInfoActivity info) throws Exception {
        ShadowActivity.IntentForResult crop = startedForResult(info, "com.android.camera.action.CROP");
        picture(crop.intent, 0xFFEF6C00);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Right after the crop result the loading dialog is up; callers then wait for the upload
        // to end.
        assertTrue(loading());
    }

    /** The host's camera or crop screen writes a picture where the intent asks. */
    private static void picture(Intent intent, int colour) throws Exception {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MediaStoreStandIn.writeJpeg(MediaStoreStandIn.file(out), colour);
    }

}
