/*
 * Lets a user reset a forgotten password. The phone number is validated and a verification code is
 * requested; then the number, code and new password are submitted together with the push
 * registration ID. Both requests reply through the shared handler, which switches on msg.what. It
 * re-enables the code button, starts a 90-second countdown, reports errors, or stores the returned
 * user data and closes with RESULT_OK. The countdown, the phone watcher and the request callbacks
 * all change the same code button's text and clickability, so its state depends on whichever of
 * them ran last.
 */
package cn.com.telvotec.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetBackPsw;
import cn.com.telvotec.api_req.GetCheckCode;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.util.CheckEtUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBackPswActivity extends BaseActivity {
    @Bind(R.id.back_getback_psw)
    protected LinearLayout back;
    @Bind(R.id.phone_getback_psw)
    protected EditText phone;
    @Bind(R.id.get_checkcode_getback_psw)
    protected TextView getCheckCode;
    @Bind(R.id.newpsw_getback_psw)
    protected EditText psw;
    @Bind(R.id.commit_getback_psw)
    protected Button commit;
    @Bind(R.id.checkcode_getback)
    protected EditText checkCode;
    /**
     * Countdown for the code button; it stays null until a code is sent successfully and is
     * replaced by a new instance on each success.
     */
    private TimeCount time;
    /**
     * Code type sent with the verification-code request in this password-reset flow.
     */
    public static final String GET_BACK_PASSWORD_CODE = "10";
    private String err_msg;
    private String phoneSrc;
    private String pswSrc;
    @Bind(R.id.passwordTag)
    protected ImageView passwordTag;
    /**
     * Starts false, so the first tap reveals the password.
     */
    boolean isShow;
    /**
     * Push registration ID read at submit time; handleData later saves it under the key
     * "registerID".
     */
    String registerID;

    /**
     * 切换密码的显示与隐藏
     */
    @OnClick(R.id.passwordTag)
    protected void checkPswInputType() {
        // isShow true means the password is currently visible, so this branch masks it again and
        // shows the hide icon.
        if (isShow) {
            passwordTag.setImageResource(R.drawable.hide_password);
            psw.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏
        } else {
            passwordTag.setImageResource(R.drawable.show_password);
            psw.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance()); // 显示
        }
        isShow = !isShow;
    }


    @OnClick(R.id.get_checkcode_getback_psw)
    protected void getCheckCode() {
        // An empty number is checked first, then a malformed one; either case marks the phone
        // field and returns before any request is sent.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            tipErrorEdit(phone, R.string.empty_phoneno);
        } else {
            if (!CheckEtUtil.checkPhone(phone.getText().toString())) {
                tipErrorEdit(phone, R.string.phone_no_error);
            } else {
                // With no server URLs loaded, the tap does nothing and the button stays clickable.
                if (null != api.getUrls()) {
                    // Disabled before sending so repeated taps cannot fire duplicate requests. The
                    // handler re-enables it on EXE or FAIL; on SUCC the countdown keeps it
                    // disabled. If the call throws JSONException, it stays disabled until the
                    // phone text changes to a valid number.
                    getCheckCode.setClickable(false);
                    try {
                        GetCheckCode.get(api, httpTool, handler,
                                phone.getText().toString(), GET_BACK_PASSWORD_CODE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @OnClick(R.id.commit_getback_psw)
    protected void commit() {
        // The phone and the code are only checked for emptiness here; only the password goes
        // through a format check, CheckEtUtil.checkPsw. The first field that fails gets the error
        // tip.
        if (TextUtils.isEmpty(phone.getText().toString())) {
            tipErrorEdit(phone, R.string.empty_phoneno);
        } else {
            if (TextUtils.isEmpty(checkCode.getText().toString())) {
                tipErrorEdit(checkCode, R.string.input_checkcode);
            } else {
                if (!CheckEtUtil.checkPsw(psw.getText().toString())) {
                    tipErrorEdit(psw, R.string.password_error);
                } else {
                    // The loading dialog opened here is closed by disLoading at the top of
                    // handleMessage, whatever the reply.
                    showLoadingDl(R.string.submit);
                    getBackPswAfterCheck();
                }
            }
        }
    }

    /**
     * 提交修改密码信息
     */
    private void getBackPswAfterCheck() {
        // Read at submit time, so the ID sent to the server is the same one handleData stores on
        // success.
        registerID = JPushInterface.getRegistrationID(GetBackPswActivity.this);
        phoneSrc = phone.getText().toString();
        pswSrc = psw.getText().toString();
        try {
            GetBackPsw.get(api, handler, httpTool, phoneSrc, checkCode.getText().toString(), pswSrc, registerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对返回的json进行解析并放入到sp中
     */
    private void handleData(JSONObject jo) {
        try {
            // The "data" member is read as text and parsed by Gson into a UserInfo. A missing
            // member throws JSONException, which is only printed, and then nothing is saved.
            String data = jo.getString("data");
            Gson gson = new Gson();
            Type type = new TypeToken<UserInfo>() {
            }.getType();
            UserInfo bean = gson.fromJson(data, type);
            // The password is read again from the field rather than taken from pswSrc, then stored
            // in preferences along with the rest of the bean.
            bean.setPassword(psw.getText().toString());
            SpUtil.update(GetBackPswActivity.this, "registerID", registerID);
            SpUtil.addAll(GetBackPswActivity.this, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_getback_psw)
    protected void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_back_psw);
        init();
    }

    private void init() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the text becomes a valid number, the code button is reset and
                // re-enabled and any running countdown is cancelled, so changing the number allows
                // a new request at once.
                if (CheckEtUtil.checkPhone(s.toString())) {
                    getCheckCode.setText(R.string.get_checkCode);
                    getCheckCode.setClickable(true);
                    if (time != null) {
                        time.cancel();
                    }

                }
            }
        });
    }

    /**
     * Drives the code button's label while a sent code is pending; the handler creates it with
     * 90000 ms in total and a 1000 ms step.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCheckCode.setClickable(false);
            // Whole seconds left, truncated: for example, 89500 ms left gives 89500 / 1000 = 89,
            // followed by the unit suffix.
            String djs = millisUntilFinished / 1000 + "秒";
            getCheckCode.setText(djs);
        }

        @Override
        public void onFinish() {
            getCheckCode.setText(R.string.get_checkCode);
            getCheckCode.setClickable(true);
        }
    }

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * activity, and the view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disLoading();
            // msg.obj is cast before the switch, so every message sent here must carry a
            // JSONObject or null; only ClientEvent.SUCC and ClientEvent.FAIL read it.
            JSONObject jo = (JSONObject) msg.obj;
            // GetCheckCode and ClientEvent constants share one switch, so all six values must be
            // distinct constants or the switch would not compile.
            switch (msg.what) {
                case GetCheckCode.EXE:
                    getCheckCode.setClickable(true);
                    ShowUtil.showExe(GetBackPswActivity.this);
                    break;
                case GetCheckCode.FAIL:
                    getCheckCode.setClickable(true);
                    showShortToast(R.string.get_chechcode_fail);
                    break;
                case ClientEvent.SUCC:
                    handleData(jo);
                    showShortToast(R.string.getback_psw_succ);
                    // RESULT_OK tells the calling activity that the reset succeeded.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
                case GetCheckCode.SUCC:
                    showShortToast(R.string.send_checkcode_succ);
                    // 90000 ms with a 1000 ms step: the label counts down for about 90 seconds
                    // before onFinish re-enables the button.
                    time = new TimeCount(90000, 1000);
                    time.start();
                    break;
                case ClientEvent.FAIL:// 回调失败
                    try {
                        // If "error_msg" is missing, err_msg keeps its previous value (null before
                        // any failure), and that value is what the dialog shows.
                        err_msg = jo.getString("error_msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShowUtil.showErDialog(getInst(), err_msg);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from touching the views of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
    }
}
