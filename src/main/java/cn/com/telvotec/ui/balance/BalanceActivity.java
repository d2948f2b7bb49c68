/*
 * Shows the user's account balance and lets them recharge, change the automatic pay mode, view
 * details, read the recharge terms and request a withdrawal of the balance. Network calls run on
 * background threads and report back through two main-thread handlers. handler receives the
 * account reply and the withdrawal reply, and sHandler receives the user status that decides
 * whether an inner balance panel appears. The stored "pay_mode" preference is refreshed by each
 * successful account reply and is changed on the server by SetPayMode after the pay-mode screen
 * returns. The fields balance, isInner and statu carry state between the handlers, the result
 * dialog and the detail screen.
 */
package cn.com.telvotec.ui.balance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.bean.Account;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.bean.Vip;
import cn.com.telvotec.ui.view.RoundProgressBar;
import cn.com.telvotec.util.DataUtil;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;
import cn.com.telvotec.util.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {
    @Bind(R.id.recharge)
    protected FrameLayout recharge;
    @Bind(R.id.set)
    protected FrameLayout set;
    @Bind(R.id.detail)
    protected FrameLayout detail;
    @Bind(R.id.withdrawals)
    protected FrameLayout withdrawals;
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.sum)
    protected TextView sum;
    @Bind(R.id.clause)
    protected TextView clause;
    /**
     * Holds the last account sum shown in sum. It is set from the account reply and set to "0"
     * once a withdrawal succeeds and its dialog is confirmed.
     */
    private String balance;

    /**
     * Codes for handler. SUCCESS and FAIL carry the reply's "data" object, EXCEPTION carries
     * nothing and closes the loading dialog with the network error tip, and OKW carries the text
     * for the withdrawal result dialog.
     */
    public static final int FAIL = 43;
    public static final int SUCCESS = 42;
    public static final int EXCEPTION = 63;
    public static final int OKW = 75;

    @Bind(R.id.roundProgressBar)
    protected RoundProgressBar roundProgressBar;
    @Bind(R.id.leftSum)
    protected TextView leftSum;
    @Bind(R.id.inside)
    protected LinearLayout inside;
    @Bind(R.id.insideSum)
    protected TextView insideSum;

    /**
     * Request codes for startActivityForResult. onActivityResult matches them to decide whether to
     * reload the balance or update the pay mode.
     */
    public static final int GO_RECHARGE = 172;
    public static final int GO_SET = 173;

    /**
     * Key for the pay mode inside the params object of the update request.
     */
    public static final String AUTO_PAY_FLG = "auto_pay_flg";

    @Bind(R.id.favorableDetail)
    protected TextView favorableDetail;
    @Bind(R.id.favorableCommunity)
    protected TextView favorableCommunity;
    @Bind(R.id.favorableEvseName)
    protected TextView favorableEvseName;
    @Bind(R.id.favorableTime)
    protected TextView favorableTime;

    @Bind(R.id.vipDiv)
    protected LinearLayout vipDiv;
    @Bind(R.id.innerTip)
    protected TextView innnerTip;

    @OnClick(R.id.clause)
    protected void jumpClause() {
        Intent intent = new Intent(this, RechargeClauseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.recharge)
    protected void jumpRecharge() {
        // Started for a result so that a RESULT_OK return triggers getBalance and refreshes the
        // shown sum.
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivityForResult(intent, GO_RECHARGE);
    }

    @OnClick(R.id.set)
    protected void jumpSet() {
        Intent intent = new Intent(this, PaySetActivity.class);
        startActivityForResult(intent, GO_SET);
    }

    @OnClick(R.id.detail)
    protected void jumpDetail() {
        Intent intent = new Intent(this, PayDetailActivity.class);
        // isInner stays false until the user status reply marks the user as inner, so a tap here
        // before that reply arrives passes false.
        intent.putExtra("is_inner", isInner);
        startActivity(intent);
    }

    @OnClick(R.id.withdrawals)
    protected void jumpWithdrawals() {
        // This loading dialog is closed in the OKW and EXCEPTION branches of handler.
        showLoadingDl("您正在发起退款申请");
        getWithdrawals();
    }

    @OnClick(R.id.back)
    protected void back() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GO_RECHARGE:
                if (resultCode == RESULT_OK) {
                    // Any other result code leaves the shown balance as it was.
                    getBalance();
                }
                break;
            case GO_SET:
                if (resultCode == RESULT_OK) {
                    String mode = SpUtil.selectString(this, "pay_mode");
                    String pickedMode = data.getStringExtra(PaySetActivity.MODE_RESULT);
                    // The server is only asked to change the mode when the picked mode differs
                    // from the one stored in "pay_mode". For example, stored "1" and picked "1"
                    // sends nothing.
                    if (!mode.equals(pickedMode)) {
                        new SetPayMode(data.getStringExtra(PaySetActivity.MODE_RESULT)).execute();
                    }
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.setTitle(this);
        setContentView(R.layout.activity_balance);
        // bind has to run after setContentView so the views exist, and before init, whose replies
        // write to the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // isUnique comes from BaseActivity. When it returns true, the terms link is hidden.
        if (isUnique()) {
            this.clause.setVisibility(View.GONE);
        }
        getBalance();
        getUserStatus();
    }

    boolean isInner;

    /**
     * Created with no Looper argument while the activity is built, so handleMessage runs on the
     * main thread and may update views.
     */
    private Handler sHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // user status loaded
                case GetUserStatus.SUCC:
                    UserStatus userStatus = (UserStatus) msg.obj;
                    // Only the first vip entry is checked. A null or empty list, or a type other
                    // than "1", leaves the inner panel hidden and isInner false.
                    List<Vip> vips = userStatus.getVips();
                    if (vips != null) {
                        if (vips.size() > 0) {
                            Vip vip = vips.get(0);
                            String chargeUserType = vip.getCharge_user_type();
                            if ("1".equals(chargeUserType)) {
                                isInner = true;
                                inside.setVisibility(View.VISIBLE);
                                innnerTip.setText(vip.getOperator_name() + "内部余额");
                                // The sum is printed as returned, with no formatting. For example,
                                // a charge_user_sum of 12.5 shows as "¥ 12.5".
                                insideSum.setText("¥ " + vip.getCharge_user_sum());
                            }
                        }
                    }
                    break;
            }
        }
    };

    private void getUserStatus() {
        GetUserStatus.getUserStatus(httpTool, sHandler);
    }

    /**
     * Handles both the account reply from getBalance and the withdrawal reply from getWithdrawals,
     * and msg.what picks the branch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    JSONObject sObj = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    Type type = new TypeToken<Account>() {
                    }.getType();
                    // Gson maps the whole data object onto Account by field name, and only
                    // account_sum and auto_pay_flg are used afterwards.
                    Account account = gson.fromJson(sObj.toString(), type);
                    if (account != null) {
                        balance = account.getAccount_sum();
                        sum.setText("¥ " + account.getAccount_sum());
                        // Each successful account load overwrites the stored pay mode with the
                        // server's auto_pay_flg. onActivityResult later compares that stored value
                        // with the mode picked on the settings screen.
                        SpUtil.update(BalanceActivity.this, "pay_mode", account.getAuto_pay_flg());
                    }
                    break;
                case FAIL:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // msg.obj here is the reply's data object, so the toast text is read from
                        // its error_msg. If data lacks that key, the JSONException is only printed
                        // and no toast appears.
                        String error_msg = obj.getString("error_msg");
                        ShowUtil.showToast(getInst(), error_msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case EXCEPTION:
                    // EXCEPTION can come from either request, so disLoading also runs when the
                    // failure came from getBalance, which opens no loading dialog.
                    disLoading();
                    ShowUtil.showExe(getInst());
                    break;
                case OKW:
                    disLoading();
                    showErDialogs((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Finds the address named getAccountInfoAction in api's url list, fetches it on a new thread,
     * and posts SUCCESS, FAIL or EXCEPTION to handler. If the url list is null, no request is made
     * and nothing is posted.
     */
    private void getBalance() {
        String uri = null;
        if (api.getUrls() != null) {
            for (Action action : api.getUrls()) {
                // The loop doesn't stop at a match, so if several actions share this name, the
                // last one's address is used.
                if ("getAccountInfoAction".equals(action.getUrlName())) {
                    uri = api.getBase_url() + action.getUrlAddress();
                }
            }
            final String finalUri = uri;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = httpTool.getRequestApp(finalUri);
                        LogUtil.logE("BalanceActivity", json);
                        // A request error, a reply that doesn't parse, or a missing status or data
                        // key all fall into the catch and are posted as EXCEPTION.
                        JSONObject jsonObject = new JSONObject(json);
                        boolean status = jsonObject.getBoolean("status");
                        JSONObject data = jsonObject.getJSONObject("data");
                        Message msg = handler.obtainMessage();
                        msg.obj = data;
                        if (status) {
                            msg.what = SUCCESS;
                        } else {
                            msg.what = FAIL;
                        }
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(EXCEPTION);
                    }
                }
            }).start();
        }
    }

    /**
     * Holds the outcome of the latest withdrawal reply. It is written on the worker thread in
     * getWithdrawals, read when the user confirms the result dialog, and starts true.
     */
    boolean statu = true;

    protected void showErDialogs(final String msg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("提示");
        ab.setMessage(msg);
        ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Only a successful withdrawal makes the confirm button zero the shown sum and
                // hide the withdrawals button, so no second request can be started from this
                // screen. A failed reply leaves both unchanged.
                if (statu) {
                    balance = "0";
                    sum.setText("¥ " + balance);
                    withdrawals.setVisibility(View.GONE);
                }
            }
        });
        try {
            ab.show();
        } catch (Exception e) {
        }
    }

    /**
     * On a new thread, posts an empty params map, wrapped by DataUtil.getReqParams for the
     * apply_cash_deposit path, to a fixed address. It then sends OKW carrying either the server's
     * error_msg or a fixed confirmation text.
     */
    private void getWithdrawals() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    JSONObject obj = DataUtil.getReqParams(params, "/api/app/api/apply_cash_deposit");
                    String json = httpTool.doPostApp("https://service.example/api/app/api/apply_cash_deposit/hash", obj);
                    LogUtil.logE("BalanceActivity", json);
                    JSONObject jsonObject = new JSONObject(json);
                    // statu is set before the message is sent, so showErDialogs, which runs later
                    // from OKW, sees this reply's outcome.
                    statu = jsonObject.getBoolean("status");
                    Message msg = handler.obtainMessage();
                    msg.what = OKW;
                    if (!statu) {
                        // A false status with no error_msg key throws here and is reported as
                        // EXCEPTION instead of OKW.
                        msg.obj = jsonObject.getString("error_msg");
                    } else {
                        msg.obj = "退款申请已提交，管理员会尽快处理您的退款申请。";
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(EXCEPTION);
                }
            }
        }).start();
    }

    /**
     * Sends the new pay mode to the updateAccountInfoAction address and stores it in "pay_mode"
     * only when the reply's status is true. Each instance can run once, since an AsyncTask allows
     * execute only once.
     */
    class SetPayMode extends AsyncTask<Void, Void, String> {
        private String mode;
        String actionAddr;
        String uri;
        JSONObject obj;

        public SetPayMode(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // uri and obj are built on the main thread before doInBackground reads them. If api or
            // its url list is null, both stay null.
            if (api != null && api.getUrls() != null) {
                for (Action action : api.getUrls()) {
                    if ("updateAccountInfoAction".equals(action.getUrlName())) {
                        actionAddr = action.getUrlAddress();
                        uri = api.getBase_url() + actionAddr;
                    }
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(AUTO_PAY_FLG, mode);
                    obj = new JSONObject();
                    obj.put("params", jsonObject);
                    // The request body has the shape {"params": {"auto_pay_flg": mode}, "action":
                    // actionAddr}. With mode "1", for example, params holds auto_pay_flg "1".
                    obj.put("action", actionAddr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String json = null;
            try {
                json = httpTool.doPostApp(uri, obj);
            } catch (Exception e) {
                // A failed request returns null, which onPostExecute skips, so the stored mode
                // stays unchanged.
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // Empty replies are skipped as well. A reply that doesn't parse or has no status
                // only prints the error and leaves the stored mode as it was.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            SpUtil.update(BalanceActivity.this, "pay_mode", mode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
