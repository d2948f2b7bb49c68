/*
 * Wraps one Baidu LocationClient and the single listener registered on it. getLocation first swaps
 * in the given listener. It then starts the client, changes its interval, or asks for one more
 * fix, depending on whether the client is running and whether the span changed. scanSpan remembers
 * the span last applied. stopLocation removes the listener and stops the client, and a later
 * getLocation starts it again with fresh options.
 */
package cn.com.telvotec.manager;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位. 坐标类型为 bd09ll (百度地图 setMyLocationData、与服务器的桩坐标一致), 带地址
 * (省/市/区). span 小于 1000 毫秒时只定位一次; 同一个对象再调用 getLocation 就再定位一次.
 * 结果在主线程回调. 界面销毁时调用 stopLocation.
 */
public class LocationMagager {

    private final LocationClient locationClient;
    private BDLocationListener listener;
    /**
     * Span last passed to setLocOption. The starting -1 is never compared, because the first call
     * always takes the not-started branch.
     */
    private int scanSpan = -1;

    public LocationMagager(Context context) {
        locationClient = new LocationClient(context);
    }

    /**
     * 开始定位, 结果交给 listener
     *
     * @param span 定位间隔(毫秒), 小于 1000 为单次定位
     */
    public void getLocation(BDLocationListener listener, int span) {
        // The check is by reference, so passing the same listener again keeps its one registration
        // instead of adding a second.
        if (this.listener != listener) {
            if (this.listener != null) {
                locationClient.unRegisterLocationListener(this.listener);
            }
            locationClient.registerLocationListener(listener);
            this.listener = listener;
        }
        if (!locationClient.isStarted()) {
            scanSpan = span;
            locationClient.setLocOption(getOption(span));
            locationClient.start();
        } else if (scanSpan != span) {
            // 改选项会重新开始定位
            scanSpan = span;
            locationClient.setLocOption(getOption(span));
        } else {
            // Same span on a running client: ask for one fresh fix without touching the options.
            locationClient.requestLocation();
        }
    }

    /**
     * 停止定位, 之后不再回调
     */
    public void stopLocation() {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
            listener = null;
        }
        locationClient.stop();
    }

    private LocationClientOption getOption(int span) {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        return option;
    }
}
