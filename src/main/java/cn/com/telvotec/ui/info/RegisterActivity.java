/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS verification code,
 * types a password and submits. Network calls receive the shared `handler`, and their results come
 * back on it as message codes; incoming SMS also arrive there as RECEIVERED_MSG. After a
 * successful code request, a countdown keeps the request button disabled. A successful
 * registration stores the returned user data and a push registration ID locally, then returns
 * RESULT_OK to the caller.
 */
package cn.com.telvotec.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetCheckCode;
import cn.com.telvotec.api_req.RegisterEvent;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.util.CheckEtUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 注册UI
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Private message code for SMS text posted by the receiver, chosen so it can share the
     * handler's switch with the request result codes.
     */
    public static final int RECEIVERED_MSG = 95;  //收到短信
    /**
     * Length of the resend lockout in milliseconds (90 s), ticked once per second by TimeCount.
     */
    public final static int COUNT_TIME = 90000; //获取验证码倒计时
    @Bind(R.id.back_register)
    protected LinearLayout back;
    @Bind(R.id.phone_register)
    protected EditText phone;
    @Bind(R.id.get_checkcode_register)
    protected TextView getCheckCode;
    @Bind(R.id.psw_register)
    protected EditText psw;
    @Bind(R.id.register_register)
    protected Button register;
    @Bind(R.id.check_code_register)
    protected EditText checkCode;
    @Bind(R.id.passwordTag)
    protected ImageView passwordTag;  //密码显示切换
    /**
     * False means the password is masked; checkPswInputType flips it after each switch.
     */
    boolean isShow = false; //密码是否显示中
    private String err_msg;//业务请求返回消息
    private IntentFilter intentFilter;
    SMSBroadcastReceiver smsBroadcastReceiver;
    private TimeCount time;
    /**
     * Created on the activity's thread, so every result is handled where the views can be touched.
     * Each message carries a JSONObject payload in `obj`.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jo = (JSONObject) msg.obj;
            switch (msg.what) {
                case GetCheckCode.EXE:
                    // The request button was disabled when the code request started, so each
                    // non-success outcome has to re-enable it here.
                    getCheckCode.setClickable(true);
                    ShowUtil.showExe(RegisterActivity.this);
                    break;
                case ClientEvent.EXE:
                    disLoading();
                    ShowUtil.showExe(RegisterActivity.this);
                    break;
                case ClientEvent.FAIL:
                    disLoading();
                    try {
                        err_msg = jo.getString("error_msg");
                        ShowUtil.showErDialog(getInst(), err_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // handleData runs before finish so the user data is saved while the password field
                // is still readable. RESULT_OK tells the launching screen that the account now
                // exists.
                case ClientEvent.SUCC:
                    handleData(jo);
                    disLoading();
                    showShortToast(R.string.register_succ);
                    RegisterActivity.this.setResult(RESULT_OK);
                    finish();
                    break;
                case GetCheckCode.FAIL:  //发送验证码失败
                    getCheckCode.setClickable(true);
                    try {
                        err_msg = jo.getString("error_msg");
                        ShowUtil.showErDialog(getInst(), err_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // On a successful send, the countdown starts rather than re-enabling the button,
                // so the button stays locked until onFinish.
                case GetCheckCode.SUCC:
                    showShortToast(R.string.send_checkcode_succ);
                    time = new TimeCount(COUNT_TIME, 1000);
                    time.start();
                    break;
                // Takes the first run of exactly six digits from the SMS and fills the code field.
                // If none is found, the field receives null.
                case RECEIVERED_MSG:
                    try {
                        String yzm = getyzm(jo.getString("content"), 6);
                        checkCode.setText(yzm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };

    String registerID;


    /**
     * If the password is masked, it switches to plain text with the "show" icon; otherwise it
     * masks again with the "hide" icon. For example, with isShow false, the password becomes
     * readable and isShow turns true.
     */
    @OnClick(R.id.passwordTag)
    protected void checkPswInputType() {
        if (isShow) {
            passwordTag.setImageResource(R.drawable.hide_password);
            psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordTag.setImageResource(R.drawable.show_password);
            psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        isShow = !isShow;
    }

    //获取验证码
    @OnClick(R.id.get_checkcode_register)
    protected void setGetCheckCode() {
        // Nothing is sent if the number fails CheckEtUtil.checkPhone. If the API URLs are not
        // loaded, the tap is ignored without any message.
        if (CheckEtUtil.checkPhone(phone.getText().toString())) {
            if (api.getUrls() != null) {
                // Disabled before the request so repeated taps cannot send duplicate codes. It is
                // re-enabled by a failure result, the timer finishing, or a valid phone edit.
                getCheckCode.setClickable(false);
                try {
                    GetCheckCode.get(api, httpTool, handler, phone.getText().toString(), "20");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            phone.setError("请输入正确手机号");
        }

    }


    /**
     * Registered in init and removed in onDestroy, so the receiver lives exactly as long as the
     * activity.
     */
    private void registBroast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsBroadcastReceiver = new SMSBroadcastReceiver();
        this.registerReceiver(smsBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        unregisterReceiver(smsBroadcastReceiver);
        if (time != null)
            time.cancel();
    }


    @OnClick(R.id.back_register)
    protected void back() {
        RegisterActivity.this.finish();
    }

    /**
     * The checks run in order, and the first empty or invalid field gets the error and stops the
     * submit. Only when all five checks pass is the loading dialog shown, and the handler's
     * ClientEvent cases dismiss it.
     */
    @OnClick(R.id.register_register)
    protected void register() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            tipErrorEdit(phone, R.string.empty_phoneno);
        } else if (!CheckEtUtil.checkPhone(phone.getText().toString())) {
            tipErrorEdit(phone, R.string.phone_no_error);
        } else if (TextUtils.isEmpty(checkCode.getText().toString())) {
            tipErrorEdit(checkCode, R.string.input_checkcode);
        } else if (TextUtils.isEmpty(psw.getText().toString())) {
            tipErrorEdit(psw, R.string.input_psw);
        } else if (!CheckEtUtil.checkPsw(psw.getText().toString())) {
            tipErrorEdit(psw, R.string.password_error);
        } else {
            showLoadingDl(R.string.submit);
            regist();
        }
    }

    private void regist() {
        // Kept in a field so handleData later saves the same ID that was sent with the request.
        registerID = JPushInterface.getRegistrationID(this);
        try {
            RegisterEvent.register(api, httpTool, handler, phone.getText().toString(), psw.getText().toString(), checkCode.getText().toString(), registerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param body    msg
     * @param YZMLENGTH  验证码长度
     * @return 匹配到的验证码，未找到时为 null
     */
    public static String getyzm(String body, int YZMLENGTH) {
        // The lookarounds reject digit runs that are longer than the requested length. With length
        // 6, "code 123456 valid" yields "123456", while "code 1234567" yields null. group(0)
        // equals the single capture group here.
        Pattern p = Pattern.compile("(?<![0-9])([0-9]{" + YZMLENGTH + "})(?![0-9])");
        Matcher m = p.matcher(body);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }


    /**
     * The "data" member is parsed into UserInfo, and the typed password is added before SpUtil
     * persists everything. A missing "data" key is logged and nothing is stored.
     */
    private void handleData(JSONObject jo) {
        try {
            String data = jo.getString("data");
            Gson gson = new Gson();
            Type type = new TypeToken<UserInfo>() {
            }.getType();
            UserInfo userInfo = gson.fromJson(data, type);
            userInfo.setPassword(psw.getText().toString());
            SpUtil.update(this,"registerID",registerID);
            //本地存储用户信息
            SpUtil.addAll(this, userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        init();
    }

    private void init() {
        application = BootstrapApplication.getInstance();
        api = application.getApi();
        httpTool = application.getHttpTool();
        // Runs after setContentView and binding, so the fields used by the watcher and the
        // receiver already exist.
        registBroast();
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Typing a valid number restores the button label and cancels a running countdown,
                // so a new number can request a code at once.
                if (CheckEtUtil.checkPhone(editable.toString())) {
                    getCheckCode.setText(R.string.get_checkCode);
                    getCheckCode.setClickable(true);
                    //clear time clock
                    if (time != null)
                        time.cancel();
                }
            }
        });
    }


    /**
     * 广播接受者
     */
    public class SMSBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras carry raw PDUs. A long SMS arrives as several parts, and each one is
            // decoded separately.
            Object[] pdusArray = (Object[]) intent.getExtras().get("pdus");
            StringBuilder content = new StringBuilder();
            JSONObject obj = new JSONObject();
            for (Object pdus : pdusArray) {
                byte[] pdusMsg = (byte[]) pdus;
                SmsMessage sms = SmsMessage.createFromPdu(pdusMsg);
                String mobile = sms.getOriginatingAddress();//获取发送方号码
                String smsContent = sms.getMessageBody();//获取短信内容
                Date date = new Date(sms.getTimestampMillis());//获取接收时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String receiveTime = format.format(date);
                // Only messages whose sender address has this fixed prefix and suffix are passed
                // on. Each matching part reuses `obj`, overwrites its content and posts its own
                // RECEIVERED_MSG.
                if (mobile.startsWith("1069") && mobile.endsWith("14973")) {

                    try {
                        obj.put("mobile", mobile);
                        obj.put("content", smsContent);
                        Message msg = new Message();
                        msg.what = RECEIVERED_MSG;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Counts down COUNT_TIME in 1-second steps and drives the request button's label and
     * clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            String djs = getString(R.string.get_checkcode);
            getCheckCode.setText(djs);
            getCheckCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getCheckCode.setClickable(false);
            // Integer division truncates, so 45300 ms remaining shows as "45秒".
            String djs = millisUntilFinished / 1000 + "秒";
            getCheckCode.setText(djs);
        }
    }


}
