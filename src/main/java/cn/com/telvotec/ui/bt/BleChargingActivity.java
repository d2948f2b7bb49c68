/*
 * Runs a charging session over Bluetooth LE. On create it sends a read-charge-parameters command,
 * and replies come back asynchronously through a broadcast receiver that is active only between
 * resume and pause. A successful stop reply is stored as a record in a per-pole JSON cache. If the
 * device is online, those records are uploaded, the cache is emptied, and the user's status is
 * fetched to choose between the payment screen and closing. Each request carries a method tag that
 * routes its response in the HTTP callbacks.
 */
package cn.com.telvotec.ui.bt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.api_req.UploadRecords;
import cn.com.telvotec.bean.UserStatus;
import cn.com.telvotec.bluetooth.bean.ChargeParams;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.bean.StopChargeResult;
import cn.com.telvotec.bluetooth.main.HdReqCmd;
import cn.com.telvotec.bluetooth.main.HdResp;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.ui.PayActivity;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleChargingActivity extends HdBtBaseActivity {

    @Bind(R.id.back)
    protected LinearLayout back;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Bind(R.id.stopCharge)
    protected ImageView stopCharge;
    @OnClick(R.id.stopCharge)
    protected void stopCharge() {
        // With no Bluetooth service, the tap does nothing; the reply to a sent command arrives
        // later in the receiver.
        if (null == bluetoothLeService) {
            return;
        }
        byte[] data  = HdReqCmd.stopCharge(poleId,userId).getCmd();
        bluetoothLeService.write(data);
    }

    @Bind(R.id.parentView)
    protected LinearLayout parentView;

    private ACache aCache;
    /**
     * Copied from the scan screen's static field when this activity is constructed, so later
     * changes there are not seen here.
     */
    private String poleId = BleScanActivity.poleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_ble);

        // Must run first, because the parameters read needs the service that init stores.
        init();

        readChargeParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired; unregistering a
        // receiver that is not registered throws.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    void leServiceConnected() {

    }

    private void readChargeParams() {
        if (null == bluetoothLeService) {
            return;
        }
        byte[] data  = HdReqCmd.getChargeParams(poleId,userId).getCmd();
        bluetoothLeService.write(data);
    }

    private BluetoothLeService bluetoothLeService;

    private void init() {
        aCache = ACache.get(this);
        bluetoothLeService = BluetoothLeService.getInstance();
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connect and disconnect events are received but ignored.
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);

                // The reply is checked as a stop result before it is checked as charge parameters.
                if (isStopCharge(data)) {
                    StopChargeResult stopChargeResult = HdResp.stopCharge(data);
                    // State 1 is the only state treated as success; any other state is shown as
                    // its detail text.
                    if (1 == stopChargeResult.getState()) {
                        putOrder2cache(stopChargeResult);
                        // When offline, the record stays in the cache for a later upload and the
                        // screen closes.
                        if (NetStatus.OFFLINE == getNetStatus(getInst())) {
                            finish();
                        } else {
                            sendOrders();
                        }
                    } else {
                        showSnackbar(parentView,stopChargeResult.getResultDetail(stopChargeResult.getState()));
                    }
                } else if (isCharging(data)) {
                    ChargeParams chargeParams = HdResp.getChargeParams(data);
                    if (1 != chargeParams.getChargeStatus()) {
                        showSnackbar(parentView,chargeParams.getResultDetail(chargeParams.getChargeStatus()));
                    } else {
                        // A status of 1 stores the reported start time in preferences under
                        // "bt_start_time".
                        SpUtil.update(getInst(), "bt_start_time", chargeParams.getStartTime());
                    }
                }
            }
        }
    };


    /**
     * Uploads every cached pole record in one request tagged "sendOrders". A missing or key-less
     * cache closes the screen instead. The JSON error branch neither sends nor closes.
     */
    private void sendOrders() {
        JSONObject records = aCache.getAsJSONObject("records");
        if (records != null && records.keys().hasNext()) {
            JSONObject params = null;
            try {
                params = UploadRecords.getParams(records);
                postReqMni("https://monitor.charging.example/api/mni/api/update_bt_evse_charge_log_app/hash", params,
                        "sendOrders");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onHttpSucc(String method, String result) {
        super.onHttpSucc(method, result);
        // The tag string matches the one passed when the request was made.
        if ("sendOrders".equals(method)) {
            JSONObject jsonObject = new JSONObject();
            // The upload succeeded, so the cache is replaced by an empty object and the same
            // records are not sent again.
            aCache.put("records", jsonObject);
            getReqMni("https://monitor.charging.example/api/mni/api/get_user_status_app/hash/", "getUserStatus");
        } else if ("getUserStatus".equals(method)) {
            UserStatus userStatus = GetUserStatus.getUserStatus(result);
            GetUserStatus.handlerStatus(userStatus);
            // A pending payment opens the payment screen with the order id; otherwise the screen
            // closes.
            if (userStatus.isPay_status()) {
                jump2order(userStatus.getOrder_id());
            } else {
                finish();
            }
        }
    }

    private void jump2order(String orderId) {
        // The order id is passed as the "orderId" extra, and this screen is finished after
        // starting the next one.
        Intent intent = new Intent(this.getInst(), PayActivity.class);
        intent.putExtra("orderId", orderId);
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onHttpFail(String method, String msg) {
        super.onHttpFail(method, msg);
        finish();
    }

    @Override
    protected void onHttpExe(String method) {
        super.onHttpExe(method);
        // This callback closes the screen, just as a failure does.
        finish();
    }

    // Appends the record to this pole's cached records and remembers its start time as the last order time.
    private void putOrder2cache(RecordDetail recordDetail) {
        JSONObject records = aCache.getAsJSONObject("records");
        try {
            // Records are keyed by pole id, each value being an array of records. For example,
            // with {"P1":[r1]} cached and pole "P1", this yields {"P1":[r1,r2]}; for pole "P2" it
            // adds "P2":[r2] alongside.
            if (records != null && records.keys().hasNext()) {
                JSONArray recordsArray;
                if (records.has(poleId)) {
                    recordsArray = records.getJSONArray(poleId);
                } else {
                    recordsArray = new JSONArray();
                }
                recordsArray.put(recordDetail.toJsonObject());
                records.put(poleId, recordsArray);
            } else {
                // A missing or empty cache starts a fresh object that holds only this pole's
                // array.
                JSONArray recordsArray = new JSONArray();
                recordsArray.put(recordDetail.toJsonObject());
                records = new JSONObject();
                records.put(poleId, recordsArray);
            }

            aCache.put("records", records);

            long lastReadOrderTime = recordDetail.getStartTime();
            // A new object is built each time, so the stored last order time keeps only the
            // current pole's entry.
            JSONObject lastOrderTime = new JSONObject();
            lastOrderTime.put(poleId, lastReadOrderTime);
            aCache.put("lastOrderTime", lastOrderTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
