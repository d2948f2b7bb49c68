/*
 * Runs the start-charging flow as a chain of HTTP requests, where each Handler's response starts
 * the next request. startCharge shows a loading dialog and asks for the user status. A charge in
 * progress or an unpaid order ends the flow with a prompt. Otherwise the flow reads the charger
 * info, directly when isInner is set or after a balance check. With isSearchMuzzle set, that info
 * decides between sending the start command and asking the user to plug in. After a successful
 * start it reads the info again with the flag cleared and polls until the charger is ready, then
 * saves a temporary order id and opens ChargingActivity. Each FAIL or EXE response dismisses the
 * shared dialog.
 */
package cn.com.telvotec.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.ClientEvent;
import cn.com.telvotec.api_req.GetEvseInfoByEvseId;
import cn.com.telvotec.api_req.GetSumIsEnough;
import cn.com.telvotec.api_req.GetTmpOrderId;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.api_req.StartCharge;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.bean.IsSumEnough;
import cn.com.telvotec.bean.PolePlace;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.ui.order.ChargingActivity;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.mingle.widget.ShapeLoadingDialog;

import org.json.JSONException;

/**
 * 充电管理
 */
public class ChargeManager {
    /**
     * Extra key that tells ChargingActivity the charge is billed. It is added only when isBilling
     * is set.
     */
    public static final String BILLING_CHARGE="isBillingCharge";
    /**
     * Request code used by jump2chagingUi, so the result returns to the context Activity's
     * onActivityResult.
     */
    public static final int CHARGE = 0X5D;//充电请求编码
    /**
     * Milliseconds between charger-status polls while the status is "5".
     */
    public static final int CIRCLE_SPACE_TIME = 1000;
    protected BootstrapApplication application;
    protected Api api;
    protected HttpTool httpTool;
    protected boolean isBilling;//计费充电

    /**
     * Selects which branch of getEvseHanlder handles charger info. It is true before the start
     * command is sent and false after the start succeeds.
     */
    boolean isSearchMuzzle;//是否已经查找枪头
    /**
     * When true, the balance check is skipped and the charger info is fetched right after the user
     * status.
     */
    boolean isInner;//是否是主页进入
    //充电枪编码，充电桩编码
    protected String evseCode, evseId;
    protected ShapeLoadingDialog shapeLoadingDialog;//加载框
    protected Context context;
    private String accoutName;
    /**
     * Passed unchanged to StartCharge.start. The default is 0.
     */
    private int duration = 0;
    /**
     * This constructor leaves api, httpTool, evseCode and evseId null. They must be set through
     * the setters before startCharge.
     */
    public ChargeManager(Context context) {
        this.context = context;
        application = BootstrapApplication.getInstance();
    }

    /**
     * 进行充电
     *
     * @param context
     * @param evseCode 充电枪编码
     * @param evseId   充电桩编码
     */
    public ChargeManager(Context context, String evseCode, String evseId) {
        this.context = context;
        application = BootstrapApplication.getInstance();
        this.api = application.getApi();
        this.httpTool = application.getHttpTool();
        this.isBilling = false;
        this.evseCode = evseCode;
        this.evseId = evseId;
    }



    public void setAccoutName(String accoutName) {
        this.accoutName = accoutName;
    }

