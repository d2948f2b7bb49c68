/*
 * Logs the user in again with the credentials saved in SpUtil, once per start of the service.
 * onCreate takes HttpTool and Api from BootstrapApplication and calls reLogin. reLogin hands the
 * stored user name, password and registerID to LoginEvent.login along with handler, and the
 * outcome comes back to handler as a ClientEvent code. A bound client learns the result through
 * OnReLogin, and the service then stops itself.
 */
package cn.com.telvotec.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.LoginEvent;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.UserInfo;
import cn.com.telvotec.my_interface.OnReLogin;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.SpUtil;

import org.json.JSONException;

public class ReLoginService extends Service {
    public static final String SERVICE_ACTION = "com.clink.sllianchong.service.ReLoginService";
    /**
     * Set through ReLoginBinder after binding; reLogin and the handler call it only when it is not
     * null.
     */
    private OnReLogin listener;
    private BootstrapApplication application;
    private HttpTool httpTool;
    private Api api;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ReLoginBinder();
    }

    public class ReLoginBinder extends Binder {
        public ReLoginService getService() {
            return ReLoginService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = BootstrapApplication.getInstance();
        httpTool = application.getHttpTool();
        api = application.getApi();
        reLogin();
    }

    public void reLogin() {
        // With no url list in Api, login is not attempted: the service stops and, if a listener is
        // set, reports false.
        if (api.getUrls() == null) {
            LogUtil.logE("zheli", "api为空");
            stopSelf();
            if (listener != null) {
                listener.onRelogin(false);
            }
        } else {
            String registerID = SpUtil.selectString(ReLoginService.this, "registerID");
            try {
                // LoginEvent.login receives handler, so the result arrives in handleMessage rather
                // than as a return value. A JSONException thrown here is only printed.
                LoginEvent.login(api, httpTool, handler, SpUtil.selectString(ReLoginService.this, "user_name"),
                        SpUtil.selectString(ReLoginService.this, "password"), registerID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnReLogin(OnReLogin listener) {
        this.listener = listener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // FAIL and EXE both report false; only SUCC reports true.
            switch (msg.what) {
                case ClientEvent.FAIL:// 登录失败
                    if (listener != null) {
                        listener.onRelogin(false);
                    }
                    break;
                case ClientEvent.SUCC:
                    UserInfo userInfo = (UserInfo) msg.obj;
                    // The password is read from SpUtil, the same value reLogin sent, so the
                    // UserInfo passed to SpUtil.addAll carries it.
                    userInfo.setPassword(SpUtil.selectString(ReLoginService.this, "password"));
                    SpUtil.addAll(ReLoginService.this, userInfo);
                    if (listener != null) {
                        listener.onRelogin(true);
                    }
                    break;
                case ClientEvent.EXE:
                    if (listener != null) {
                        listener.onRelogin(false);
                    }
                    break;
            }
            // Reached after every code, including unexpected ones, so each login result ends the
            // service.
            stopSelf();
        }
    };

}
