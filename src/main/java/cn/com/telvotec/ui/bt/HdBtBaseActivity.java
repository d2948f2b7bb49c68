/*
 * Base for Bluetooth LE screens. On creation it reads the stored user id and checks for BLE
 * support and an adapter. It then reuses the running BluetoothLeService instance or binds to it,
 * and calls the subclass through leServiceConnected once the bound service initializes. The is...
 * helpers each split a frame with TransTools.getFrameFormat and compare fields 3 and 4 with a
 * command and parameter pair from BtConstant.
 */
package cn.com.telvotec.ui.bt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.com.telvotec.BaseActivity;
import cn.com.telvotec.R;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.bluetooth.constant.BtConstant;
import cn.com.telvotec.service.BluetoothLeService;
import cn.com.telvotec.util.LogUtil;
import cn.com.telvotec.util.SpUtil;

public abstract class HdBtBaseActivity extends BaseActivity {

	protected BluetoothAdapter bluetoothAdapter;
	protected long userId;
	protected BluetoothLeService bluetoothLeService;
	/** Whether onCreate bound the service; onDestroy unbinds only then. */
	private boolean serviceBound;

	 /**
     * 服务连接监听回调
     */
    protected final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to BluetoothLeService.LocalBinder, so this connection works only
            // for a local bind; leServiceConnected is skipped when initialize() reports failure.
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!bluetoothLeService.initialize()) {
            	LogUtil.logE("BaseActivity", "蓝牙初始化失败");
                return;
            } else {
            	leServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    
    /**
     * Called only from onServiceConnected after a successful initialize(). When onCreate finds an
     * existing instance through getInstance(), no bind happens and this hook does not run from
     * this class.
     */
    abstract void leServiceConnected();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored user_name must hold a number, because Long.parseLong throws on an empty or
		// non-numeric value before any Bluetooth check runs.
		userId = Long.parseLong(SpUtil.selectString(this, "user_name"));
		if (!isBtReady()) {
			showShortToast(R.string.bt_devices_not_supp_bt);
			return;
		}
		// Binding happens only when no service instance exists yet. serviceBound keeps the result
		// of bindService, so onDestroy unbinds only a connection this activity made.
		bluetoothLeService = BluetoothLeService.getInstance();
		if (bluetoothLeService == null) {
			Intent gattServiceIntent = new Intent(this,
					BluetoothLeService.class);
			serviceBound = bindService(gattServiceIntent, mServiceConnection,
					BIND_AUTO_CREATE);
			if (serviceBound) {
				Log.e(getTAG(), "---------------");
			} else {
				Log.e(getTAG(), "===============");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceBound) {
			unbindService(mServiceConnection);
			serviceBound = false;
		}
	}

	/**
	 * 蓝牙设备的准备状态 减少判断次数
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean isBtReady() {
		// Returns true only when the BLE feature is present and an adapter is obtained, and stores
		// that adapter in bluetoothAdapter for subclasses.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	protected boolean isPoleId(byte[] data) {
		// Indexes 3 and 4 are read without a length check, so the split frame must have at least
		// five fields; the helpers below share this rule.
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_GET_POLE_ID.equals(nData[3])
				&& BtConstant.PM_GET_POLE_ID.equals(nData[4])) {
			return true;
		}
		return false;
	}

	protected boolean isStartCharge(byte[] data) {
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_START_CHARGE.equals(nData[3])
				&& BtConstant.PM_START_CHARGE.equals(nData[4])) {
			return true;
		}
		return false;
	}

	protected boolean isCharging(byte[] data) {
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_CHARGE_PARAMS.equals(nData[3])
				&& BtConstant.PM_CHARGE_PARAMS.equals(nData[4])) {
			return true;
		}

		return false;
	}

	protected boolean isStopCharge(byte[] data) {
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_STOP_CHARGE.equals(nData[3])
				&& BtConstant.PM_STOP_CHARGE.equals(nData[4])) {
			return true;
		}
		return false;
	}

	protected boolean isOrderSum(byte[] data) {
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_GET_RECORD_SUM.equals(nData[3])
				&& BtConstant.PM_GET_RECORD_SUM.equals(nData[4])) {
			return true;
		}
		return false;
	}

	protected boolean isOrderDetail(byte[] data) {
		String[] nData = TransTools.getFrameFormat(data);
		if (BtConstant.CM_GET_RECORD_DETAIL.equals(nData[3])
				&& BtConstant.PM_GET_RECORD_DETAIL.equals(nData[4])) {
			return true;
		}
		return false;
	}

	/**<p>此过滤器过滤Gatt更新消息
	 */
	protected static IntentFilter makeGattUpdateIntentFilter() {
		// Matches the four service broadcasts for connection, disconnection, service discovery and
		// incoming data.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}

}
