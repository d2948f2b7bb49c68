/*
 * Shows the connected pole and lets the user start charging over the BLE link that the scan screen
 * set up. A tap on the start view writes a start command built from the pole id held in
 * BleScanActivity's static field. The reply arrives as a broadcast, which the receiver decodes
 * only between onResume and onPause. A success state stores the pole id and moves on to the
 * charging screen, any other state is shown in a snackbar, and connection broadcasts only update
 * the state label.
 */
package cn.com.telvotec.ui.bt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.bluetooth.bean.StartChargeResult;
import cn.com.telvotec.bluetooth.main.HdReqCmd;
import cn.com.telvotec.bluetooth.main.HdResp;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.util.SpUtil;

@SuppressLint("NewApi")
public class BleStartChargeActivity extends HdBtBaseActivity {

    @Bind(R.id.back)
    protected LinearLayout back;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.parentView)
    protected LinearLayout parentView;
    @Bind(R.id.connectState)
    protected TextView connectState;
    @Bind(R.id.startCharge)
    protected ImageView startCharge;

    @OnClick(R.id.startCharge)
    protected void startCharge() {
        // The pole id comes from the scan screen's static field. The start time is sent in
        // milliseconds. Taps are ignored until the service is bound.
        if (null == bluetoothLeService) {
            return;
        }
        byte[] data = HdReqCmd.startCharge(BleScanActivity.poleId, userId, System.currentTimeMillis()).getCmd();//开始充电
        bluetoothLeService.write(data);
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_connsucc);
        title.setText(getString(R.string.bt_succ_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so a start reply that arrives while the screen
        // is in the background is not handled.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    // Code to manage Service lifecycle.
    @Override
    void leServiceConnected() {
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                connectState.setText(R.string.bt_succ_link_ok);
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                connectState.setText(R.string.bt_succ_link_fail);
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                final byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                // Data frames other than a start-charge reply are ignored on this screen.
                if (isStartCharge(data)) {
                    StartChargeResult startChargeResult = HdResp.startCharge(data);
                    // State 1 means the pole accepted the start; the saved pole id is what the
                    // scan screen later compares to recognise this user's running charge.
                    if (1 == startChargeResult.getState()) {
                        SpUtil.update(getInst(), "bt_pole_id", BleScanActivity.poleId);
                        Intent itn = new Intent(getInst(), BleChargingActivity.class);
                        startActivity(itn);
                        // Finishing removes this screen from the back stack, so going back from
                        // the charging screen skips it.
                        finish();
                    } else {
                        // The result object maps its own state code to the message shown.
                        showSnackbar(parentView, startChargeResult.getResultDetail(startChargeResult.getState()));
                    }
                }
            }
        }
    };

    /**
     * 删除实时记录
     */
    @SuppressWarnings("unused")
    private void delRecords() {
        byte[] data = HdReqCmd.delRecords(15820472110l, "00000000").getCmd();
        bluetoothLeService.write(data);
    }
}
