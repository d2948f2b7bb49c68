/*
 * Screen for starting a time-based charge. The user types a duration and taps the timeCharge
 * image. A StartCharge task then posts a JSON start request to the monitor endpoint. On a true
 * status, the task stores the returned order id and opens ChargingActivity. Text watchers on both
 * edit fields keep chargeByTime, chargeByKwh and the two commit images in step with whether each
 * field has text. isStarting is set in chargeByTime and cleared in the task's onPostExecute.
 */
package cn.com.telvotec.ui.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.BootstrapApplication;
import cn.com.telvotec.R;
import cn.com.telvotec.util.HttpTool;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity {

    @Bind(R.id.back)
    protected LinearLayout back;

    @Bind(R.id.timeEdit)
    protected EditText timeEdit;

    @Bind(R.id.timeCharge)
    protected ImageView timeCharge;

    @Bind(R.id.kwhEdit)
    protected EditText kwhEdit;

    @Bind(R.id.kwhCharge)
    protected ImageView kwhCharge;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.timeCharge)
    protected void chargeByTime() {
        // The text watcher sets this flag, so a tap while the duration field is empty does
        // nothing. A tap while a start request is still out does nothing either.
        if (chargeByTime && !isStarting) {
            isStarting = true;
            // The URL is the only parameter reaching doInBackground. The duration is read from
            // timeEdit later, in onPreExecute, which runs on the main thread when execute is
            // called.
            new StartCharge().execute("https://monitor.example/api/mni/api/app_start_charge_app/hash/");
        }
    }

    @OnClick(R.id.kwhCharge)
    protected void chargeByKwh() {

    }

    private BootstrapApplication application;
    private HttpTool httpTool;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_activity);
        // bind must come before init, because init adds listeners to timeEdit and kwhEdit through
        // these fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        application = BootstrapApplication.getInstance();
        httpTool = application.getHttpTool();
        // Each watcher keeps its field's id, so the shared afterTextChanged can tell which flag
        // and which image to update.
        timeEdit.addTextChangedListener(new MyTextWatcher(timeEdit.getId()));
        kwhEdit.addTextChangedListener(new MyTextWatcher(kwhEdit.getId()));
    }

    /**
     * Mirrors whether a field has text into its flag and its commit image; only afterTextChanged
     * does any work. Example: typing "30" into timeEdit sets chargeByTime to true and shows
     * charge_commit_focus. Deleting back to empty sets it to false and shows charge_commit_normal.
     */
    class MyTextWatcher implements TextWatcher {
        private int id;

        public MyTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (id) {
                case R.id.timeEdit:
                    // Any non-empty text counts here, since TextUtils.isEmpty checks only the
                    // length and not whether the text is a number.
                    if (TextUtils.isEmpty(timeEdit.getText())) {
                        chargeByTime = false;
                        timeCharge.setImageResource(R.drawable.charge_commit_normal);
                    } else {
                        chargeByTime = true;
                        timeCharge.setImageResource(R.drawable.charge_commit_focus);
                    }
                    break;
                case R.id.kwhEdit:
                    if (TextUtils.isEmpty(kwhEdit.getText())) {
                        chargeByKwh = false;
                        kwhCharge.setImageResource(R.drawable.charge_commit_normal);
                    } else {
                        chargeByKwh = true;
                        kwhCharge.setImageResource(R.drawable.charge_commit_focus);
                    }
                    break;
            }
        }
    }

    /**
     * Both flags start false, so a tap on timeCharge before any typing does nothing.
     */
    private boolean chargeByTime = false;
    private boolean chargeByKwh = false;
    /**
     * Set while a start request is out, from the tap until its reply is handled.
     */
    private boolean isStarting = false;

    /**
     * The request is built in onPreExecute and kept in obj, sent in doInBackground off the main
     * thread, and its reply is parsed in onPostExecute back on the main thread.
     */
    class StartCharge extends AsyncTask<String, Integer, String> {

        JSONObject jsonObject;

        JSONObject obj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The body takes the form {"action": ..., "params": {"evse_id": ..., "duration":
            // <timeEdit text>}}. The duration is sent as the raw string.
            jsonObject = new JSONObject();
            try {
                jsonObject.put("evse_id", "ae7fe649-e52f-4343-ca2b-fcd4fcd4448e");
                jsonObject.put("duration", timeEdit.getText().toString());
                obj = new JSONObject();
                obj.put("action", "/api/mni/api/start_charge");
                obj.put("params", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            String url = params[0];
            LogUtil.logE(url, url);
            try {
                // Any exception leaves result null, and onPostExecute then treats the request as
                // having no reply.
                result = httpTool.doPostMonitor(url, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag is cleared before the reply is checked, so an empty, failed or unparsable
            // reply still lets the user tap again.
            isStarting = false;
            // A null or empty reply is dropped without any message to the user.
            if (TextUtils.isEmpty(result) || result == null) {

            } else {
                LogUtil.logE("monitor", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean, getJSONObject and getString throw JSONException when a key is
                    // missing. The catch below only prints it, so the user sees nothing.
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        String orderId = jsonObject.getJSONObject("data")
                                .getString("order_id");
                        //开始充电
                        intent = new Intent();
                        intent.setClass(ChargeActivity.this, ChargingActivity.class);
                        // ChargingActivity receives the mode "time", the typed duration, the order
                        // id, and the evse_id read back from the request body.
                        intent.putExtra("type", "time");
                        intent.putExtra("value", timeEdit.getText().toString());
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("evse_id", obj.getJSONObject("params").getString("evse_id"));
                        // ChargingActivity bills the stored order id once the charge stops.
                        SpUtil.update(ChargeActivity.this, "order_id", orderId);
                        startActivity(intent);
                    } else {
                        // When status is false, the server's error_msg is shown in a dialog.
                        String error_msg = jsonObject.getString("error_msg");
                        showErDialog(error_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
