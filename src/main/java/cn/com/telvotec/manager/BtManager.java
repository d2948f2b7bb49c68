/*
 * Wraps the Android Bluetooth adapter for device scanning and one SPP serial link over RFCOMM. The
 * constructor stores itself as the static instance and registers a receiver for found-device
 * broadcasts. startDiscovery reports bonded devices first, then reports unbonded ones from the
 * receiver through FoundCallBack, and arms a timeout. connSocket runs a ConnectThread that posts
 * its result to the handler, which keeps the socket on success. The first writeData after that
 * starts a DataThread on the socket, and that thread reads incoming bytes and posts them back.
 * Every callback is invoked from the handler's handleMessage.
 */
package cn.com.telvotec.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.telvotec.R;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.ShowUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * bt
 */
public class BtManager {
    public static final String TAG = "BtManager";
    BluetoothAdapter bluetoothAdapter;
    /**
     * Message code the scan timeout posts to the handler. It differs from CONN_OK, CONN_EXE,
     * MESSAGE_READ and MESSAGE_WRITE, which share the same switch.
     */
    public static final int SCAN_TIME_OUT = 0xcca;
    /**
     * Scan timeout in seconds. startDiscovery multiplies it by 1000 for postDelayed, so the
     * default 30 becomes 30000 ms.
     */
    private int scanTimeout = 30;
    /**
     * Runs on the handler's thread once the delay ends. It stops adapter discovery and then sends
     * SCAN_TIME_OUT, which the handler turns into foundCallBack.scanTimeOut().
     */
    private Runnable scanTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            LogUtil.logE(TAG, "Scan timeout!");
            cancelDiscovery();
            handler.sendEmptyMessage(SCAN_TIME_OUT);
        }
    };//扫描设备 超时
    public static final int CONN_EXE = 0x44a;
    public static final int CONN_OK = 0x33b;
    /**
     * The serial port profile UUID. ConnectThread uses it to look up the RFCOMM service record on
     * the remote device.
     */
    public static final String UUID_CODE = "00001101-0000-1000-8000-00805F9B34FB";//spp服务
    private Context context;
    /**
     * Set by each constructor call, so the most recently built manager wins. getInst returns null
     * until one has been built.
     */
    private static BtManager instance = null;
    private BluetoothSocket bluetoothSocket;
    ConnectThread connectThread;
    DataThread dataThread;

    /**
     * The receiver is registered on the given context, so unregisterFoundBtReceiver unregisters it
     * from that same stored context. getDefaultAdapter returns null on hardware without Bluetooth.
     */
    public BtManager(Context context) {
        this.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        instance = this;
        registerFindBtReceiver();
    }

    public static BtManager getInst() {
        return instance;
    }

    /**
     * 打开蓝牙
     *
     * @return
     */
    public boolean openBt() {
        // Returns true only when Bluetooth is already on. Otherwise it starts the system enable
        // request with request code 291 and returns false, so the answer arrives in the Activity's
        // onActivityResult. The cast requires the context to be an Activity in that case.
        if (bluetoothAdapter == null) {
            ShowUtil.showToast(context, R.string.bt_devices_not_supp_bt);//不支持蓝牙
        } else {
            if (bluetoothAdapter.isEnabled()) {//是否开启蓝牙
                return true;
            } else {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) context).startActivityForResult(enableIntent, 291);
            }
        }
        return false;
    }

    /**
     * 确保设备可见并且蓝牙打开
     */
    public void ensureDiscoverable() {
        // Asks for 300 seconds of discoverability, but only when the adapter is not already
        // connectable and discoverable.
        if (bluetoothAdapter.getScanMode() != bluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(bluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(bluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            context.startActivity(discoverableIntent);
        }
    }

    /**
     * 获取已经配对的设备
     *
     * @return
     */
    public Set<BluetoothDevice> getPairedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }


    /**
     * 扫描设备
     */
    public void startDiscovery() {
        // If Bluetooth is off, nothing is reported and no timeout is posted. The caller has to
        // call again after the user enables it.
        if (openBt()) {
            Set<BluetoothDevice> pairedDevices = this.getPairedDevices();
            //首先显示已经配对的设备
            for (BluetoothDevice device : pairedDevices) {
                // Bonded devices are reported here, once per scan. The receiver skips bonded
                // devices so that they are not reported a second time.
                if (foundCallBack != null) {
                    foundCallBack.onBtDiscovered(device);
                }
            }
            // A scan already in progress is cancelled so that discovery restarts from the
            // beginning.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();

            //如果这么晚还没有扫描出任何设备,那么可能是扫描已经完成
            if (handler.postDelayed(scanTimeoutCallback, scanTimeout * 1000)) {
                // postDelayed returns false when the handler's looper is exiting. In that case no
                // scan timeout will ever be reported.
                LogUtil.logE(TAG, "扫描超时时间：" + scanTimeout);
            } else {
                Log.e(TAG, "Failed to schedule discovery complete callback!");
            }
        }
    }


    /**
     * 注销接收
     */
    public void unregisterFoundBtReceiver() {
        //注销广播
        context.unregisterReceiver(btReceiver);
    }

    /**
     * 注册广播接收
     */
    private void registerFindBtReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Only ACTION_FOUND is added to the filter, so this is the only broadcast the receiver is
        // given.
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        context.registerReceiver(btReceiver, intentFilter);
    }

    /**
     * 取消扫描
     */
    public void cancelDiscovery() {
        // The pending timeout is removed first, so a manual cancel does not later produce a
        // SCAN_TIME_OUT callback.
        handler.removeCallbacks(scanTimeoutCallback);
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }


    /**
     * 设置扫描超时。（采集秒）
     *
     * @param scanTimeout
     */
    public void setScanTimeout(int scanTimeout) {
        // The value is in seconds and is read when startDiscovery posts the timeout, so a change
        // takes effect on the next scan.
        this.scanTimeout = scanTimeout;
    }


    /**
     * 连接蓝牙设备
     *
     * @param bluetoothDevice
     */
    public void connSocket(BluetoothDevice bluetoothDevice) {
        // Each call replaces connectThread, so cancleConn afterwards reaches only the latest
        // attempt.
        connectThread = new ConnectThread(bluetoothDevice);
        connectThread.start();
    }

    /**
     * 退出连接
     */
    public void cancleConn() {
        // Closing the socket makes a blocking connect() throw, which sends CONN_EXE. After a
        // successful link it closes the same socket object the DataThread reads, which ends its
        // read loop.
        if (connectThread != null) {
            connectThread.cancel();
        }

    }


    /**
     * 写数据
     */
    public void writeData(byte[] cmd) {
        // The DataThread is built on first use from the socket that CONN_OK stored. Until a
        // connection has succeeded, the command is logged and dropped. Incoming data is only read
        // once this has been called after a connection.
        if (dataThread == null) {
            //防止重复连接
            if (bluetoothSocket != null) {
                dataThread = new DataThread(bluetoothSocket);
                dataThread.start();
            } else {
                LogUtil.logW(TAG, "bluetoothSocket为空");
                return;
            }
        }
        // The write runs on the caller's thread with a 10 ms pause per byte. A 20-byte command
        // therefore blocks the caller for about 200 ms.
        dataThread.write(cmd);
    }

    /**
     * @param btConnCallBack
     */
    public void setBtConnCallBack(BtConnCallBack btConnCallBack) {
        this.btConnCallBack = btConnCallBack;
    }

    /**
     * 接收到的数据
     *
     * @param btDataCallBack
     */
    public void setBtDataCallBack(BtDataCallBack btDataCallBack) {
        this.btDataCallBack = btDataCallBack;
    }

    private BtConnCallBack btConnCallBack;//连接蓝牙设备回调

    /**
     * connOk follows a CONN_OK message. connFail follows a socket-creation failure or a connect()
     * IOException, including one caused by cancleConn.
     */
    public interface BtConnCallBack {
        /**
         * 设备连接成功
         */
        void connOk();

        /**
         * 连接失败
         */
        void connFail();
    }

    private BtDataCallBack btDataCallBack;//下位机传来信息 回调

    /**
     * Each call gets a new array sized to one read, 1 to 1024 bytes. A device message can
     * therefore arrive split across calls, or joined with the next one.
     */
    public interface BtDataCallBack {
        void onDataReceived(byte[] msg);//接收到数据
    }


    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * BtManager. All callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONN_OK://连接成功
                    // The socket is kept only on success; writeData builds its DataThread from it.
                    // A thread of an earlier link is dropped, so the next write reads and writes
                    // this socket.
                    bluetoothSocket = (BluetoothSocket) msg.obj;
                    dataThread = null;
                    if (btConnCallBack != null) {
                        btConnCallBack.connOk();
                    }
                    break;
                case CONN_EXE://连接错误
                    if (btConnCallBack != null) {
                        btConnCallBack.connFail();
                    }
                    break;
                case MESSAGE_READ://接收蓝牙消息
                    byte[] data = (byte[]) msg.obj;
                    if (btDataCallBack != null) {
                        btDataCallBack.onDataReceived(data);
                    }
                    break;
                case SCAN_TIME_OUT://扫描超时回调
                    if (foundCallBack != null) {
                        foundCallBack.scanTimeOut();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * MESSAGE_READ carries a byte[] from DataThread.run. MESSAGE_WRITE carries the written bytes
     * from DataThread.write.
     */
    public static final int MESSAGE_READ = 0XAA;
    public static final int MESSAGE_WRITE = 0XBB;

    /**
     * Creates the socket on the caller's thread, then connects it on its own thread so that the
     * blocking connect() stays off the handler's thread.
     */
    public class ConnectThread extends Thread {
        private final BluetoothSocket mSocket;//Socket通讯
        private UUID uuid;//SPP服务

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            uuid = UUID.fromString(UUID_CODE);
            try {
                // If this throws, tmp stays null. run() then reports CONN_EXE at once without
                // trying to connect.
                tmp = device.createRfcommSocketToServiceRecord(uuid);

            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = tmp;
        }

        @Override
        public void run() {
            // On success this message carries the connected socket to the handler. On failure a
            // separate empty CONN_EXE is sent and the socket is closed. A socket that could not
            // be created fails at once.
            if (mSocket == null) {
                handler.sendEmptyMessage(CONN_EXE);
                return;
            }
            Message msg = handler.obtainMessage();
            // Make a connection to the BluetoothSocket
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                mSocket.connect();
                //连接成功
                msg.what = CONN_OK;
                msg.obj = mSocket;
                handler.sendMessage(msg);
            } catch (IOException e) {
                //连接错误
                handler.sendEmptyMessage(CONN_EXE);
                e.printStackTrace();
                try {
                    // The failed socket is closed so that it does not stay open. The handler never
                    // receives it.
                    mSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        /**
         * Will cancel an in-progress connection, and close the socket
         */
        public void cancel() {
            // Safe to call before, during or after run(). A null socket is ignored.
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Owns the read loop on a connected socket. Writes, however, happen on whatever thread calls
     * write().
     */
    private class DataThread extends Thread {
        private final BluetoothSocket mySocket;//Socket通讯
        private final InputStream myInStream;//输入流,用来接收socket信息
        private final OutputStream myOutStream;//输出流,用来发送socket信息
        /**
         * Checked once per loop pass. Setting it false takes effect only after the current
         * blocking read returns, and closing the socket is what unblocks that read.
         */
        private boolean isRun = true;//是否在运行

        public void setIsRun(boolean isRun) {
            this.isRun = isRun;
        }

        public DataThread(BluetoothSocket socket) {
            mySocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the input and output streams, using temp objects
            // because member streams are final
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            myInStream = tmpIn;
            myOutStream = tmpOut;
        }

        @Override
        public void run() {
            // This buffer is reused on every read, which is why each chunk is copied out before it
            // is posted.
            byte[] buffer = new byte[1024];
            int bytes;
            while (isRun) {
                try {
                    // Blocks until data arrives. An IOException, such as the one raised when the
                    // socket is closed, ends the thread.
                    bytes = myInStream.read(buffer);
                    Log.e(TAG, String.valueOf(bytes));
                    // A read of 7 bytes yields a 7-byte array holding buffer[0..6], which stays
                    // intact after the next read overwrites the buffer.
                    byte[] bts = new byte[bytes];
                    for (int i = 0; i < bytes; i++) {
                        bts[i] = buffer[i];
                    }
                    // The handler turns MESSAGE_READ into btDataCallBack.onDataReceived on its own
                    // thread.
                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_READ;
                    msg.obj = bts;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    break;
                }
            }
        }

        /**
         * 写去
         *
         * @param bytes
         */
        public void write(byte[] bytes) {
            // sleep here is Thread.sleep, so the 10 ms pause blocks the calling thread and not
            // this DataThread.
            try {
                for (byte b : bytes) {
                    myOutStream.write(b);
                    sleep(10);
                }
                Log.e(TAG, "write");
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_WRITE;
                msg.obj = bytes;
                handler.sendMessage(msg);
            } catch (IOException e) {
                // On an IOException partway through, the remaining bytes are not sent and no
                // MESSAGE_WRITE is posted.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        /* Call this from the main activity to shutdown the connection */
        public void cancel() {
            try {
                // Closing the socket makes the blocked read in run() throw, which stops the loop.
                mySocket.close();
            } catch (IOException e) {
            }
        }
    }

    private FoundCallBack foundCallBack;

    public void setFoundCallBack(FoundCallBack foundCallBack) {
        this.foundCallBack = foundCallBack;
    }

    public interface FoundCallBack {
        void scanTimeOut();

        /**
         * 蓝牙设备
         *
         * @param device
         */
        void onBtDiscovered(BluetoothDevice device);
    }

    /**
     * 蓝牙广播接收
     */
    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The device comes from the broadcast's EXTRA_DEVICE extra.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothDevice.ACTION_FOUND://找到设备
                    // Bonded devices are skipped because startDiscovery already reported them.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {//避免已经配对的设备多次调用
                        LogUtil.logE(TAG, device.getName() + " " + device.getAddress());
                        if (foundCallBack != null) {
                            foundCallBack.onBtDiscovered(device);
                        }
                    }
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED://设备状态改变

                    //获取配对状态
                    int connectState = device.getBondState();
                    switch (connectState) {
                        case BluetoothDevice.BOND_NONE:

                            break;
                        case BluetoothDevice.BOND_BONDED:
                            break;
                        case BluetoothDevice.BOND_BONDING:

                            break;
                    }
                    break;

                default:

                    break;
            }

        }
    };

}
