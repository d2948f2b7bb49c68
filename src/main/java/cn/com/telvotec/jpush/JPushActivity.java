/*
 * Handles a tapped push notification and routes the user by the notification's extra JSON. When
 * the application's activity list is empty, the app is started from WelcomeActivity instead.
 * Otherwise the notification is cleared and its type decides the path. For a reservation, a
 * location fix leads to a site detail request whose reply, through MyReservationHandler, opens
 * SiteActivity. For an order, a logged-in user's status is fetched and the handler field opens
 * PayActivity. Both handlers finish this activity after any reply.
 */
package cn.com.telvotec.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetSiteDetailByEntityId;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.bean.Pole;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.manager.LocationMagager;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.WelcomeActivity;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.site.SiteActivity;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送通知的activity
 * 1.type为10：获取用户状态，按状态跳转支付页面
 * 2.type为30：定位后获取站点详情，跳转SiteActivity
 */
public class JPushActivity extends Activity {

    public static final String TAG = "JPushActivity";
    public static final String EVSE_ID= "evse_id";
    private BootstrapApplication application;
    /**
     * comunityId and evseCode are set from the push in handlerBundle before location starts. They
     * are read later when the site request and the SiteActivity intent are built.
     */
    String comunityId;
    String evseCode;
    /**
     * Order id from an order-type push; it stays null otherwise, which blocks the auto-pay branch
     * in handler.
     */
    String orderId = null;
    /**
     * Cleared on the first fix so that later location callbacks start no further site requests.
     */
    private boolean isFirstLoc = true;
    private LocationMagager locationMagager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature must run before setContentView; requesting a window feature after content
        // is set throws.
        setContentView(R.layout.activity_jpush);

