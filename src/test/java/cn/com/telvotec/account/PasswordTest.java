/*
 * Drives the two ways a password changes through the account screens and checks that the result
 * survives a restart. resetForgottenPassword goes from the login screen's forget link to the reset
 * screen, enters the SMS code the server last sent to DEMO, and commits. changePassword registers
 * a number and changes its password from the profile. Each test ends by calling startApp again and
 * reading the mine tab's alias line.
 */
package cn.com.telvotec.account;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.telvotec.R;
import cn.com.telvotec.ui.GetBackPswActivity;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.info.AlterPswActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.UserInfoActivity;

import static org.junit.Assert.assertEquals;

/**
 * A password set by an SMS code or changed in the profile is the one the next start
 * logs in with.
 */
public class PasswordTest extends AccountRun {

    @Test
    public void resetForgottenPassword() {
        IndexActivity index = startApp();
        LoginActivity login = openLogin(index);
        login.findViewById(R.id.forget_psw).performClick();
        GetBackPswActivity reset = next(GetBackPswActivity.class);
        type(reset, R.id.phone_getback_psw, DEMO);
        TextView getCode = reset.findViewById(R.id.get_checkcode_getback_psw);
        getCode.performClick();
        // The code is read from the server only after the button's label ends with 秒, so the
        // request has gone out before lastSmsCode is asked.
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        type(reset, R.id.checkcode_getback, server.lastSmsCode(DEMO));
        type(reset, R.id.newpsw_getback_psw, "new_654");
        shot(reset, "reset");
        reset.findViewById(R.id.commit_getback_psw).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The screens are unwound from the innermost out: the reset screen returns to login, then
        // login returns to the index.
        returnTo(login, reset);
        returnTo(index, login);
        assertEquals("演示用户", mineText(index, R.id.alias_mine));

        IndexActivity again = startApp();
        assertEquals("演示用户", mineText(again, R.id.alias_mine));
    }

    @Test
    public void changePassword() {
        String phone = "13900000008";
        UserInfoActivity info = profile(registered(phone, "abc123"));
        info.findViewById(R.id.alterpsw_userinfo).performClick();
        AlterPswActivity alter = next(AlterPswActivity.class);
        type(alter, R.id.old_altpsw_activity, "abc123");
        type(alter, R.id.newpsw_altpsw_activity, "xyz789");
        type(alter, R.id.sure_altpsw_activity, "xyz789");
        shot(alter, "change-password");
        alter.findViewById(R.id.commit_altpsw_activity).performClick();
        waitFor(alter::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        IndexActivity again = startApp();
        // For this freshly registered user, the expected line is 账号： followed by the number, where
        // the demo user showed its alias.
        assertEquals("账号：" + phone, mineText(again, R.id.alias_mine));
    }
}
