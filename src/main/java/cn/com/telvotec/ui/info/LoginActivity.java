/*
 * Runs the login screen: the user enters a phone number and password, login_login validates them,
 * and LoginEvent sends the request. The reply comes back as a Message to handler, which either
 * saves the user and closes the screen, or re-enables the buttons and shows an error. Between
 * submit and reply, setCancel makes the login, register and forgot-password controls unclickable,
 * and setClickable turns them back on. Text watchers on both inputs only change the login button's
 * background. A RESULT_OK from the register or password-recovery screen also closes this screen
 * with RESULT_OK.
 */
package cn.com.telvotec.ui.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.LoginEvent;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.ui.GetBackPswActivity;
import cn.com.telvotec.ui.view.ClearEditText;
import cn.com.telvotec.util.CheckEtUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.Strings;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Action of the broadcast sent by sendCast after a successful login; its LOGIN_RESULT extra is
     * set to true.
     */
    public static final String LOGIN_ACTION = "cn.com.telvotec.LOGIN";
    public static final String LOGIN_RESULT = "is_login";

    private Intent intent;

    @Bind(R.id.register_login)protected TextView register;
    @Bind(R.id.forget_psw) protected TextView getBackPsw;
    @Bind(R.id.login_login) protected Button login;
    @Bind(R.id.username_login_activity) protected ClearEditText userName;
    @Bind(R.id.password_login_activity) protected EditText password;

    boolean userNmaeOk;
    /**
     * Filled by login() just before the request, so the success branch can store the same
     * registration ID in preferences.
     */
    String registerID;

	/**
	 * Replies to the login request arrive here. msg.what selects success, server rejection or
	 * request error, and msg.obj carries a UserInfo on success or a JSONObject on rejection.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jo;
			switch (msg.what){

			// login succeeded
			case ClientEvent.SUCC:
				disLoading();
                UserInfo userInfo = (UserInfo)msg.obj;
                if(null!=userInfo){
                    // The password is read back from the field and stored with the returned user
                    // info, so the field must still hold the submitted text when this runs.
                    userInfo.setPassword(password.getText().toString());
                    SpUtil.addAll(LoginActivity.this, userInfo);
                    SpUtil.update(LoginActivity.this,"registerID",registerID);
                    setResult(RESULT_OK);
                    sendCast();
                    finish();
                }
				break;
            // login rejected by the server
            case ClientEvent.FAIL:
                disLoading();
                // Re-enabling the buttons lets the user submit again; each non-success branch does
                // this because setCancel disabled them on submit.
                setClickable();
                jo = (JSONObject) msg.obj;
                String error_msg = null;
                try {
                    error_msg = jo.getString("error_msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showShortToast(error_msg);
                break;
			// request error
			case ClientEvent.EXE:
                disLoading();
                setClickable();
				ShowUtil.showExe(LoginActivity.this);
				break;
			default:
				break;
			}
		}
		
	};

    //backward
    @OnClick(R.id.back)
    protected void back(){
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_act);
		addWatcher();

	}

    private void addWatcher() {
        userName.addTextChangedListener(new MyTextWatcher(1));
        password.addTextChangedListener(new MyTextWatcher(2));
    }

    private void sendCast() {
        Intent intent = new Intent();
        intent.setAction(LOGIN_ACTION);
        intent.putExtra(LOGIN_RESULT, true);
        sendBroadcast(intent);
    }

    @OnClick(R.id.register_login)
    public void register_login(TextView tv){
        intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        // Uses the same request code 4062 as forget_psw, so onActivityResult treats both screens
        // alike.
        startActivityForResult(intent, 4062);
    }
    @OnClick(R.id.forget_psw)
    public void forget_psw(View v){
        intent = new Intent();
        intent.setClass(LoginActivity.this, GetBackPswActivity.class);
        startActivityForResult(intent, 4062);
    }

    @OnClick(R.id.login_login)
    public void login_login(View tv){
        // The phone check comes first. The password length, as measured by Strings.length, must
        // then be 6 to 12 inclusive: lengths 5 and 13 show the error, while 6 and 12 proceed.
        if(!CheckEtUtil.checkPhone(userName.getText().toString())){
            tipErrorEdit(userName, R.string.phone_no_error);
        }else if(Strings.length(password.getText().toString())>12||Strings.length(password.getText().toString())<6){
            tipErrorEdit(password, R.string.password_error);
        }else{
            showLoadingDl(R.string.loging_loading);
            setCancel();
            // With no URL list the request is not sent; posting EXE reuses the error branch, which
            // dismisses the loading dialog and re-enables the buttons.
            if(api.getUrls()!=null){
                login();
            }else{
                handler.sendEmptyMessage(ClientEvent.EXE);
            }
        }
    }



    private void setCancel() {
        login.setClickable(false);
        register.setClickable(false);
        getBackPsw.setClickable(false);
    }

    private void setClickable() {
        login.setClickable(true);
        register.setClickable(true);
        getBackPsw.setClickable(true);
    }

    //login api
    private void login() {
        registerID = JPushInterface.getRegistrationID(this);
        try {
            LoginEvent.login(api, httpTool, handler,
                    userName.getText().toString(), password.getText().toString(), registerID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// A RESULT_OK from either the register or the password-recovery screen closes this screen
		// with RESULT_OK too, just as a successful login does.
		case 4062:
			if(RESULT_OK==resultCode){
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
		
	}

    /**
     * One instance is attached per input and chosen by which (1 for user name, 2 for password).
     * Both branches only swap the login button's background and never change whether it is
     * clickable.
     */
    class MyTextWatcher implements TextWatcher{
        /**
         * 1->userName
         * 2->password
         */
        int which;

        public MyTextWatcher(int kind){
            which = kind;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable editable) {
            switch (which){
                case 1:
                    if(userName.getText().toString().length()>0){
                        // Once true, this flag is not reset here, so clearing the user name
                        // afterwards still leaves the password branch active.
                        userNmaeOk = true;
                    }else {
                        login.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
                    }
                    break;
                case 2:
                    if(userNmaeOk){
                        // More than 5 characters, that is 6 or more, shows the active background:
                        // "abcde" keeps btn_cannot, and "abcdef" gets btn_bg.
                        if(password.getText().toString().length()>5)
                            login.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                        else{
                            login.setBackground(getResources().getDrawable(R.drawable.btn_cannot));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
