/*
 * Drives the account screens from the app's start into their refusal paths and checks that each
 * screen stays open, shows its message and lets the user try again. Local checks are read from an
 * EditText's error, server refusals from the latest toast or alert dialog. Route failures are
 * staged with server.breakRoute before the tap that reaches that route. The private tap clicks and
 * then drains the main looper, and dialogMessage gives the latest alert's text.
 * locatedAddressUnknown pauses the choreographer and must restore it and the known address in its
 * finally block.
 */
package cn.com.telvotec.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.GetBackPswActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.LoginCarActivity;
import cn.com.telvotec.ui.LoginModelActivity;
import cn.com.telvotec.ui.info.AlterInfoActivity;
import cn.com.telvotec.ui.info.AlterPswActivity;
import cn.com.telvotec.ui.info.ChoiceState;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.RegisterActivity;
import cn.com.telvotec.ui.info.UserInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks and refusals the account screens rest on. */
public class AccountRulesTest extends AccountRun {

    @Test
    public void loginRefusals() {
        LoginActivity login = openLogin(startApp());
        // A seven-digit number is refused by the screen itself: the username field carries an
        // error.
        type(login, R.id.username_login_activity, "1380000");
        type(login, R.id.password_login_activity, DEMO_PSW);
        tap(login, R.id.login_login);
        assertNotNull(((EditText) login.findViewById(R.id.username_login_activity)).getError());

        type(login, R.id.username_login_activity, DEMO);
        type(login, R.id.password_login_activity, "654321");
        tap(login, R.id.login_login);
        // With the demo number and a wrong password, the server's refusal arrives as the toast
        // "用户名或密码错误" (wrong user name or password); the screen stays open and the login button is
        // clickable again.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_login).isClickable());

        // An unregistered number, still with the wrong password typed above, gets the different
        // toast "该用户不存在" (no such user).
        type(login, R.id.username_login_activity, "13911112222");
        tap(login, R.id.login_login);
        waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusals() {
        LoginActivity login = openLogin(startApp());
        tap(login, R.id.register_login);
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.phone_register, DEMO);
        tap(reg, R.id.get_checkcode_register);
        // Asking a code for the already registered demo number brings the dialog "该手机号已注册" and
        // leaves the button clickable, so no countdown started.
        waitFor(() -> "该手机号已注册".equals(dialogMessage()));
        assertTrue(reg.findViewById(R.id.get_checkcode_register).isClickable());

        String phone = "13900000031";
        type(reg, R.id.phone_register, phone);
        tap(reg, R.id.get_checkcode_register);
        // The countdown is running once the server holds a code for the number and the button's
        // label ends in 秒 (seconds).
        waitFor(() -> server.lastSmsCode(phone) != null && text(reg, R.id.get_checkcode_register).endsWith("秒"));
        // An SMS from this other sender whose body holds a six-digit code must leave the code
        // field empty.
        sms("10086", "您的验证码为123456");
        assertEquals("", text(reg, R.id.check_code_register));

        // Types a code sure to differ from the server's: if the server sent 000000 the test types
        // 111111, for any other code it types 000000.
        type(reg, R.id.check_code_register, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        type(reg, R.id.psw_register, "abc");
        tap(reg, R.id.register_register);
        // abc is refused by the screen: the password field gets an error.
        assertNotNull(((EditText) reg.findViewById(R.id.psw_register)).getError());

        type(reg, R.id.psw_register, "abc123");
        tap(reg, R.id.register_register);
        // abc123 passes the screen's check, so the wrong code reaches the server, which answers
        // with the dialog "验证码错误" (wrong code); no profile exists for the number afterwards.
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        assertFalse(reg.isFinishing());
        assertEquals(null, server.profile(phone));
    }

    @Test
    public void resetRefusals() {
        LoginActivity login = openLogin(startApp());
        tap(login, R.id.forget_psw);
        GetBackPswActivity reset = next(GetBackPswActivity.class);
        type(reset, R.id.phone_getback_psw, "13911112222");
        tap(reset, R.id.get_checkcode_getback_psw);
        // For an unregistered number the reset screen reports "获取验证码失败，请稍后重试" as a toast, not a
        // dialog, and re-enables its code button.
        waitFor(() -> "获取验证码失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.findViewById(R.id.get_checkcode_getback_psw).isClickable());

        type(reset, R.id.phone_getback_psw, DEMO);
        tap(reset, R.id.get_checkcode_getback_psw);
        waitFor(() -> server.lastSmsCode(DEMO) != null);
        type(reset, R.id.checkcode_getback, "000000".equals(server.lastSmsCode(DEMO)) ? "111111" : "000000");
        type(reset, R.id.newpsw_getback_psw, "new_654");
        tap(reset, R.id.commit_getback_psw);
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        assertFalse(reset.isFinishing());

        // A 502 on send_mobile_code turns into the EXE_TIP toast, and the code button must be
        // clickable again.
        server.breakRoute("send_mobile_code", 502, "Bad Gateway");
        type(reset, R.id.phone_getback_psw, DEMO);
        tap(reset, R.id.get_checkcode_getback_psw);
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.findViewById(R.id.get_checkcode_getback_psw).isClickable());
    }

    @Test
    public void changePasswordRefusals() {
        UserInfoActivity info = profile(loggedIn(DEMO, DEMO_PSW));
        tap(info, R.id.alterpsw_userinfo);
        AlterPswActivity alter = next(AlterPswActivity.class);
        type(alter, R.id.old_altpsw_activity, DEMO_PSW);
        type(alter, R.id.newpsw_altpsw_activity, "xyz789");
        type(alter, R.id.sure_altpsw_activity, "xyz788");
        tap(alter, R.id.commit_altpsw_activity);
        // The confirmation differs from the new password in its last character; the screen catches
        // that itself with the error "与上次输入密码不一致" (does not match the earlier entry).
        assertEquals("与上次输入密码不一致", ((EditText) alter.findViewById(R.id.sure_altpsw_activity)).getError().toString());

        // With matching new passwords but a wrong old one, the request goes out and "原密码错误" (wrong
        // old password) comes back as a dialog.
        type(alter, R.id.old_altpsw_activity, "000000");
        type(alter, R.id.sure_altpsw_activity, "xyz789");
        tap(alter, R.id.commit_altpsw_activity);
        waitFor(() -> "原密码错误".equals(dialogMessage()));
        assertFalse(alter.isFinishing());

        // On this screen a route failure is reported in a dialog, not a toast as on the reset
        // screen, and the loading indicator must be gone.
        server.breakRoute("modify_password", 502, "Bad Gateway");
        type(alter, R.id.old_altpsw_activity, DEMO_PSW);
        tap(alter, R.id.commit_altpsw_activity);
        waitFor(() -> EXE_TIP.equals(dialogMessage()));
        assertFalse(loading());
    }

    @Test
    public void profileEditChecks() {
        IndexActivity index = loggedIn(DEMO, DEMO_PSW);
        UserInfoActivity info = profile(index);
        tap(info, R.id.email_frag_userinfo);
        AlterInfoActivity email = next(AlterInfoActivity.class);
        // This address is refused: the editor stays open.
        type(email, R.id.et_alter_info, "demo@example");
        tap(email, R.id.commit_alter_info);
        assertFalse(email.isFinishing());
        type(email, R.id.et_alter_info, "demo@example.com");
        tap(email, R.id.commit_alter_info);
        assertFalse(email.isFinishing());

        tap(info, R.id.address_userinfo_activity);
        ChoiceState state = next(ChoiceState.class);
        // One tap on 香港特别行政区 finishes the picker without city or district screens.
        clickRow(state.findViewById(R.id.listview_choicea), "香港特别行政区");
        waitFor(state::isFinishing);
        returnTo(info, state);
        // City and district stay empty, so the text is the province followed by two separators,
        // and the server stores resdn_02 as an empty string.
        assertEquals("香港特别行政区  ", text(info, R.id.addr_userinfo_activity));
        assertEquals("", server.profile(DEMO).get("resdn_02").getAsString());

        // a reply that is not JSON (a proxy's page) closes the loading dialog; the user may retry
        server.breakRoute("update_personal_info", 200, "<html>服务维护中</html>");
        tap(info, R.id.nickname_frame);
        AlterInfoActivity nick = next(AlterInfoActivity.class);
        type(nick, R.id.et_alter_info, "新昵称");
        tap(nick, R.id.commit_alter_info);
        waitFor(() -> EXE_TIP.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        assertTrue(nick.findViewById(R.id.commit_alter_info).isClickable());
        // With the route still broken, choosing the province again ends the loading but leaves the
        // picker open.
        tap(info, R.id.address_userinfo_activity);
        ChoiceState again = next(ChoiceState.class);
        clickRow(again.findViewById(R.id.listview_choicea), "香港特别行政区");
        waitFor(() -> !loading());
        assertFalse(again.isFinishing());
    }

    /**
     * A fix without an address leaves the located row locating; the locate icon stops pulsing
     * once the user leaves the picker. Frames run only as the test moves the clock, since the
     * pulse goes on while the picker is open.
     */
    @Test
    public void locatedAddressUnknown() {
        UserInfoActivity info = profile(loggedIn(DEMO, DEMO_PSW));
        // The geocoder answers with an empty list, so the position has no address.
        shadowOf(LocationClient.sharedGeocoder(app())).setFromLocation(Collections.emptyList());
        ShadowChoreographer.setPaused(true);
        try {
            tap(info, R.id.address_userinfo_activity);
            ChoiceState state = next(ChoiceState.class);
            // Two seconds of main-looper time pass, yet the located row still reads "正在定位..."
            // (locating).
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("正在定位...", text(state, R.id.location_result));
            tap(state, R.id.back_choicea_info);
            assertTrue(state.isFinishing());
            ImageView locate = state.findViewById(R.id.locate_choice_a);
            // 75 steps of 20 ms give the pulse 1.5 s to wind down after the picker is left; the
            // following 30 steps (0.6 s) must each find the same scale, with zero tolerance.
            for (int i = 0; i < 75; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);   // one frame a step
            }
            float scale = locate.getScaleX();
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                assertEquals(scale, locate.getScaleX(), 0f);
            }
        } finally {
            // Frames and the one-address answer are restored even when an assertion above fails.
            ShadowChoreographer.setPaused(false);
            addressKnown();
        }
    }

