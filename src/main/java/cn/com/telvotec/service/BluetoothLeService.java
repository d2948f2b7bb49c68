package cn.com.telvotec.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.util.LogUtil;

/**
 * 蓝牙BLE服务：连接充电桩，收发指令帧
 * <p>
 * Connects to a pole over GATT, discovers its service, turns on notifications of the notify
 * characteristic and writes whole command frames to the write characteristic (split into pieces
 * that fit the negotiated MTU). Replies arrive as notifications in pieces; they are joined again
 * by the frame's length field and each COMPLETE frame is broadcast as one ACTION_DATA_AVAILABLE
 * with the bytes in EXTRA_DATA.
 * <p>
 * Every GATT callback is handed to the main thread, so the state below is only touched there.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public final static String ACTION_GATT_CONNECTED = "cn.com.telvotec.service.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "cn.com.telvotec.service.ACTION_GATT_DISCONNECTED";
    /**
     * Sent once notifications are on, so the first command may be written at once.
     */
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "cn.com.telvotec.service.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "cn.com.telvotec.service.ACTION_DATA_AVAILABLE";
    /**
     * byte[]: one complete reply frame, from the 4844 header to the end byte.
     */
    public final static String EXTRA_DATA = "cn.com.telvotec.service.EXTRA_DATA";

    /**
     * The pole's GATT service, its notify characteristic (pole → app) and its write characteristic
     * (app → pole).
     */
    public final static UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public final static UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * Client Characteristic Configuration descriptor, written to turn notifications on.
     */
    public final static UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * MTU asked for after connecting; the longest command frame (52 bytes) then goes in one write.
     */
    public final static int REQUEST_MTU = 185;
    /**
     * Payload of one write at the default ATT MTU of 23.
     */
    private final static int DEFAULT_CHUNK_SIZE = 20;
    /**
     * Frame header "HD", and the bytes a frame has besides its data length field value
     * (total = LEN + 7, see TransTools.getDataLength).
     */
    private final static byte STX_0 = 0x48;
    private final static byte STX_1 = 0x44;
    private final static int FRAME_OVERHEAD = 7;
    private final static int MIN_FRAME_LENGTH = 11;
    private final static int MAX_FRAME_LENGTH = 1024;
    private final static int MAX_WRITE_RETRIES = 10;
    private final static long WRITE_RETRY_DELAY = 30;

    public final static int STATE_DISCONNECTED = 0;
    public final static int STATE_CONNECTING = 1;
    public final static int STATE_CONNECTED = 2;

    private static BluetoothLeService instance;

    private final IBinder binder = new LocalBinder();
    private Handler handler;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String bluetoothDeviceAddress;
    private BluetoothGatt bluetoothGatt;
    private int connectionState = STATE_DISCONNECTED;

    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean discoveryStarted;
    private boolean waitingForCcc;

    private int chunkSize = DEFAULT_CHUNK_SIZE;
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private boolean writing;
    private int writeRetries;

    // Notification bytes not yet forming a whole frame.
    private byte[] received = new byte[0];

    /**
     * The running service, or null when none exists.
     */
    public static BluetoothLeService getInstance() {
        return instance;
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        close();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化蓝牙适配器
     *
     * @return false when the device has no Bluetooth adapter
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.logE(TAG, "无法获取BluetoothManager");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.logE(TAG, "无法获取BluetoothAdapter");
            return false;
        }
        return true;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * 连接指定地址的蓝牙设备. The result arrives as ACTION_GATT_CONNECTED or
     * ACTION_GATT_DISCONNECTED.
     *
     * @return true when the connection attempt was started
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null && !initialize()) {
            return false;
        }
        if (address == null) {
            LogUtil.logE(TAG, "未指定设备地址");
            return false;
        }
        try {
            // The same device again: reuse its GATT client.
            if (address.equals(bluetoothDeviceAddress) && bluetoothGatt != null) {
                if (connectionState != STATE_DISCONNECTED) {
                    return true;
                }
                if (bluetoothGatt.connect()) {
                    if (connectionState == STATE_DISCONNECTED) {
                        connectionState = STATE_CONNECTING;
                    }
                    return true;
                }
                return false;
            }
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            resetLink();
            bluetoothDeviceAddress = address;
            connectionState = STATE_CONNECTING;
            BluetoothGatt gatt;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(this, false, gattCallback);
            }
            if (gatt == null) {
                connectionState = STATE_DISCONNECTED;
                return false;
            }
            bluetoothGatt = gatt;
            return true;
        } catch (IllegalArgumentException | SecurityException e) {
            LogUtil.logE(TAG, "连接失败：" + e);
            connectionState = STATE_DISCONNECTED;
            return false;
        }
    }

    /**
     * 重新连接上次连接的设备
     */
    public boolean connect() {
        return connect(bluetoothDeviceAddress);
    }

    /**
     * 断开连接. ACTION_GATT_DISCONNECTED follows; the GATT client is kept for a later connect().
     */
    public void disconnect() {
        if (bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.disconnect();
        } catch (SecurityException e) {
            LogUtil.logE(TAG, "断开失败：" + e);
        }
    }

    /**
     * 释放GATT资源. No broadcast follows; connect() opens a new GATT client to the last address.
     */
    public void close() {
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.close();
            } catch (SecurityException e) {
                LogUtil.logE(TAG, "关闭失败：" + e);
            }
            bluetoothGatt = null;
        }
        connectionState = STATE_DISCONNECTED;
        resetLink();
    }

    /**
     * 发送一帧指令. The frame is written whole when it fits the MTU, otherwise in consecutive
     * pieces, each after the previous write completed.
     *
     * @return false when not connected or the pole's write characteristic is unknown
     */
    public boolean write(byte[] frame) {
        if (frame == null || frame.length == 0) {
            return false;
        }
        if (bluetoothGatt == null || writeCharacteristic == null) {
            LogUtil.logE(TAG, "未连接，无法发送：" + TransTools.bytesToString(frame));
            return false;
        }
        for (int i = 0; i < frame.length; i += chunkSize) {
            writeQueue.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + chunkSize)));
        }
        if (!writing) {
            writeNext();
        }
        return true;
    }

    private void writeNext() {
        final BluetoothGatt gatt = bluetoothGatt;
        final BluetoothGattCharacteristic characteristic = writeCharacteristic;
        byte[] chunk = writeQueue.peek();
        if (chunk == null || gatt == null || characteristic == null) {
            writing = false;
            return;
        }
        writing = true;
        boolean started;
        try {
            characteristic.setWriteType((characteristic.getProperties()
                    & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                    ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(chunk);
            // Taken off the queue first: the completion callback may run before this call returns.
            writeQueue.poll();
            started = gatt.writeCharacteristic(characteristic);
            if (!started) {
                writeQueue.addFirst(chunk);
            }
        } catch (SecurityException e) {
            LogUtil.logE(TAG, "写入失败：" + e);
            started = false;
        }
        if (started) {
            writeRetries = 0;
            return;
        }
        // The stack refuses a write while another GATT operation runs: try again shortly.
        if (++writeRetries > MAX_WRITE_RETRIES) {
            LogUtil.logE(TAG, "写入失败，丢弃未发送的数据");
            writeQueue.clear();
            writeRetries = 0;
            writing = false;
            return;
        }
        handler.postDelayed(retryWrite, WRITE_RETRY_DELAY);
    }

    private final Runnable retryWrite = new Runnable() {
        @Override
        public void run() {
            writeNext();
        }
    };

    private void resetLink() {
        writeCharacteristic = null;
        notifyCharacteristic = null;
        discoveryStarted = false;
        waitingForCcc = false;
        chunkSize = DEFAULT_CHUNK_SIZE;
        writeQueue.clear();
        writing = false;
        writeRetries = 0;
        received = new byte[0];
        if (handler != null) {
            handler.removeCallbacks(retryWrite);
        }
    }

    private void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastData(byte[] frame) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA, frame);
        sendBroadcast(intent);
    }

    private void startDiscovery(BluetoothGatt gatt) {
        if (discoveryStarted) {
            return;
        }
        discoveryStarted = true;
        try {
            if (!gatt.discoverServices()) {
                LogUtil.logE(TAG, "服务发现启动失败");
            }
        } catch (SecurityException e) {
            LogUtil.logE(TAG, "服务发现失败：" + e);
        }
    }

    /**
     * Picks the pole's characteristics: the ones with this class's UUIDs, or else the first
     * characteristics that can notify and be written.
     */
    private void findCharacteristics(BluetoothGatt gatt) {
        writeCharacteristic = null;
        notifyCharacteristic = null;
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service != null) {
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
        }
        List<BluetoothGattService> services = gatt.getServices();
        if (services == null) {
            return;
        }
        for (BluetoothGattService s : services) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                int properties = c.getProperties();
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = c;
                }
                if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = c;
                }
            }
        }
    }

    /**
     * Turns notifications of the notify characteristic on. Returns true when the CCC write is
     * under way, so SERVICES_DISCOVERED waits for its completion.
     */
    private boolean enableNotification(BluetoothGatt gatt) {
        BluetoothGattCharacteristic characteristic = notifyCharacteristic;
        if (characteristic == null) {
            return false;
        }
        try {
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                LogUtil.logE(TAG, "本地通知开启失败");
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
            if (descriptor == null) {
                return false;
            }
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            waitingForCcc = true;
            if (gatt.writeDescriptor(descriptor)) {
                return waitingForCcc;
            }
            waitingForCcc = false;
            LogUtil.logE(TAG, "通知描述符写入失败");
        } catch (SecurityException e) {
            LogUtil.logE(TAG, "开启通知失败：" + e);
            waitingForCcc = false;
        }
        return false;
    }

    /**
     * Adds notification bytes and broadcasts every complete frame they finish. Bytes before a
     * frame header are dropped.
     */
    private void onReceived(byte[] chunk) {
        byte[] joined = new byte[received.length + chunk.length];
        System.arraycopy(received, 0, joined, 0, received.length);
        System.arraycopy(chunk, 0, joined, received.length, chunk.length);
        int start = 0;
        while (true) {
            start = findHeader(joined, start);
            if (start < 0) {
                // Keep a trailing 'H': the rest of the header may come in the next piece.
                received = joined.length > 0 && joined[joined.length - 1] == STX_0
                        ? new byte[]{STX_0} : new byte[0];
                return;
            }
            int available = joined.length - start;
            if (available < 6) {
                break;
            }
            int frameLength = ((joined[start + 4] & 0xFF) | ((joined[start + 5] & 0xFF) << 8)) + FRAME_OVERHEAD;
            if (frameLength < MIN_FRAME_LENGTH || frameLength > MAX_FRAME_LENGTH) {
                // Not a real header: look for the next one.
                start++;
                continue;
            }
            if (available < frameLength) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(joined, start, start + frameLength);
            LogUtil.logE(TAG, "收到：" + TransTools.bytesToString(frame));
            broadcastData(frame);
            start += frameLength;
        }
        received = Arrays.copyOfRange(joined, start, joined.length);
    }

    private static int findHeader(byte[] data, int from) {
        for (int i = from; i < data.length - 1; i++) {
            if (data[i] == STX_0 && data[i + 1] == STX_1) {
                return i;
            }
        }
        return -1;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        LogUtil.logE(TAG, "已连接GATT服务");
                        resetLink();
                        connectionState = STATE_CONNECTED;
                        broadcastUpdate(ACTION_GATT_CONNECTED);
                        boolean mtuRequested = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                mtuRequested = gatt.requestMtu(REQUEST_MTU);
                            } catch (SecurityException e) {
                                LogUtil.logE(TAG, "MTU请求失败：" + e);
                            }
                        }
                        // Services are discovered once the MTU is settled (onMtuChanged).
                        if (!mtuRequested) {
                            startDiscovery(gatt);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        LogUtil.logE(TAG, "GATT连接断开，status=" + status);
                        resetLink();
                        connectionState = STATE_DISCONNECTED;
                        broadcastUpdate(ACTION_GATT_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && mtu > 23) {
                        chunkSize = mtu - 3;
                    }
                    startDiscovery(gatt);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        LogUtil.logE(TAG, "服务发现失败，status=" + status);
                        return;
                    }
                    findCharacteristics(gatt);
                    if (writeCharacteristic == null || notifyCharacteristic == null) {
                        LogUtil.logE(TAG, "未找到充电桩的读写特征");
                    }
                    if (!enableNotification(gatt)) {
                        broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt || !waitingForCcc
                            || !CCC_DESCRIPTOR_UUID.equals(descriptor.getUuid())) {
                        return;
                    }
                    waitingForCcc = false;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        LogUtil.logE(TAG, "通知开启失败，status=" + status);
                    }
                    broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                    if (!writing && !writeQueue.isEmpty()) {
                        writeNext();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        LogUtil.logE(TAG, "写入未成功，status=" + status);
                    }
                    writing = false;
                    writeNext();
                }
            });
        }

        // Before Android 13 the value is read from the characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            onNotified(gatt, characteristic, value);
        }

        // From Android 13 the value comes as an argument; the older method is not called then.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotified(gatt, characteristic, value);
        }

        private void onNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, byte[] value) {
            if (value == null || value.length == 0) {
                return;
            }
            final byte[] copy = Arrays.copyOf(value, value.length);
            post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (notifyCharacteristic != null
                            && !notifyCharacteristic.getUuid().equals(characteristic.getUuid())) {
                        return;
                    }
                    onReceived(copy);
                }
            });
        }
    };
}
