/*
 * Shows the live status of one charging session, lets the user stop it, and then routes to payment
 * or closes. After the layout is bound, init reads the charger id and role flags from the
 * launching intent, registers two receivers and shows a loading dialog. onResume starts polling,
 * and chargingHandler schedules the next request after each reply for as long as isContinue is
 * true. A stop goes through a confirm dialog and the StopCharge task, then getEvseHanlder polls
 * the charger state and orderDetailHandler fetches the order, ending in PayActivity or finish.
 * Failed polls and rejected stops are settled by the user-status handler, and every step shares
 * shapeLoadingDialog and the application's charge flag.
 */
package cn.com.telvotec.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.adapter.BmsAdapter;
import cn.com.telvotec.adapter.ChargingAttrAdapter;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetCharging;
import cn.com.telvotec.api_req.GetEvseInfoByEvseId;
import cn.com.telvotec.api_req.GetOrderDetail;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.BmsAndAbc;
import cn.com.telvotec.bean.ChargingAttr;
import cn.com.telvotec.bean.ChargingStatus;
import cn.com.telvotec.bean.OrderAndDetail;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.ui.view.MyGridView;
import cn.com.telvotec.ui.view.MyListView;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.cunoraz.gifview.library.GifView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电状 态
 */
public class ChargingActivity extends Activity  {
    public static final int CIR_SPACE = 5000;
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.display)
    protected RelativeLayout display;
    @Bind(R.id.poleName)
    protected TextView poleName;
    @Bind(R.id.mGif)
    protected GifView mGif;
    @Bind(R.id.currSoc)
    protected TextView currSoc;
    @Bind(R.id.kwh)
    protected TextView kwh;
    @Bind(R.id.stopCharge)
    protected Button stopCharge;
    @Bind(R.id.myGridView)
    protected MyGridView chargingAttrsGrid;
    @Bind(R.id.abcListView)
    protected MyListView abcListView;
    @Bind(R.id.bmsListView)
    protected MyListView bmsListView;
    @Bind(R.id.dc_display)
    protected LinearLayout dcDiaplay;
    @Bind(R.id.currSocDiv)
    protected LinearLayout currSocDiv;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.powerDiv)
    protected LinearLayout powerDiv;
    @Bind(R.id.topDiv)
    protected LinearLayout topDiv;
    /**
     * evseId is sent with every status poll and every charger-state query, and it is added to the
     * stop request when stopping for another user.
     */
    private String evseId, evseCode;
    private HttpTool httpTool;
    private Api api;
    private BootstrapApplication application;
    /**
     * isAdmin and isStopForOther come from the intent and decide where the flow ends after a stop.
     * isBilling follows the billing flag of the last successful poll. isStoped is set once the
     * charger reports stopped, and after that onResume stops polling.
     */
    boolean isAdmin, isStoped, isBilling, isStopForOther, billingCharge;
    /**
     * Cleared by onPause, onDestroy, the stop button and a failed poll, and set again by onResume.
     * Scheduled poll runnables check it when they fire, so clearing it makes the next scheduled
     * poll do nothing, without removing any callback.
     */
    boolean isContinue = true;//刷新充电信息请求是否继续
    private Intent intent;
    ConnectionChangeReceiver myReceiver;
    private OrderReciver orderReciver;
    /**
     * Grows by one with each status request and is never reset here; chargingHandler uses it to
     * choose the delay before the next poll.
     */
    private int reqCount = 0;


    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.stopCharge)
    protected void chargeOnstop() {
        // Polling stops while the confirm dialog is up. Cancelling the dialog does not turn it
        // back on, so the loop restarts only when onResume sets the flag again.
        isContinue = false;
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated. The app's launch activity is
        // then started, while this activity still finishes its own setup below.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
            reStartApp();
        }
        setContentView(R.layout.charging_activity);
        // Binding has to come before init, because init uses mGif and title.
        ButterKnife.bind(this);
        init();
    }

    protected void reStartApp() {
        final Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is needed to start from the base context, and CLEAR_TOP removes any activities
        // above the launch activity if that activity is already in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isContinue = false;
        // Clearing the flag and pausing the animation stop network and visual work while the
        // screen is hidden; onResume undoes both.
        mGif.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isContinue = true;
        // Once the charger has reported stopped, coming back to the screen does not poll again.
        if (!isStoped)
            getCharging();
        // The animation resumes only if a successful poll has made it visible, since EXE and FAIL
        // replies hide it.
        if (mGif.getVisibility() == View.VISIBLE) {
            mGif.play();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag turns any poll still scheduled on chargingHandler into a no-op. Each
        // receiver is unregistered only if init registered it.
        isContinue = false;
        if (orderReciver != null) unregisterReceiver(orderReciver);
        if (myReceiver != null) unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * 重新获取充电信息
     */
    private void getCharging() {
        // The counter goes up before the request is sent, so the reply to the first request sees
        // reqCount equal to 1 when it picks the next delay.
        reqCount++;
        GetCharging.get(httpTool, chargingHandler, evseId);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // A network change with mobile or Wi-Fi connected triggers an extra status request through
        // ConnectionChangeReceiver.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void init() {
        application = BootstrapApplication.getInstance();
        httpTool = application.getHttpTool();
        api = application.getApi();
        registerOrderReceiver();
        registerReceiver();
        mGif.setGifResource(R.drawable.anim_chargging);
        title.setText("充电状态");
        // This dialog stays up until the first successful poll, or a handler's error path,
        // dismisses it. Later showLoading calls replace the reference held in shapeLoadingDialog.
        shapeLoadingDialog = ShowUtil.showLoading(ChargingActivity.this, "加载中...");
        Intent intent = getIntent();
        // Each boolean extra defaults to false when the intent does not carry it.
        billingCharge = intent.getBooleanExtra("isBillingCharge", false);
        evseId = intent.getStringExtra("evse_id");
        evseCode = intent.getStringExtra("evse_code");
        isAdmin = intent.getBooleanExtra("isAdmin", false);
        isStopForOther = intent.getBooleanExtra("isStopForOther", false);
    }

    /**
     * 显示关闭充电或充电桩的提示
     */
    private void showDialog() {
        AlertDialog adl = new AlertDialog.Builder(ChargingActivity.this).create();
        // isBilling comes from the latest successful poll, so before the first reply the
        // normal-charge message is shown.
        if (isBilling) {
            adl.setMessage(getResources().getString(R.string.stop_billing_charge_tip));
        } else {
            adl.setMessage(getResources().getString(R.string.stop_normal_charge_tip));
        }
        adl.setButton(AlertDialog.BUTTON_NEGATIVE, "不小心点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the positive button starts StopCharge; the negative one just dismisses the dialog
        // and leaves polling stopped.
        adl.setButton(AlertDialog.BUTTON_POSITIVE, "我去意已决", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new StopCharge().execute();
            }
        });
        adl.show();
    }

    protected void registerOrderReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("goOrderAction");
        orderReciver = new OrderReciver();
        registerReceiver(orderReciver, intentFilter);
    }

    // 收到已跳转订单的广播后关闭界面
    class OrderReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen only when the broadcast's alradyGoOrder extra is true. The action
            // check repeats the filter set in registerOrderReceiver.
            if ("goOrderAction".equals(intent.getAction())) {
                boolean alradyGoOrder = intent.getBooleanExtra("alradyGoOrder", false);
                if (alradyGoOrder)
                    finish();
            }
        }
    }

    /**
     * 停止充电
     */
    class StopCharge extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared loading dialog. Most outcomes of the stop flow dismiss this
            // reference, but a charger that is still stopping leaves it showing while it is
            // queried again.
            shapeLoadingDialog = ShowUtil.showLoading(ChargingActivity.this, "正在停止充电");
        }

        @Override
        protected String doInBackground(String... strings) {
            String uri;
            // When stopping for another user, the charger id is appended to the request path;
            // otherwise the path ends without an id.
            if (isStopForOther) {
                uri = "https://monitor.example/api/mni/api/app_stop_charge_app/hash/" + evseId;
            } else {
                uri = "https://monitor.example/api/mni/api/app_stop_charge_app/hash/";
            }
            LogUtil.logE("结束充电", uri);
            String json = null;
            // Any exception is printed and leaves the result null, which onPostExecute treats as
            // no response.
            try {
                json = httpTool.getRequestMonitor(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // No response, or one that cannot be read: the loading dialog is closed and the error is
            // shown. With no response the charge was not stopped, so the app-wide charge flag stays
            // set.
            if (s != null && !TextUtils.isEmpty(s)) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A true status means the stop was accepted, and the charger state is then
                    // polled. False falls back to a user-status query, whose handler decides
                    // whether to stay, open payment or close. A missing status key throws
                    // JSONException and lands in the catch.
                    boolean status = json.getBoolean("status");
                    if (status) {
                        shapeLoadingDialog.setLoadingText("正在取得订单信息");
                        GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);
                    } else {
                        GetUserStatus.getUserStatus(httpTool, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(ChargingActivity.this);
                }
            } else {
                ShowUtil.disLoading(shapeLoadingDialog);
                application.setChargeStatus(true);
                ShowUtil.showExe(ChargingActivity.this);
            }
        }
    }

    private Handler chargingHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next poll is scheduled before the reply is handled, for every message type, and
            // it runs only if isContinue is still true at that time. The delay depends on
            // reqCount: 1 or 2 gives 5 s, 3 to 6 gives 10 s, and 7 or more gives 30 s. For
            // example, the reply to the fourth request waits 10 s.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isContinue)
                        getCharging();
                }
            }, reqCount > 2 ? (reqCount > 6 ? 30 * 1000 : 10 * 1000) : 5 * 1000);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    if (shapeLoadingDialog != null)
                        ShowUtil.disLoading(shapeLoadingDialog);
                    // A null status object leaves the screen unchanged, but the next poll has
                    // already been scheduled.
                    ChargingStatus chargingStatus = (ChargingStatus) msg.obj;
                    if (chargingStatus != null) {
                        // The station name and the charger name are joined without a separator.
                        poleName.setText(chargingStatus.getCharge_station_name() + chargingStatus.getEvse_name());
                        //SOC，充电电量
                        currSoc.setText(chargingStatus.getCurrent_soc());
                        kwh.setText(chargingStatus.getCharged_power());

                        List<ChargingAttr> chargingAttrs = new ArrayList<>();
                        //已充时间，开始时间，已充电量，剩余时间，初始SOC，充电功率
                        ChargingAttr time = new ChargingAttr(chargingStatus.getDuration(), "min", "已充时间");
                        ChargingAttr startTime = new ChargingAttr(chargingStatus.getStart_time(), "", "开始时间");
                        ChargingAttr chargedPower = new ChargingAttr(chargingStatus.getCharged_power(), "度", "已充电量");
                        ChargingAttr leftTime = new ChargingAttr(chargingStatus.getCharge_left_time(), "min", "剩余时间");
                        ChargingAttr iniSoc = new ChargingAttr(chargingStatus.getInitial_soc(), "%", "初始SOC");
                        ChargingAttr nowChargedPower = new ChargingAttr(chargingStatus.getPower(), "kw", "充电功率");
                        ChargingAttr volt = new ChargingAttr(chargingStatus.getCharge_volt_a(), "V", "充电电压");
                        ChargingAttr curt = new ChargingAttr(chargingStatus.getCharge_curt_a(), "A", "充电电流");

                        /**
                         * 已充时间，开始时间，已充电量，剩余时间，初始SOC，充电功率，电压，电流
                         */
                        if ("2".equals(chargingStatus.getPort_type())) {
                            // For port type "2", charged energy, voltage and current stay out of
                            // the grid, and an empty placeholder entry is added, giving six cells.
                            chargingAttrs.add(time);
                            chargingAttrs.add(startTime);
                            chargingAttrs.add(leftTime);
                            chargingAttrs.add(iniSoc);
                            chargingAttrs.add(nowChargedPower);
                            ChargingAttr point = new ChargingAttr("", "", "");
                            chargingAttrs.add(point);

                            // The phase rows pair voltage and current for A, B and C. The BMS rows
                            // pair required and delivered values. Units are appended to the values
                            // as text.
                            BmsAndAbc a = new BmsAndAbc(R.drawable.circle_bms_yellow, "A", "A相"
                                    , "电压", "电流", chargingStatus.getCharge_volt_a() + "V", chargingStatus.getCharge_curt_a() + "A");
                            BmsAndAbc b = new BmsAndAbc(R.drawable.circle_bms_blue, "B", "B相"
                                    , "电压", "电流", chargingStatus.getCharge_volt_b() + "V", chargingStatus.getCharge_curt_b() + "A");
                            BmsAndAbc c = new BmsAndAbc(R.drawable.circle_bms_red, "C", "C相"
                                    , "电压", "电流", chargingStatus.getCharge_volt_c() + "V", chargingStatus.getCharge_curt_c() + "A");
                            BmsAndAbc bmsU = new BmsAndAbc(R.drawable.circle_bms_grey, "U", "电压(BMS)", "需求"
                                    , "输出", chargingStatus.getRequire_volt() + "V", chargingStatus.getDrt_charge_volt() + "V");
                            BmsAndAbc bmsI = new BmsAndAbc(R.drawable.circle_bms_grey, "I", "电流(BMS)", "需求"
                                    , "输出", chargingStatus.getRequire_curt() + "A", chargingStatus.getDrt_charge_curt() + "A");
                            List<BmsAndAbc> abcs = new ArrayList<>();
                            List<BmsAndAbc> bmses = new ArrayList<>();

                            abcs.add(a);
                            abcs.add(b);
                            abcs.add(c);

                            bmses.add(bmsU);
                            bmses.add(bmsI);

                            // Both lists use BmsAdapter, and new adapters are built on every
                            // successful poll.
                            BmsAdapter bmsAdapter = new BmsAdapter(ChargingActivity.this, bmses);
                            BmsAdapter abcAdapter = new BmsAdapter(ChargingActivity.this, abcs);

                            bmsListView.setAdapter(bmsAdapter);
                            abcListView.setAdapter(abcAdapter);
                        } else {
                            // Any other port type hides the SOC, DC and power sections and swaps
                            // in a different animation and background. The voltage and current
                            // shown here are the phase-A readings.
                            mGif.setGifResource(R.drawable.anim_charing_car);
                            topDiv.setBackgroundColor(getResources().getColor(R.color.main_grey_bg));
                            currSocDiv.setVisibility(View.GONE);
                            dcDiaplay.setVisibility(View.GONE);
                            powerDiv.setVisibility(View.GONE);

                            chargingAttrs.add(time);
                            chargingAttrs.add(startTime);
                            chargingAttrs.add(chargedPower);
                            chargingAttrs.add(nowChargedPower);
                            chargingAttrs.add(volt);
                            chargingAttrs.add(curt);
                        }
                        ChargingAttrAdapter chargingAttrAdapter = new ChargingAttrAdapter(ChargingActivity.this, chargingAttrs);
                        chargingAttrsGrid.setAdapter(chargingAttrAdapter);
                        // The animation is shown and started on every success, which reverses any
                        // hide from an earlier EXE or FAIL reply.
                        mGif.setVisibility(View.VISIBLE);
                        mGif.play();

                        if ("1".equals(chargingStatus.getBilling_flg())) {//缴费充电
                            // The billing flag also sets isBilling, which picks the confirm text
                            // used in showDialog.
                            stopCharge.setText(R.string.stop_billing_device);
                            isBilling = true;
                        } else {
                            isBilling = false;
                            stopCharge.setText(R.string.stop_charge);
                        }
                        display.setVisibility(View.VISIBLE);
                    }
                    break;
                case ClientEvent.EXE:
                    // Polling continues after an exception reply, because the next request was
                    // already scheduled above.
                    mGif.pause();
                    mGif.setVisibility(View.INVISIBLE);
                    ShowUtil.showExe(ChargingActivity.this);
                    break;
                case ClientEvent.FAIL:
                    //返回错误时，获取用户信息
                    mGif.pause();
                    mGif.setVisibility(View.INVISIBLE);
                    // This guard sends at most one user-status query until onResume sets
                    // isContinue again, and clearing the flag also ends the poll loop.
                    if (isContinue) {
                        isContinue = false;
                        GetUserStatus.getUserStatus(httpTool, handler);
                    }
                    break;
            }
        }
    };
    /**
     * The loading dialog shared across the flow: init and StopCharge set it, and the handlers
     * dismiss it. Each new showLoading call replaces the reference.
     */
    ShapeLoadingDialog shapeLoadingDialog;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed first in every case, including when the status is null.
            ShowUtil.disLoading(shapeLoadingDialog);
            UserStatus userStatus = (UserStatus) msg.obj;
            if (userStatus != null) {
                // The app-wide charge flag follows the server's answer before any navigation
                // happens.
                application.setChargeStatus(userStatus.isCharging_status());
                // A pending payment comes first and opens PayActivity with the order id from the
                // response. If the user is still charging and nothing is due, the screen stays as
                // it is.
                if (userStatus.isPay_status()) {
                    intent = new Intent(ChargingActivity.this, PayActivity.class);
                    intent.putExtra("orderId", userStatus.getOrder_id());
                    startActivity(intent);
                    finish();
                } else if (!userStatus.isCharging_status()) {
                    application.setChargeStatus(false);
                    // Not charging and nothing to pay: a stop made for another user just closes.
                    // Otherwise the stored order id goes to PayActivity with auto-pay and is then
                    // cleared from storage.
                    if (isStopForOther) {
                        finish();
                    } else {
                        intent = new Intent(ChargingActivity.this, PayActivity.class);
                        intent.putExtra("orderId", SpUtil.selectString(ChargingActivity.this, "order_id"));
                        intent.putExtra("isAutoPay", true);
                        startActivity(intent);
                        SpUtil.update(ChargingActivity.this, "order_id", "");
                        finish();
                    }
                }
            }
        }
    };

    /**
     * 停止充电后根据evse_id查询充电桩状态，停止完成后获取订单信息
     */
    protected Handler getEvseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    PolePlace polePlace = (PolePlace) msg.obj;
                    // Status "0" ends the stop and "1" reports a failed stop. "6" asks again after
                    // 5 s with the dialog still open. Any other code leaves the dialog showing and
                    // does nothing more.
                    switch (polePlace.getCharge_status()) {
                        case "0":
                            isStoped = true;
                            if (isAdmin) {//停止成功
                                // Admins end here with a toast and no order lookup.
                                ShowUtil.disLoading(shapeLoadingDialog);
                                ShowUtil.showToast(ChargingActivity.this, "结束成功");
                                finish();
                            } else {
                                // For regular users, the stored user status becomes "3", the
                                // charge flag is cleared, and the order saved under order_id is
                                // fetched so payment can be opened.
                                SpUtil.update(ChargingActivity.this, "user_status", "3");
                                application.setChargeStatus(false);
                                String orderId = SpUtil.selectString(application, "order_id");
                                GetOrderDetail.get(httpTool, orderDetailHandler, orderId);
                            }
                            break;
                        case "1":
                            ShowUtil.disLoading(shapeLoadingDialog);
                            ShowUtil.showErDialog(ChargingActivity.this, "停止失败，请重试");
                            break;
                        case "6":
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);
                                }
                            }, 5 * 1000);
                            break;
                    }
                    break;
                case ClientEvent.FAIL:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    // The failure payload is shown directly as the dialog text.
                    ShowUtil.showErDialog(ChargingActivity.this, (String) msg.obj);
                    break;
                case ClientEvent.EXE:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(ChargingActivity.this);
                    break;
            }
        }
    };

    private Handler orderDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.SUCC:
                    OrderAndDetail orderAndDetail = (OrderAndDetail) msg.obj;
                    ShowUtil.disLoading(shapeLoadingDialog);
                    //跳转支付界面
                    intent = new Intent(ChargingActivity.this, PayActivity.class);
                    // Payment opens with the order id from the response, not the one kept in
                    // storage.
                    intent.putExtra("orderId", orderAndDetail.getOrder().getOrder_id());
                    startActivity(intent);
                    finish();
                    break;
                case ClientEvent.FAIL:
                    String errorCode = (String) msg.obj;
                    // There is no retry limit. Each 601 schedules another lookup that reads
                    // order_id from storage afresh, and the loading dialog stays up in the
                    // meantime.
                    if ("601".equals(errorCode)) {
                        //订单未形成，5秒后再自动获取
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String orderId = SpUtil.selectString(application, "order_id");
                                GetOrderDetail.get(httpTool, orderDetailHandler, orderId);
                            }
                        }, 5 * 1000);
                    } else {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        ShowUtil.showErDialog(ChargingActivity.this, "生成订单失败");
                    }
                    break;
                case ClientEvent.EXE:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(ChargingActivity.this);
                    break;
            }
        }
    };

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A connected mobile or Wi-Fi network triggers a status request even when polling is
            // off; its reply schedules a follow-up only if isContinue is true.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                getCharging();
            }
        }
    }
}
