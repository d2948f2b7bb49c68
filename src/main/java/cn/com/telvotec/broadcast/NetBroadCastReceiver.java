/*
 * Turns each connectivity broadcast into calls on one NetListener: connectFail when no active
 * network is connected, otherwise connectSuc followed by wifiType or mobileType.
 */
package cn.com.telvotec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.telvotec.my_interface.NetListener;

/**
 * 网络变化广播 (CONNECTIVITY_ACTION): 每次收到时告诉监听者当前是断网还是已连接,
 * 已连接时再告诉它是 WiFi 还是移动网络.
 */
public class NetBroadCastReceiver extends BroadcastReceiver {

    private NetListener netListener;

    public void setNetListener(NetListener netListener) {
        this.netListener = netListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is dropped, so setNetListener must run before a
        // change can be reported.
        if (netListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            netListener.connectFail();
            return;
        }
        netListener.connectSuc();
        // Other connection types, such as Ethernet, get connectSuc only, with no type callback.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netListener.wifiType();
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            netListener.mobileType();
        }
    }
}
