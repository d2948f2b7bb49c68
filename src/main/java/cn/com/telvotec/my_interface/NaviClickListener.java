/*
 * Single callback, clickNavi, receiving one Baidu LatLng coordinate.
 */
package cn.com.telvotec.my_interface;

import com.baidu.mapapi.model.LatLng;

public interface NaviClickListener {
    void clickNavi(LatLng latlng);
}
