/*
 * Scans for BLE charging poles, lists them, and on a tap connects and walks a fixed chain of
 * requests before opening a charge screen. Each broadcast from the service drives the next step:
 * discovered services trigger a pole id request, the id triggers an order count request, the count
 * triggers order detail reads from the highest index down, and then live charge data is read.
 * Order details newer than a per-pole cached time are appended to an ACache store. The charge
 * status then decides between the start-charge and charging screens, and the static poleId is
 * shared with the start-charge screen.
 */
package cn.com.telvotec.ui.bt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.telvotec.R;
import cn.com.telvotec.api_req.GetUserStatus;
import cn.com.telvotec.bluetooth.bean.ChargeParams;
import cn.com.telvotec.bluetooth.bean.PoleIdRespResult;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.bean.RecordSum;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.bluetooth.main.HdReqCmd;
import cn.com.telvotec.bluetooth.main.HdResp;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.util.ACache;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙搜索页面
 */
@SuppressLint("NewApi")
public class BleScanActivity extends HdBtBaseActivity {

    @Bind(R.id.listView)
    protected ListView listView;
    @Bind(R.id.title)
    protected TextView title;
    @Bind(R.id.back)
    protected LinearLayout back;

    private LeDeviceListAdapter mLeDeviceListAdapter;

