package cn.com.telvotec.account;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.MineFragment;
import cn.com.telvotec.ui.info.RegisterActivity;
import cn.com.telvotec.ui.info.UserInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the account screens shared by the account tests: what a user taps and types. */
abstract class AccountRun extends AppRun {

    static final String DEMO = "13800000000", DEMO_PSW = "123456";

    /** The home screen's Mine tab. */
    MineFragment mine(IndexActivity index) {
        index.findViewById(R.id.index).performClick();
        idle();
        return index.getMineFragment();
    }

    String mineText(IndexActivity index, int id) {
        return ((TextView) mine(index).getView().findViewById(id)).getText().toString();
    }

    /** From the app's start, through Mine and the login screen. */
    IndexActivity loggedIn(String phone, String psw) {
        IndexActivity index = startApp();
        mine(index).getView().findViewById(R.id.icon_mine).performClick();
        returnTo(index, logIn(phone, psw));
        return index;
    }

    LoginActivity openLogin(IndexActivity index) {
        mine(index).getView().findViewById(R.id.icon_mine).performClick();
        return next(LoginActivity.class);
    }

    /**
     * Registers through the login screen's link: code request (countdown), the code arrives by
     * SMS and fills itself in, register. The new user is logged in on the home screen.
     */
    IndexActivity registered(String phone, String psw) {
        IndexActivity index = startApp();
        LoginActivity login = openLogin(index);
        login.findViewById(R.id.register_login).performClick();
        RegisterActivity reg = next(RegisterActivity.class);
        type(reg, R.id.phone_register, phone);
        TextView getCode = reg.findViewById(R.id.get_checkcode_register);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
        assertTrue(!getCode.isClickable());
        String code = server.lastSmsCode(phone);
        sms("106900014973", "【充电】您的注册验证码为" + code + "，90秒内有效。");
        assertEquals(code, text(reg, R.id.check_code_register));
        shot(reg, "register");
        type(reg, R.id.psw_register, psw);
        reg.findViewById(R.id.register_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        returnTo(login, reg);
        assertTrue(login.isFinishing());
        returnTo(index, login);
        return index;
    }

    /** The profile screen, opened by the logged-in user's icon on Mine. */
    UserInfoActivity profile(IndexActivity index) {
        addressKnown();
        mine(index).getView().findViewById(R.id.icon_mine).performClick();
        return next(UserInfoActivity.class);
    }

    // ------------------------------------------------------------------ what the host does

    /**
     * The location service knows the address of the position (Beijing, Dongcheng): the address
     * picker's located row needs it, and its locate icon pulses until such a fix arrives.
     */
    void addressKnown() {
        Address a = new Address(Locale.CHINA);
        a.setCountryName("中国");
        a.setAdminArea("北京市");
        a.setLocality("北京市");
        a.setSubLocality("东城区");
        a.setLatitude(LAT);
        a.setLongitude(LNG);
        shadowOf(LocationClient.sharedGeocoder(app())).setFromLocation(Collections.singletonList(a));
    }

    /** The system hands a finished screen's result to the screen that started it for a result. */
    void returnTo(Activity parent, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        idle();
    }

    /** The next activity started for a result with this action (the host's camera, album, crop). */
    ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent i = r.intent;
            if (action.equals(i.getAction())
                    || (Intent.ACTION_CHOOSER.equals(i.getAction()) && i.getParcelableExtra(Intent.EXTRA_INTENT) != null
                    && action.equals(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction()))) {
                return r;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }

    /** An SMS arrives (GSM SMS-DELIVER, UCS-2 text) as the system broadcasts it. */
    void sms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);                       // no SMSC
        pdu.write(0x04);                    // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);                       // PID
        pdu.write(0x08);                    // UCS-2
        for (int b : new int[]{0x62, 0x21, 0x71, 0x30, 0x03, 0x00, 0x00}) {
            pdu.write(b);                   // time stamp
        }
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
        idle();
    }

    // ------------------------------------------------------------------ views

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list that shows this text. */
    void clickRow(ListView list, String label) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (shows(adapter.getView(i, null, list), label)) {
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                list.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean shows(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
