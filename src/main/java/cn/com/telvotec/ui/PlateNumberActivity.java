/*
 * Screen where the user picks a prefix from a spinner, types a plate number and submits the two
 * joined together to the server. On commit the text is checked for blankness, then commitPlate
 * finds the update action in the application's Api, shows a loading dialog and posts the JSON on a
 * worker thread. The worker turns the reply into a SUCC, FAIL or EXE message for handler, which
 * dismisses the dialog and, on success, stores the value in shared preferences and closes the
 * screen.
 */
package cn.com.telvotec.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.bean.Action;
import cn.com.telvotec.bean.Api;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.ShowUtil;
import cn.com.telvotec.util.SpUtil;

import com.mingle.widget.ShapeLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlateNumberActivity extends BaseActivity {

    public static final String CAR_NUMBER = "car_number";
    /**
     * Message codes sent from the worker thread to handler; only their being distinct matters to
     * the switch.
     */
    public static final int SUCC = 170;
    public static final int FAIL = 187;
    public static final int EXE = 204;

    @Bind(R.id.plateNo)
    protected EditText plateNo;
    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.commit)
    protected TextView commit;
    @Bind(R.id.spinner)
    protected Spinner spinner;

    private BootstrapApplication application;
    private Api api;
    private HttpTool httpTool;
    /**
     * Set by commitPlate before the worker starts and dismissed by handler, so each submission's
     * dialog is closed by its reply message.
     */
    ShapeLoadingDialog shapeLoadingDialog;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.commit)
    protected void commit() {
        // Trimming first means input made only of spaces is rejected the same as empty input.
        if (plateNo.getText().toString().trim().equals("")) {
            plateNo.requestFocus();
            plateNo.setError("请输入车牌号");
        } else {
            commitPlate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        application = BootstrapApplication.getInstance();
        api = application.getApi();
        httpTool = application.getHttpTool();
    }

    /** 上传车牌号 */
    private void commitPlate() {
        // With no Api loaded, nothing is sent and no dialog is shown.
        if (api != null) {
            shapeLoadingDialog = ShowUtil.showLoading(this, "正在提交..");
            String uri = null;
            String actionAddr = null;
            // Scans every action; if several share the name the last one wins, and with no match
            // uri and actionAddr stay null.
            for (Action action : api.getUrls()) {
                if ("updatePersonalInfoAction".equals(action.getUrlName())) {
                    actionAddr = action.getUrlAddress();
                    uri = api.getBase_url() + actionAddr;
                }
            }

            // -----执行异步任务-----
            JSONObject jsonObject = new JSONObject();
            try {

                // Joins the spinner's selected item with the trimmed text, e.g. selection "A" and
                // input " 123 " give "A123".
                jsonObject.put(CAR_NUMBER, spinner.getSelectedItem().toString() + plateNo.getText().toString().trim());

                JSONObject obj = new JSONObject();
                obj.put("action", actionAddr);
                obj.put("params", jsonObject);

                final String finalUri = uri;
                // The HTTP call runs off the UI thread; results reach the views only through
                // handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = httpTool.doPostApp(finalUri, obj);
                            JSONObject jsonObject = new JSONObject(json);
                            // A reply that is not JSON or lacks status throws, and like any
                            // network error becomes EXE.
                            boolean status = jsonObject.getBoolean("status");
                            Message msg = handler.obtainMessage();
                            msg.obj = jsonObject;
                            if (status) {
                                msg.what = SUCC;
                            } else {
                                msg.what = FAIL;
                            }
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(EXE);
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // -----执行异步任务-----
        }
    }

    /**
     * Created on the UI thread along with the activity, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowUtil.disLoading(shapeLoadingDialog);
            switch (msg.what) {
                case SUCC:
                    //保存车牌号到本地sp里
                    SpUtil.update(PlateNumberActivity.this,"car_no",spinner.getSelectedItem()+plateNo.getText().toString().trim());

                    ShowUtil.showToast(PlateNumberActivity.this, "提交成功");
                    finish();
                    break;
                case FAIL:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // A FAIL reply without error_msg shows no toast; the dialog is already
                        // dismissed.
                        String errorMsg = obj.getString("error_msg");
                        ShowUtil.showToast(PlateNumberActivity.this, errorMsg);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    break;
                case EXE:
                    ShowUtil.showToast(PlateNumberActivity.this, getString(R.string.exe_tip));
                    break;
            }
        }
    };
}
