/*
 * Hosts the main screen: a bottom bar of tabs that swaps three fragments, each created on first
 * use, inside one container, plus a scan button that reads a charger code and routes the user
 * according to the charger's reported state. Views come from the generated binder. init then opens
 * the charging tab, registers broadcast receivers and network callbacks, and uploads any stored
 * crash log. Each resume marks the activity as foreground, sets the charging indicator and uploads
 * cached records, which on success chains into a user-status check that may prompt for payment.
 * Login and profile results refresh whichever fragments exist, and update broadcasts drive a
 * download progress dialog.
 */
package cn.com.telvotec.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetEvseDeatil;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.api_req.GetVersion;
import cn.com.telvotec.api_req.SendFeedback;
import cn.com.telvotec.api_req.UploadRecords;
import cn.com.telvotec.api_req.WriteExeption;
import cn.com.telvotec.bean.ApkVerConfig;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.my_interface.ChargingListener;
import cn.com.telvotec.my_interface.MenuClickListener;
import cn.com.telvotec.my_interface.NetListener;
import cn.com.telvotec.my_interface.UpdateInfo;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.service.UpdateService;
import cn.com.telvotec.ui.carcircle.CarFragment;
import cn.com.telvotec.ui.info.LoginActivity;
import cn.com.telvotec.ui.info.MineFragment;
import cn.com.telvotec.ui.info.UserInfoActivity;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.ui.site.ChargeModleActivity;
import cn.com.telvotec.ui.site.CommonChargeFragment;
import cn.com.telvotec.ui.site.ReservationActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.FileUtil;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.PackageHelper;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.baidu.mapapi.SDKInitializer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {
    public static final String TAG = "IndexActivity";
    public static final int SUCCESS = 0xe4;
    public static final int FAIL = 204;
    /**
     * Read by the back key: when true, one back press only resets it to false and does nothing
     * else.
     */
    private boolean isShow = false;
    @Bind(R.id.index)
    protected LinearLayout index;
    @Bind(R.id.car)
    protected LinearLayout myCar;
    @Bind(R.id.pile)
    protected LinearLayout findPile;
    @Bind(R.id.help)
    protected LinearLayout help;

    @Bind(R.id.scannerIndex)
    protected LinearLayout scannerIndex;
    @Bind(R.id.scannerIndexImg)
    protected ImageView scannerIndexImg;
    @Bind(R.id.scannerIndexText)
    protected TextView scannerIndexText;

    //几个pic
    @Bind(R.id.img_index)
    protected ImageView img_index;
    @Bind(R.id.img_car)
    protected ImageView img_car;
    @Bind(R.id.img_pile)
    protected ImageView img_pile;
    @Bind(R.id.img_help)
    protected ImageView img_help;

    //几个text
    @Bind(R.id.text_index)
    protected TextView text_index;
    @Bind(R.id.text_pile)
    protected TextView text_pile;
    @Bind(R.id.text_car)
    protected TextView text_car;
    @Bind(R.id.text_help)
    protected TextView text_help;

    @Bind(R.id.listview_index_activity)
    protected ListView listView;
    @Bind(R.id.nonet_warning)
    protected FrameLayout noNet;
    /**
     * Shared by goScan and setting; each overwrites it just before starting its activity.
     */
    private Intent intent;
    private FragmentManager fragmentManager;
    private MineFragment mineFragment;
    /**
     * Each fragment reference stays null until its tab is first opened. Null tells the tab-switch
     * methods to create and add the fragment instead of showing it.
     */
    private CommonChargeFragment commonChargeFragment;
    private CarFragment carFragment;
    private ACache aCache;
    /**
     * listener and chargingListener both point at commonChargeFragment once the charging tab has
     * been set up. listener.clickOther runs before the index and car tabs are shown, and on back
     * while that fragment's popup is open.
     */
    private MenuClickListener listener;
    private ReservationReceiver reservationReceiver;
    UpdateService updateService;
    /**
     * Set to mineFragment by setUpIndexView, so it stays null until the index tab has been opened
     * once; the login result checks it for null.
     */
    private UpdateInfo updateInfo;

    /**
     * Receives the charger details requested by handleScanResult and chooses where the scan leads.
     * The checks run in order and the first match wins: admin on a charging pole, then charging
     * permission, then online state, then charge status.
     */
    private Handler evseDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    PolePlace polePlace = (PolePlace) msg.obj;
                    if (polePlace != null) {
                        // An admin scanning a pole whose status is "1" goes straight to
                        // ChargingActivity with isAdmin and isStopForOther set. Because this check
                        // comes first, it applies even when the permission or online flags are not
                        // "1".
                        if ("1".equals(polePlace.getCharge_admin_flg()) && "1".equals(polePlace.getCharge_status())) {
                            Intent intent = new Intent(getInst(), ChargingActivity.class);
                            intent.putExtra("evse_id", polePlace.getEvse_id());
                            intent.putExtra("evse_code", polePlace.getEvse_code());
                            intent.putExtra("isAdmin", true);
                            intent.putExtra("isStopForOther", true);
                            startActivity(intent);
                        } else if (!"1".equals(polePlace.getCan_charge_flg())) {
                            ShowUtil.showErDialog(getInst(), R.string.not_vip_tip);
                        } else if (!"1".equals(polePlace.getNet_status())) {
                            showErDialog(R.string.site_offline);
                        } else {
                            // With can_charge_flg and net_status both "1": status "1" shows the
                            // charging dialog, "2" or "3" the fault dialog, "4" the reserved
                            // dialog, and any other non-null value such as "0" opens the charge
                            // mode screen. A null status shows nothing at all.
                            if (polePlace.getCharge_status() != null) {
                                switch (polePlace.getCharge_status()) {
                                    case "1":
                                        showErDialog(R.string.site_charging);
                                        break;
                                    case "2":
                                        showErDialog(R.string.site_fault);
                                        break;
                                    case "3":
                                        showErDialog(R.string.site_fault);
                                        break;
                                    case "4":
                                        showErDialog(R.string.site_reserver);
                                        break;
                                    default: {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("evse_code", polePlace.getEvse_code());
                                        bundle.putString("evse_id", polePlace.getEvse_id());
                                        // is_inner is true only when charge_user_type is exactly
                                        // "1"; a null value gives false because equals is called
                                        // on the literal.
                                        bundle.putBoolean("is_inner", "1".equals(polePlace.getCharge_user_type()));
                                        bundle.putSerializable("pole_place", polePlace);
                                        startmActivity(ChargeModleActivity.class, bundle);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(getInst());
                    break;
                // On FAIL, obj carries the server's message string, while EXE shows the generic
                // error without using obj.
                case ClientEvent.FAIL:
                    showErDialog((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Replaces the car fragment reference that hideFragments hides and that login and profile
     * results refresh.
     */
    public void setCarFragment(CarFragment carFragment) {
        this.carFragment = carFragment;
    }

    public MineFragment getMineFragment() {
        return mineFragment;
    }

    ChargingListener chargingListener;
    /**
     * Static, so it is shared by all instances: true between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Static flag set by the network callbacks, so connectSuc restores the charge view only after
     * an outage was seen.
     */
    public static boolean isNoNet;

    /**
     * A user who is not logged in is sent to LoginActivity, whose result returns under
     * LOGIN_REQUEST. A logged-in user gets a ZXing scan with the custom capture screen, an
     * unlocked orientation and an empty prompt, and the scanned text arrives in onActivityResult.
     */
    @OnClick(R.id.scannerIndex)
    public void goScan() {
        if (!isLogin()) {
            showShortToast(R.string.login_first);
            intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, MineFragment.LOGIN_REQUEST);
        } else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setOrientationLocked(false);
            integrator.setCaptureActivity(MyCaptureActivity.class);
            integrator.setPrompt("");
            integrator.initiateScan();
        }
    }

    /**
     * Opens the system settings screen so the user can restore the connection shown as missing by
     * the banner.
     */
    @OnClick(R.id.nonet_warning)
    protected void setting() {
        intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    @OnClick(R.id.index)
    protected void setIndex() {
        setUpIndexView();
    }

    @OnClick(R.id.car)
    protected void setCar() {
        setUpCarView();
    }

    @OnClick(R.id.pile)
    protected void setPile() {
        setUpPileView();
    }

    /**
     * A non-null savedInstanceState means the system recreated this activity. It pops each back
     * stack entry counted at that moment, drops the fragment references, restarts the app and
     * exits the application. Execution then still continues to setContentView and init.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面被系统重建时重启应用
        if(savedInstanceState!=null){
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++){
                fm.popBackStack();
            }
            commonChargeFragment = null;
            mineFragment = null;
            carFragment = null;
            reStartApp();
            BootstrapApplication.getInstance().exit();
        }
        setContentView(R.layout.index_activity);
        init();
    }

    /**
     * Registers for the map SDK's key-check and network-error broadcasts; onDestroy unregisters
     * the receiver if it was created.
     */
    private void regiseterBdKey() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        iFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);
    }

    private SDKReceiver mReceiver;
    LoginReceiver loginReceiver;
    UpdateReceive updateReceive;

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginActivity.LOGIN_ACTION);
        loginReceiver = new LoginReceiver();
        registerReceiver(loginReceiver, intentFilter);
    }

    private void registerReservationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReservationActivity.RESERVATION_ACTION);
        reservationReceiver = new ReservationReceiver();
        registerReceiver(reservationReceiver, intentFilter);
    }

    /**
     * parseActivityResult returns null for any request code other than the scan's, so only
     * non-scan results reach the switch. A scan result with null contents, such as a cancelled
     * scan, is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                handleScanResult(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Only RESULT_OK refreshes anything, and each fragment is refreshed only if it has
                // been created.
                case MineFragment.LOGIN_REQUEST: // 登录的返回处理
                    if (resultCode == RESULT_OK) {
                        if (updateInfo != null) updateInfo.updateIcon();
                        if (carFragment != null) carFragment.initDisplay();
                        if (commonChargeFragment != null) commonChargeFragment.refreshPoleAndStatus();
                    }
                    break;
                case CommonChargeFragment.FPF_LOGIN_REQUEST:
                    // The old MineFragment is removed, and dropping the reference makes the next
                    // switch to the index tab create and add a new one.
                    if (resultCode == RESULT_OK && mineFragment != null)
                        fragmentManager.beginTransaction().remove(mineFragment).commit();
                    if (resultCode == RESULT_OK) mineFragment = null;
                    break;
                // UPDATE_ICON and UPDATE_INFO refresh the icon and the car display. RESULT_OK does
                // the same and also reloads the poles on the charge fragment.
                case MineFragment.ALTER_INFO:
                    if (resultCode == UserInfoActivity.UPDATE_ICON || resultCode == UserInfoActivity.UPDATE_INFO) {
                        updateInfo.updateIcon();
                        if (carFragment != null) carFragment.initDisplay();
                    }
                    if (resultCode == RESULT_OK) {
                        updateInfo.updateIcon();
                        if (carFragment != null) carFragment.initDisplay();
                        if (commonChargeFragment != null) commonChargeFragment.getPole();
                    }
                    break;
            }
        }
    }

    /**
     * onCreate tests only whether the restored bundle exists, not the value stored under this key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("notNeedRestart", true);
    }

    /**
     * The scanned text is passed unchanged as the charger code, and the answer arrives in
     * evseDetailHandler.
     */
    private void handleScanResult(String resultString) {
        GetEvseDeatil.get(evseDetailHandler, httpTool, resultString);
    }

    /**
     * Hides every fragment created so far. Each caller then adds or shows exactly one fragment in
     * the same transaction, so after commit only the chosen tab is visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (commonChargeFragment != null) {
            transaction.hide(commonChargeFragment);
        }
        if (carFragment != null) {
            transaction.hide(carFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Closes the charge fragment's popup if listener is set, resets every tab, then highlights
     * this tab and shows MineFragment, creating it on the first visit.
     */
    private void setUpIndexView() {
        if (listener != null) {
            listener.clickOther();
        }
        recoverUiState();
        // Disabling the active tab makes another tap on it do nothing; recoverUiState makes it
        // clickable again on the next switch.
        index.setClickable(false);
        img_index.setImageResource(R.drawable.index_mine_h);
        text_index.setTextColor(getResources().getColor(R.color.main));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            transaction.add(R.id.fragment_index_activity, mineFragment);
        } else {
            transaction.show(mineFragment);
        }
        transaction.commit();
        // Assigned after commit so that later updateIcon calls from activity results reach the
        // fragment currently held in mineFragment.
        updateInfo = mineFragment;
    }

    /**
     * Same sequence as setUpIndexView for CarFragment, without touching updateInfo.
     */
    private void setUpCarView() {
        if (listener != null) {
            listener.clickOther();
        }
        recoverUiState();
        myCar.setClickable(false);
        img_car.setImageResource(R.drawable.friend_h);
        text_car.setTextColor(getResources().getColor(R.color.main));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (carFragment == null) {
            carFragment = new CarFragment();
            transaction.add(R.id.fragment_index_activity, carFragment);
        } else {
            transaction.show(carFragment);
        }
        transaction.commit();
    }

    /**
     * Unlike the other two tabs, it does not call clickOther first, and it re-points both
     * listeners at the charge fragment on every visit.
     */
    private void setUpPileView() {
        recoverUiState();
        findPile.setClickable(false);
        img_pile.setImageResource(R.drawable.index_findcharger_h);
        text_pile.setTextColor(getResources().getColor(R.color.main));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (commonChargeFragment == null) {
            commonChargeFragment = new CommonChargeFragment();
            transaction.add(R.id.fragment_index_activity, commonChargeFragment);
        } else {
            transaction.show(commonChargeFragment);
        }
        listener = commonChargeFragment;
        chargingListener = commonChargeFragment;
        transaction.commit();
    }

    /**
     * Returns all four tabs to their unselected icons and the un_choice colour and re-enables
     * their clicks; each caller then highlights a single tab.
     */
    private void recoverUiState() {
        index.setClickable(true);
        myCar.setClickable(true);
        findPile.setClickable(true);
        help.setClickable(true);
        img_index.setImageResource(R.drawable.index_mine);
        img_car.setImageResource(R.drawable.friend);
        img_pile.setImageResource(R.drawable.index_findcharger);
        img_help.setImageResource(R.drawable.telvotec_index);
        text_help.setTextColor(getResources().getColor(R.color.un_choice));
        text_car.setTextColor(getResources().getColor(R.color.un_choice));
        text_index.setTextColor(getResources().getColor(R.color.un_choice));
        text_pile.setTextColor(getResources().getColor(R.color.un_choice));
    }

    /**
     * fragmentManager must be set before setUpPileView uses it. setUpPileView also sets
     * chargingListener, which onResume uses right after onCreate.
     */
    private void init() {
        aCache = ACache.get(this);
        fragmentManager = getSupportFragmentManager();
        setUpPileView();
        regiseterBdKey();
        setNetListener();
        registerLoginReceiver();
        registerReservationReceiver();
        checkCrash();
    }

    String crashFilePath;

    /**
     * An empty stored name means no crash is pending. Otherwise the path is CRASH_FILE_PATH
     * followed by that name, and the file's text is sent as feedback. A JSONException while
     * building the request is only printed, and the file is kept.
     */
    private void checkCrash() {
        if (!SpUtil.getCrashFileName(getInst()).equals("")) {
            crashFilePath = WriteExeption.CRASH_FILE_PATH + SpUtil.getCrashFileName(getInst());
            String content = FileUtil.readSDTxtFile(crashFilePath);
            try {
                SendFeedback.sendFeedback(application.getApi(), application.getHttpTool(), crashHandler, content, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only success deletes the crash file and clears the stored name; any other result keeps both,
     * so the next launch sends the log again.
     */
    private Handler crashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    // delete file
                    FileUtil.deleteFile(new File(crashFilePath));
                    SpUtil.updateCrashName(getInst(), "");
                    break;
            }
        }
    };

    /**
     * Both version names have their dots removed and are compared as integers: a current "2.1.3"
     * gives 213, and a server "2.2.0" gives 220, so 213 < 220 shows the update dialog. The dialog
     * is enforced when enforced_update is "1". Any parse exception skips the prompt silently.
     * Registering the update receiver lets the download broadcasts reach the progress dialog.
     */
    public void checkUpdate() {
        GetVersion.get(this, httpTool, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ClientEvent.SUCC:
                        ApkVerConfig apkVerConfig = (ApkVerConfig) msg.obj;
                        if (apkVerConfig != null) {
                            try {
                                int currV = Integer.parseInt(PackageHelper.getVersion(IndexActivity.this).replace(".", ""));
                                int serviceV = Integer.parseInt(apkVerConfig.getVersion_name().replace(".", ""));
                                if (currV < serviceV) {
                                    ShowUtil.showUpdate(getInst(), connUrl, "1".equals(apkVerConfig.getEnforced_update()));
                                    registerUpdateRe();
                                }
                            }catch (Exception e){}
                        }
                        break;
                }
            }
        });
    }

    /**
     * The wifi and mobile callbacks do nothing; only the connect and disconnect events change the
     * UI.
     */
    private void setNetListener() {
        super.setNetListener(new NetListener() {
            @Override
            public void wifiType() {
            }

            @Override
            public void mobileType() {

            }

            @Override
            public void connectSuc() {
                noNet.setVisibility(View.GONE);
                // setReNetView runs only when an outage was recorded, so a success without a prior
                // failure does not rebuild the view; the flag is cleared afterwards.
                if (commonChargeFragment != null && isNoNet) commonChargeFragment.setReNetView();
                isNoNet = false;
            }

            @Override
            public void connectFail() {
                isNoNet = true;
                noNet.setVisibility(View.VISIBLE);
                if (commonChargeFragment != null) commonChargeFragment.setNoNetView();
            }
        });
    }

    /**
     * isForeground is set before super.onResume, so it is already true when the base class resume
     * runs.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        if (application.getChargeStatus() && chargingListener != null) {
            chargingListener.showChargeIdent(true);
        } else {
            chargingListener.showChargeIdent(false);
        }
        sendOrders();
    }

    /**
     * Passed to ShowUtil.showUpdate. On connection it keeps the UpdateService taken from the
     * binder, and a disconnection leaves the old reference in place.
     */
    ServiceConnection connUrl = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            updateService = ((UpdateService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Uploads the cached "records" object only when it exists and has at least one key; an empty
     * object skips the upload and everything chained after it.
     */
    private void sendOrders() {
        JSONObject jsonObject = aCache.getAsJSONObject("records");
        if (jsonObject != null) {
            if (jsonObject.keys().hasNext()) {
                try {
                    UploadRecords.upload(httpTool, jsonObject, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On success it replaces the cached records with an empty object, so the next sendOrders skips
     * the upload, and then requests the user status. Any other result keeps the records for the
     * next resume.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    JSONObject jsonObject = new JSONObject();
                    aCache.put("records", jsonObject);
                    // get the use_status
                    GetUserStatus.getUserStatus(httpTool, statusHandler);
                    break;
            }
        }
    };

    /**
     * EXE and FAIL both show the generic error. The success case is GetUserStatus.SUCC rather than
     * ClientEvent.SUCC, and a true pay_status opens the payment prompt for the returned order id.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.EXE:
                case ClientEvent.FAIL:
                    ShowUtil.showExe(getInst());
                    break;
                case GetUserStatus.SUCC:
                    UserStatus userStatus = (UserStatus) msg.obj;
                    if (userStatus.isPay_status()) {
                        ShowUtil.showPayAsk(getInst(), userStatus.getOrder_id());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // Cleared before super.onPause, mirroring the order used in onResume.
        isForeground = false;
        super.onPause();
    }

    /**
     * Armed by the first back press and cleared 2000 ms later by a posted runnable.
     */
    boolean exit;

    /**
     * Back is checked in priority order: reset isShow, then close the charge popup, then the
     * two-press exit. For example, one back press shows the toast, and a second one within 2 s
     * goes to super, which handles it as a normal back. All other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow) {
                isShow = false;
            } else if (commonChargeFragment != null && commonChargeFragment.isPopupShowing()) {
                // Closes the popup through listener, which setUpPileView points at this same
                // fragment.
                listener.clickOther();
            } else {
                if (!exit) {
                    exit = true;
                    showShortToast(R.string.once_again_exit);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 2000);
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Closes and then disconnects the Bluetooth service if an instance exists. Each receiver is
     * unregistered only if it was registered; updateReceive exists only after an update prompt.
     * application.exit runs after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        BluetoothLeService bluetoothLeService = BluetoothLeService.getInstance();
        if (bluetoothLeService != null) {
            bluetoothLeService.close();
            bluetoothLeService.disconnect();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        if (reservationReceiver != null) unregisterReceiver(reservationReceiver);
        if(updateReceive!= null) unregisterReceiver(updateReceive);
        super.onDestroy();
        application.exit();
    }

    /**
     * Logs a failed map key check; a network-error broadcast is received but ignored.
     */
    public class SDKReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
                LogUtil.logE(TAG, "百度key验证出错!");
            } else if (action.equals(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
            }
        }
    }

    /**
     * Refreshes the mine display only for a successful login, and only if that fragment has been
     * created.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LoginActivity.LOGIN_ACTION) && intent.getBooleanExtra(LoginActivity.LOGIN_RESULT, false) && mineFragment != null) {
                mineFragment.setUpDisplay();
            }
        }
    }

    /**
     * The isAdded check means the reservation tag is shown or hidden only while the charge
     * fragment is attached; otherwise the broadcast is dropped.
     */
    private class ReservationReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ReservationActivity.RESERVATION_ACTION.equals(intent.getAction())) {
                if(intent.getBooleanExtra(ReservationActivity.IS_RESERVATION, false)) {
                    if(commonChargeFragment != null && commonChargeFragment.isAdded()) { // 添加预约图标
                        commonChargeFragment.showReservationTag();
                    }
                }else{
                    if(commonChargeFragment != null && commonChargeFragment.isAdded()){ // 去除预约图标
                        commonChargeFragment.hideReservationTag();
                    }
                }
            }
        }
    }

    private void registerUpdateRe() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UpdateService.ACTION_START);
        intentFilter.addAction(UpdateService.ACTION_PROGRESS_CHANGE);
        intentFilter.addAction(UpdateService.ACTION_FINISH);
        updateReceive = new UpdateReceive();
        registerReceiver(updateReceive, intentFilter);
    }

    /**
     * The dialog and its views are created on ACTION_START. Progress broadcasts that arrive before
     * that find progressBar null and change nothing.
     */
    private class UpdateReceive extends BroadcastReceiver{
        private int max;
        private AlertDialog adl;
        private ProgressBar progressBar;
        private TextView percent;
        private TextView volume;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case UpdateService.ACTION_START : {
                    // The total size is kept in max because each later progress event divides by
                    // it.
                    max = intent.getIntExtra("downloadMaxValue", 0);
                    showDlProgress(max);
                }
                    break;
                case UpdateService.ACTION_PROGRESS_CHANGE :{
                   int progress = intent.getIntExtra("downloadProgress", 0);
                    // 设置进度条的值
                    if (progressBar!= null) progressBar.setProgress(progress);
                    double prog = progress;
                    // 设置百分比
                    int pro = (int)(prog/max * 100);
                    if(progressBar!= null) percent.setText( pro + "%");
                    // 设置 M /总共多少M
                    int curr = progress /1024 /1024 ;
                    int total = max /1024 /1024;
                    if(progressBar!= null) volume.setText(curr + "M/" + total + "M");
                }
                    break;
                case UpdateService.ACTION_FINISH:{
                    // Dismisses the dialog if it was ever shown; the receiver stays registered
                    // until onDestroy.
                    if (adl!= null) adl.dismiss();
                }
                    break;
            }
        }

        /**
         * Builds a dialog the user cannot cancel and shows it before replacing its window content
         * with the inflated layout. The progress bar's maximum is set to the total size so
         * progress values can be applied directly.
         */
        private void showDlProgress(int max) {
            View contentView = LayoutInflater.from(getInst()).inflate(R.layout.download_progress, null);
            adl = new AlertDialog.Builder(getInst()).create();
            adl.setCancelable(false);
            adl.show();
            Window window = adl.getWindow();
            window.setContentView(contentView);
            progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
            percent = (TextView) contentView.findViewById(R.id.percent);
            volume = (TextView) contentView.findViewById(R.id.volume);
            progressBar.setMax(max);
        }
    }
}