    private Handler mHandler;

    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 20 seconds.
    private static final long SCAN_PERIOD = 20000;
    /**
     * Row of the device most recently tapped, or -1 before any tap; jumpUi marks this row as
     * connected.
     */
    private int currIndex = -1;
    /**
     * Set by the GATT connected broadcast and cleared by the disconnected one; a tap on the
     * already connected row skips reconnecting only while this is true.
     */
    private boolean connectStatus = false;
    private ACache aCache;
    private List<RecordDetail> recordDetails;//订单记录
    /**
     * Counts down from the order total to 1 as details are read; -1 ends the read early.
     */
    private int currOrderIndex;//未处理订单
    /**
     * Static so BleStartChargeActivity can read it after this screen opens it; overwritten by
     * every pole id reply.
     */
    public static String poleId;//满足条件的充电桩的Id

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_devices);
        title.setText(R.string.bt_devices_title);
        aCache = ACache.get(this);
        mLeDeviceListAdapter = new LeDeviceListAdapter();
        listView.setAdapter(mLeDeviceListAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        recordDetails = new ArrayList<>();

        // The Handler is created here on the main thread and passed to the status request.
        GetUserStatus.getUserStatus(httpTool, new Handler());//获取用户状态
        // Without BLE there is no adapter to scan with; the base class has told the user.
        if (bluetoothAdapter != null) {
            initScan();
        }
    }

    /**
     * Builds the expiry message from stored endTime minus sysTime, taken as seconds and split into
     * hours and minutes. Example: 7500 s gives 125 min, so hour 2 and min 5, text 2小时5分钟; 3600 s
     * gives hour 1 and min 0, text 1小时; 3000 s stays 50分钟. The text is inserted after the fourth
     * character of the bt_devices_expired string, so that string needs at least four characters or
     * insert throws.
     */
    private String getExpiredTime() {
        long stepTime = SpUtil.selectLong(getInst(), "endTime") - SpUtil.selectLong(getInst(), "sysTime");
        int hour = 0;
        int min = (int) (stepTime / 60);
        if (min > 59) {
            hour = min / 60;
            min = min % 60;
        }
        String s = hour > 0 ? min > 0 ? hour + "小时" + min + "分钟" : hour + "小时" : min + "分钟";
        StringBuffer sb = new StringBuffer(getString(R.string.bt_devices_expired));
        sb.insert(4, s);
        return sb.toString();
    }

    /**
     * 扫描连接
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // endTime is stored in seconds, so it is scaled to milliseconds before the comparison
            // with the clock.
            if (System.currentTimeMillis() > SpUtil.selectLong(getInst(), "endTime") * 1000) {//过期
                showErDialog(getExpiredTime());
            } else {
                BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
                if (device == null)
                    return;
                // Taps before the service is bound do nothing.
                if (null != bluetoothLeService) {
                    currIndex = position;
                    // Shows the connecting spinner on this row until a charge-status reply reaches
                    // jumpUi and marks it connected.
                    mLeDeviceListAdapter.setConnectIndex(currIndex);
                    // Tapping the row that is already connected, while the link is up, skips
                    // reconnecting and restarts the chain at the pole id request.
                    if (position == mLeDeviceListAdapter.getConnectedIndex() && connectStatus) {
                        getPoleId();
                    } else {
                        bluetoothLeService.connect(device.getAddress());
                    }
                }
            }
        }
    };

    // Code to manage Service lifecycle.
    @Override
    void leServiceConnected() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is active only while this screen is in the foreground; GATT events sent
        // while it is paused are not handled here.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Asks the user to enable Bluetooth if it is off, but starts the scan right away in either
     * case; onActivityResult starts another scan when the user agrees.
     */
    private void initScan() {
        mHandler = new Handler();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        scanLeDevice(true);
    }

    /**
     * True starts a scan and posts its stop SCAN_PERIOD (20 s) later on mHandler; false stops at
     * once. mHandler is created in initScan, so this must not run before it. Found devices arrive
     * in mLeScanCallback.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);

            bluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted enable request restarts the scan; a refusal leaves the list as it is.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            scanLeDevice(true);
        }
    }

    /**
     * Holds scanned devices in discovery order, plus two row markers: connectIndex shows a spinner
     * while linking and connectedIndex marks the linked row. Both are -1 when unset.
     */
    private class LeDeviceListAdapter extends BaseAdapter {
        private ArrayList<BluetoothDevice> mLeDevices;
        private LayoutInflater mInflator;
        private int connectIndex = -1;
        private int connectedIndex = -1;

        public LeDeviceListAdapter() {
            super();
            mLeDevices = new ArrayList<>();
            mInflator = getLayoutInflater();
        }

        public void setConnectIndex(int connectIndex) {
            this.connectIndex = connectIndex;
            notifyDataSetChanged();
        }

        public int getConnectedIndex() {
            return connectedIndex;
        }

        /**
         * Clearing connectIndex here ends the spinner as the row becomes connected.
         */
        public void setConnectedIndex(int connectedIndex) {
            this.connectIndex = -1;
            this.connectedIndex = connectedIndex;
            notifyDataSetChanged();
        }

        public void addDevice(BluetoothDevice device) {
            // BluetoothDevice equality compares addresses, so a device reported many times during
            // one scan is listed once.
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        public BluetoothDevice getDevice(int position) {
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override public int getCount() {
            return mLeDevices.size();
        }

        @Override public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override public long getItemId(int i) {
            return i;
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled; the holder kept in the tag avoids repeated findViewById calls on
            // reuse.
            if (view == null) {
                view = mInflator.inflate(R.layout.item_btadapter, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceStatus = (TextView) view.findViewById(R.id.status);
                viewHolder.deviceName = (TextView) view.findViewById(R.id.name);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BluetoothDevice device = mLeDevices.get(i);
            final String deviceName = device.getName();
            if (deviceName != null && deviceName.length() > 0) viewHolder.deviceName.setText(deviceName);
            else viewHolder.deviceName.setText(R.string.bt_unknown_device);
            // connectIndex is checked first, so a row being reconnected shows the spinner even if
            // it is also the connected row.
            if (connectIndex == i) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.deviceStatus.setText(R.string.bt_linking);
            } else if (connectedIndex == i) {
                viewHolder.deviceStatus.setText(R.string.bt_devices_connected);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else {
                viewHolder.deviceStatus.setText(R.string.bt_not_linked);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
            return view;
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                // Scan results arrive off the UI thread, so adding to the adapter and refreshing
                // are posted to the UI thread, where the list view reads the adapter.
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLeDeviceListAdapter.addDevice(device);
                            mLeDeviceListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

    static class ViewHolder {
        TextView deviceName;
        TextView deviceStatus;
        ProgressBar progressBar;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The base class unbinds the service. It is null when the bind never completed.
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
        }
        bluetoothLeService = null;
    }

    /**
     * Last step of the chain; the reply is the charge params frame handled in the receiver.
     */
    private void readChargeParams() {
        LogUtil.logE(getTAG(), "读取实时充电记录");
        byte[] data = HdReqCmd.getChargeParams(poleId, userId).getCmd();//获取充电记录
        bluetoothLeService.write(data);
    }

    /**
     * First step of the chain; sent after service discovery or when the connected row is tapped
     * again.
     */
    private void getPoleId() {
        byte[] data = HdReqCmd.getPoleId(userId).getCmd();//获取充电桩Id
        bluetoothLeService.write(data);
    }

    enum JumpAction {START_CHARGE, STOP_CHARGE}

    /**
     * Marks the tapped row connected, then opens the screen for the action unless the stored
     * user_status is "2", in which case only a toast is shown.
     */
    private void jumpUi(JumpAction jumpAction) {
        mLeDeviceListAdapter.setConnectedIndex(currIndex);
        if ("2".equals(SpUtil.selectString(getInst(), "user_status"))) {
            showShortToast(R.string.bt_charing);
        } else {
            Intent intent = new Intent();
            switch (jumpAction) {
                case START_CHARGE:
                    intent.setClass(getInst(), BleStartChargeActivity.class);
                    break;
                case STOP_CHARGE:
                    LogUtil.logE(getTAG(), "跳转充电中界面");
                    intent.setClass(getInst(), BleChargingActivity.class);
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * Drives the request chain: each reply frame is classified by the isPoleId, isOrderSum,
     * isOrderDetail and isCharging checks, and each kind triggers the next request.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogUtil.logE(getTAG(), "action == " + action);
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                connectStatus = true;
                LogUtil.logE(getTAG(), "已连接");
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                LogUtil.logE(getTAG(), "未连接");
                connectStatus = false;
                // A dropped link triggers an immediate reconnect through the service.
                bluetoothLeService.connect();
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                try {
                    // Pauses one second after services are discovered before the first request is
                    // written.
                    Thread.sleep(1000);
                    getPoleId();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                final byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                LogUtil.logE(getTAG(), TransTools.bytesToString(data));
                if (isPoleId(data)) {
                    PoleIdRespResult result = HdResp.getPoleId(data);
                    // The id goes into the static field, which every later request and the
                    // start-charge screen use.
                    poleId = result.getPoleId();
                    readChargeOrderSum();
                } else if (isOrderSum(data)) {
                    RecordSum recordSum = HdResp.getRecordSum(data);
                    currOrderIndex = recordSum.getSum();
                    // Each read starts empty, so records of an earlier read are not cached again.
                    recordDetails.clear();
                    LogUtil.logE(getTAG(), "订单数量----" + recordSum.getSum() + "," + TransTools.bytesToString(data));
                    // A count of zero skips straight to live charge data.
                    if (currOrderIndex > 0) {
                        readOrderDetail(currOrderIndex);
                    } else {  //没有订单信息 获取实时数据
                        readChargeParams();
                    }
                } else if (isOrderDetail(data)) {
                    RecordDetail recordDetail = HdResp.getRecordDetail(data);
                    // A record whose start is at or before this pole's cached last time was stored
                    // by an earlier read; reaching one sets the index to -1 so the countdown below
                    // ends. With no cache the time is 0, which keeps every record with a positive
                    // start time.
                    if (recordDetail.getStartTime() <= getCacheLastTime()) {
                        currOrderIndex = -1;//从现有位置读到历史位置手动停止
                    } else {
                        recordDetails.add(recordDetail);//临时记录
                    }
                    // Example: a count of 3 reads index 3, then 2; if record 2 is not newer than
                    // the cached time, the index becomes -1, the check fails, and only record 3 is
                    // cached.
                    if (currOrderIndex > 1) {//读取订单详情
                        currOrderIndex--;
                        readOrderDetail(currOrderIndex);
                    } else {
                        List<RecordDetail> sendData = new ArrayList<>();
                        // Details were read highest index first, so reversing stores them in the
                        // opposite order and leaves the first one read last, where
                        // putOrderAndTime2cache takes the new last time from.
                        for (int i = recordDetails.size() - 1; i >= 0; --i) {
                            sendData.add(recordDetails.get(i));
                        }
                        putOrderAndTime2cache(sendData);
                        readChargeParams();
                    }
                } else if (isCharging(data)) {//数据位是否是当前充电记录
                    ChargeParams chargeParams = HdResp.getChargeParams(data);
                    if (1 == chargeParams.getChargeStatus()) {//正在充电
                        // A live charge counts as this user's only when the saved pole id and
                        // start time both match; otherwise a snackbar is shown and no screen
                        // opens.
                        if (SpUtil.selectString(getInst(), "bt_pole_id").equals(poleId) && chargeParams.getStartTime() == SpUtil.selectLong(getInst(), "bt_start_time")) {
                            jumpUi(JumpAction.STOP_CHARGE);
                        } else {
                            showSnackbar(R.string.bt_devices_charging);
                        }
                    } else {//未充电
                        jumpUi(JumpAction.START_CHARGE);
                    }
                }
            }
        }
    };

    /**
     * 存储数据到缓存
     */
    private void putOrderAndTime2cache(List<RecordDetail> data) {
        // Does nothing for an empty list. Otherwise the records are appended to this pole's array
        // under the records key, and the last element's start time becomes the pole's entry under
        // lastOrderTime. The object written there is new on each call, so it holds only the
        // current pole.
        long lastReadOrderTime;
        if (data.size() >= 1) {
            JSONObject jsonObject = aCache.getAsJSONObject("records");
            JSONObject jo;

            // Appended to the records this pole already has in the cache.
            JSONArray ja = jsonObject != null && jsonObject.optJSONArray(poleId) != null ? jsonObject.optJSONArray(poleId) : new JSONArray();
            try {
                for (RecordDetail rd : data) {
                    jo = rd.toJsonObject();
                    ja.put(jo);
                }

                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                jsonObject.put(poleId, ja);
                aCache.put("records", jsonObject);
                lastReadOrderTime = data.get(data.size() - 1).getStartTime();
                JSONObject lastOrderTime = new JSONObject();
                lastOrderTime.put(poleId, lastReadOrderTime);//实现了订单的不重复缓存设计
                aCache.put("lastOrderTime", lastOrderTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns this pole's cached last order start time, or 0 when there is no lastOrderTime entry
     * or no key for this pole, because getLong then throws and the exception is caught.
     */
    private long getCacheLastTime() {
        long time = 0;
        JSONObject jsonObject = aCache.getAsJSONObject("lastOrderTime");
        if (jsonObject != null) {
            try {
                time = aCache.getAsJSONObject("lastOrderTime").getLong(poleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    private void readChargeOrderSum() {
        byte[] data = HdReqCmd.getRecordSum(poleId, userId).getCmd();//读取订单总数
        bluetoothLeService.write(data);
    }

    /**
     * The index runs from the order total down to 1 during the read loop.
     */
    private void readOrderDetail(int index) {
        byte[] data = HdReqCmd.getRecordDetail(poleId, userId, index).getCmd();//读取订单详情
        bluetoothLeService.write(data);
    }
}