    /**
     * When true, a ready charger ends the flow with startedCharge.started() and skips the
     * temporary order and ChargingActivity.
     */
    boolean isAdmin;

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setInner(boolean inner) {
        isInner = inner;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEvseId(String evseId) {
        this.evseId = evseId;
    }

    StartedCharge startedCharge;

    /**
     * @param startedCharge 设置默认充电界面的启动充电回调
     */
    public void setStartedCharge(StartedCharge startedCharge) {
        this.startedCharge = startedCharge;
    }


    /**
     * Handler
     */
    protected Handler userStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GetUserStatus.SUCC://获取用户状态
                    // First step after startCharge. It decides whether the flow may continue at
                    // all.
                    UserStatus userStatus = (UserStatus) msg.obj;
                    if (userStatus.isCharging_status()) {//如果用户在充电中
                        ShowUtil.disLoading(shapeLoadingDialog);
                        ShowUtil.showChargingAsk(context, userStatus);//提示是否恢复充电
                    } else if (userStatus.isPay_status()) {//如果用户待支付
                        ShowUtil.disLoading(shapeLoadingDialog);
                        ShowUtil.showPayAsk(context, userStatus.getOrder_id());
                    } else {
                        // This path skips GetSumIsEnough and goes straight to charger info, with
                        // the flag set so that the connection check runs.
                        if (isInner) {//点击主页的充电按钮进入充电

                            isSearchMuzzle = true;//可以进行充电
                            // shapeLoadingDialog is created by startCharge, so these handlers need
                            // startCharge to have run first.
                            shapeLoadingDialog.setLoadingText("正在取得充电信息");
                            GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);

                        } else {
                            GetSumIsEnough.get(api, httpTool, sumHandler);
                        }
                    }
                    break;
                case ClientEvent.FAIL://请求失败
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showToast(context, R.string.request_fail);
                    break;
                case ClientEvent.EXE://http异常
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(context);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Handles the result of StartCharge.start, which is sent only after charger info showed
     * car_conn_status "1".
     */
    protected Handler startChargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.FAIL://start charger failed
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showErDialog(context, (String) msg.obj);
                    break;
                case ClientEvent.SUCC://start charger success
                    // With the flag cleared, the next charger info response goes to the
                    // charge_status branch instead of starting again.
                    isSearchMuzzle = false;
                    shapeLoadingDialog.setLoadingText("正在取得充电信息");
                    GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);
                    break;
                case ClientEvent.EXE:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(context);
                    break;

                case StartCharge.TIME_OUT_EXE://超时
                    ShowUtil.disLoading(shapeLoadingDialog);
                    // A timeout reports only through chargeTimeOutCallBack. With no callback set,
                    // the dialog simply closes.
                    if(chargeTimeOutCallBack!=null){
                        chargeTimeOutCallBack.timeOut();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //默认充电需要的handler
    protected Handler getEvseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.FAIL:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showErDialog(context, (String) msg.obj);
                    break;
                case ClientEvent.EXE:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(context);
                    break;
                case ClientEvent.SUCC://获取到充电桩信息

                    PolePlace polePlace = (PolePlace) msg.obj;
                    if (isSearchMuzzle) {
                        // When car_conn_status is "1" the start command is sent. Any other value
                        // ends the flow with a prompt.
                        if ("1".equals(polePlace.getCar_conn_status())) {//寻找枪头
                            try {
                                StartCharge.start(httpTool, startChargeHandler, evseCode, duration,accoutName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShowUtil.disLoading(shapeLoadingDialog);
                            // The prompt's only button dismisses it, so the user has to start the
                            // flow again.
                            showStartAsk();//提示是否启动
                        }
                    } else {//先去已就绪以获得订单号
                        switch (polePlace.getCharge_status()) {
                            case "0"://开启失败
                                ShowUtil.disLoading(shapeLoadingDialog);
                                ShowUtil.showErDialog(context, "启动失败，请重试");
                                break;
                            case "1"://已就绪
                                // The charger id is stored under "evse_id" before either the admin
                                // path or the order path runs.
                                SpUtil.update(context, "evse_id", evseId);
                                if (isAdmin) {
                                    ShowUtil.disLoading(shapeLoadingDialog);
                                    if (startedCharge != null) {
                                        startedCharge.started();
                                    }
                                } else {
                                    GetTmpOrderId.get(getOrderHandler, httpTool);
                                }
                                break;
                            case "5"://充电预约使用中,1秒后再次检测充电状态
                                // Posted on this same handler, so the request is repeated every
                                // 1000 ms for as long as the status stays "5". The loading dialog
                                // stays up meanwhile.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);
                                    }
                                }, CIRCLE_SPACE_TIME);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;


            }
        }
    };


    /**
     * 获取临时订单号
     */
    protected Handler getOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before any outcome is handled, because this is the last
            // request in the chain.
            ShowUtil.disLoading(shapeLoadingDialog);
            switch (msg.what) {

                case ClientEvent.FAIL://获取临时订单号失败
                    ShowUtil.showErDialog(context, (String) msg.obj);
                    break;

                case ClientEvent.SUCC://获取临时订单号成功
                    String tmp_order_id = (String) msg.obj;
                    // Charging state is recorded in three places before the charging screen opens:
                    // the application flag, user_status "2", and the order id.
                    application.setChargeStatus(true);
                    SpUtil.update(context, "user_status", "2");
                    //充电状态
                    SpUtil.update(context, "order_id", tmp_order_id);
                    // The charging screen is started before startedCharge.started() is called.
                    jump2chagingUi();
                    if (startedCharge != null) {
                        startedCharge.started();
                    }
                    break;
                case ClientEvent.EXE:
                    ShowUtil.showExe(context);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 账户中的金额是否足够
     */
    protected Handler sumHandler = new Handler() {
        // Reached only when isInner is false. Codes other than FAIL, EXE and SUCC are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ClientEvent.FAIL://请求失败
                case ClientEvent.EXE:
                    ShowUtil.disLoading(shapeLoadingDialog);
                    ShowUtil.showExe(context);
                    break;
                case ClientEvent.SUCC:
                    IsSumEnough isSumEnough = (IsSumEnough) msg.obj;
                    if (isSumEnough.is_enough()) {
                        // Unlike the isInner path, the loading text is not changed here before the
                        // charger info is requested.
                        isSearchMuzzle = true;
                        GetEvseInfoByEvseId.get(getEvseHanlder, httpTool, evseId);

                    } else {
                        ShowUtil.disLoading(shapeLoadingDialog);
                        // Shows the security money amount taken from the response.
                        ShowUtil.showSumNotEnough(context, isSumEnough.getTelvotec_security_money());
                    }
                    break;
            }
        }
    };

    /**
     * 启动充电和启动预约充电
     */
    public void startCharge() {
        // Entry point of the flow. The dialog created here is the one every handler later
        // dismisses or relabels.
        shapeLoadingDialog = ShowUtil.showLoading(context, "正在启动充电");
        GetUserStatus.getUserStatus(httpTool, userStatusHandler);//查询用户状态
    }

    /**
     * 提示是否开枪启动充电
     */
    void showStartAsk() {
        //提示是否充电
        AlertDialog adl = new AlertDialog.Builder(context).create();
        // The dialog has one confirm button, which only dismisses it.
        adl.setTitle(context.getResources().getString(R.string.important_tip));
        adl.setMessage(context.getResources().getString(R.string.start_normal_charge_tip));
        adl.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        adl.show();
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public HttpTool getHttpTool() {
        return httpTool;
    }

    public void setHttpTool(HttpTool httpTool) {
        this.httpTool = httpTool;
    }

    public boolean isBilling() {
        return isBilling;
    }

    public void setBilling(boolean billing) {
        isBilling = billing;
    }

    public String getEvseCode() {
        return evseCode;
    }

    public void setEvseCode(String evseCode) {
        this.evseCode = evseCode;
    }


    /**
     * 是否已经绑定
     *
     * @return
     */
    protected boolean isUnique() {
        // True only when the stored user_name is longer than 11 characters. An 11-character value
        // gives false and a 12-character value gives true.
        return SpUtil.selectString(context, "user_name").length() > 11;
    }

    /**
     * 跳转到充电页面
     */
    private void jump2chagingUi() {
        // The context must be an Activity, because the result is requested with code CHARGE.
        Intent intent = new Intent(context, ChargingActivity.class);
        if (isBilling) {
            intent.putExtra(BILLING_CHARGE, true);
        }
        intent.putExtra("evse_id", evseId);
        intent.putExtra("evse_code", evseCode);
        if (isAdmin) {
            intent.putExtra("isAdmin", true);
        }
        ((Activity) context).startActivityForResult(intent, ChargeManager.CHARGE);
    }

    /**
     * Invoked only for StartCharge.TIME_OUT_EXE, after the dialog has been dismissed.
     */
    ChargeTimeOutCallBack chargeTimeOutCallBack;

    public void setChargeTimeOutCallBack(ChargeTimeOutCallBack chargeTimeOutCallBack) {
        this.chargeTimeOutCallBack = chargeTimeOutCallBack;
    }

    /**
     * For admins it is called once the charger is ready. Otherwise it is called after the order id
     * is saved and ChargingActivity is launched.
     */
    public interface StartedCharge {
        void started();
    }

    public interface ChargeTimeOutCallBack {
        void timeOut();
    }
}