        init();
    }

    /**
     * 初始化操作
     */
    private void init() {
        //初始化application
        application = BootstrapApplication.getInstance();
        //如果最底层的Activity还没有被创建，则初始化该Activity
        if ((application.getmList() == null || application.getmList().size() < 1)) {
            // With no base activity alive, the notification data is dropped: WelcomeActivity
            // starts and this activity closes.
            Intent intent = new Intent(JPushActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            final Intent intent = getIntent();
            if (null != intent) {
                final Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    if (null != message) {
                        // Removes the tapped notification from the tray, using the id carried in
                        // the same bundle.
                        JPushInterface.clearNotificationById(this, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                        handlerBundle(bundle);
                    }
                }
            }
        }
    }

    /**
     * 处理携带的bundle
     *
     * @param bundle 推送通知的附加数据
     */
    private void handlerBundle(Bundle bundle) {
        try {
            final JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String type = jsonObject.getString("type");
            int typeCase;
            // Maps the string type to a case number: "30" gives 1, "10" gives 0, and anything else
            // gives -1, which does nothing further.
            switch (type) {
                case "30":
                    typeCase = 1;
                    break;
                case "10":
                    typeCase = 0;
                    break;
                default:
                    typeCase = -1;
                    break;
            }
            switch (typeCase) {
                //预约跳转到SiteActivity
                case 1: {
                    // getString throws JSONException when a key is missing, so a push lacking
                    // community_id or evse_code ends in the finish() below.
                    comunityId = jsonObject.getString("community_id");
                    evseCode = jsonObject.getString("evse_code");
                    locationMagager = new LocationMagager(this);
                    locationMagager.getLocation(bdLocationListener, 0);
                    break;
                }
                case 0: {
                    orderId = jsonObject.getString("order_id");
                    // If the user is not logged in, no status request is made; LoginActivity opens
                    // and the pushed order id is not carried over.
                    if (!isLogin()) {
                        Intent intent = new Intent(JPushActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        GetUserStatus.getUserStatus(application.getHttpTool(), handler);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    private BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix closes the activity without a site request.
            if (bdLocation == null) {
                finish();
                return;
            }
            if (isFirstLoc) {
                isFirstLoc = false;
                double mLat = bdLocation.getLatitude();
                double mLng = bdLocation.getLongitude();

                try {
                    // comunityId comes from the push. The coordinates ride along in the handler so
                    // they can be passed to SiteActivity together with the site.
                    GetSiteDetailByEntityId.get(application.getApi(), application.getHttpTool(), new MyReservationHandler(mLat, mLng), comunityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Carries the fix coordinates from the location callback to the reply, since the reply's
     * msg.obj carries only the Pole.
     */
    private class MyReservationHandler extends Handler {
        double mLat;
        double mLng;

        public MyReservationHandler(double mLat, double mLng) {
            this.mLat = mLat;
            this.mLng = mLng;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC: {
                    Pole pole = (Pole) msg.obj;
                    Intent intent = new Intent(JPushActivity.this, SiteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("site", pole);
                    bundle.putDouble("lat", mLat);
                    bundle.putDouble("lon", mLng);
                    bundle.putString("evse_code", evseCode);
                    intent.putExtras(bundle);
                    // CLEAR_TOP removes activities above an existing SiteActivity in the task
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case ClientEvent.FAIL: {
                    // On FAIL, msg.obj must hold a String message for the toast.
                    ShowUtil.showToast(JPushActivity.this, (String) msg.obj);
                    break;
                }
                case ClientEvent.EXE: {
                    ShowUtil.showExe(JPushActivity.this);
                    break;
                }
            }
            // Runs for every message, including unlisted codes, so this activity closes after one
            // reply.
            finish();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GetUserStatus.SUCC: {
                    UserStatus userStatus = (UserStatus) msg.obj;
                    // Charging status sets both the application flag and the stored evse_id: the
                    // charging evse id when charging, null otherwise.
                    if (userStatus.isCharging_status()) {
                        application.setChargeStatus(true);
                        SpUtil.update(JPushActivity.this, EVSE_ID, userStatus.getCharging_evse_id());
                    } else {
                        application.setChargeStatus(false);
                        SpUtil.update(JPushActivity.this, EVSE_ID, null);
                    }
                    //订单生成，显示支付订单
                    if (userStatus.isPay_status()) {
                        SpUtil.update(JPushActivity.this, "order_id", userStatus.getOrder_id());
                        // Passes the server's pending order id with isAutoPay false, so a pending
                        // order takes precedence over the pushed one.
                        goPayAct(false, userStatus.getOrder_id());
                    }
                    //未充电且无待支付订单时，按推送的订单自动支付
                    if (!userStatus.isPay_status() && !userStatus.isCharging_status() && orderId != null) {
                        goPayAct(true, orderId);
                    }
                    break;
                }
                case ClientEvent.EXE: {
                    ShowUtil.showToast(JPushActivity.this, getString(R.string.exe_tip));
                    break;
                }
                case ClientEvent.FAIL: {
                    ShowUtil.showToast(JPushActivity.this, getString(R.string.req_fail));
                    break;
                }
                default: {
                    break;
                }
            }
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationMagager is only created for the reservation type, so it is null on every other
        // path.
        if (locationMagager != null) {
            locationMagager.stopLocation();
        }
    }

    protected boolean isLogin() {
        boolean flag;
        String userName = SpUtil.selectString(this, "user_name");
        // Logged in means the stored user_name is non-empty.
        if (userName.equals("")) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    protected void goPayAct(boolean isAutoPay, String orderId) {
        // The broadcast goes out before PayActivity starts. PayActivity receives the extras
        // isAutoPay and orderId.
        sendCast();
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("isAutoPay", isAutoPay);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 发送广播
     */
    private void sendCast() {
        Intent intent = new Intent();
        // Any receiver registered for goOrderAction gets this intent with alradyGoOrder set to
        // true.
        intent.setAction("goOrderAction");
        intent.putExtra("alradyGoOrder", true);
        sendBroadcast(intent);
    }
}