    /** A failed model registration or brand list closes the loading and says so. */
    @Test
    public void carRegistrationFailures() {
        IndexActivity index = loggedIn(DEMO, DEMO_PSW);
        // Model registration goes through update_personal_info, so this HTML reply makes the model
        // tap fail.
        server.breakRoute("update_personal_info", 200, "<html>服务维护中</html>");
        mine(index).getView().findViewById(R.id.car_mine).performClick();
        LoginCarActivity cars = next(LoginCarActivity.class);
        ListView brands = cars.findViewById(R.id.listview_login_car);
        waitFor(() -> brands.getAdapter() != null);
        clickRow(brands, "特斯拉");
        LoginModelActivity models = next(LoginModelActivity.class);
        clickRow(models.findViewById(R.id.listview_loginmodel), "Model 3");
        waitFor(() -> !loading());
        assertEquals(EXE_TIP, ShadowToast.getTextOfLatestToast());
        assertFalse(models.isFinishing());

        // With the brand list route answering 502, the brand screen hides its loading view and
        // shows EXE_TIP.
        server.breakRoute("get_car_brand_list", 502, "Bad Gateway");
        mine(index).getView().findViewById(R.id.car_mine).performClick();
        LoginCarActivity again = next(LoginCarActivity.class);
        waitFor(() -> again.findViewById(R.id.loading_view_logincar).getVisibility() != View.VISIBLE);
        assertEquals(EXE_TIP, ShadowToast.getTextOfLatestToast());
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks so). */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns null until an alert dialog has been shown; the conditions above keep the literal on
     * the left of equals, so null simply fails them.
     */
    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
