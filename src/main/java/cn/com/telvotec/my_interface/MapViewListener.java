/*
 * Single callback that hands a Baidu MapView to the implementer.
 */
package cn.com.telvotec.my_interface;

import com.baidu.mapapi.map.MapView;

public interface MapViewListener {
    void postMapView(MapView mapView);
}
