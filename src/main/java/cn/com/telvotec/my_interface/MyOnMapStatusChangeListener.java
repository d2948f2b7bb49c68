/*
 * Single callback receiving a Baidu MapStatus when the map change finishes.
 */
package cn.com.telvotec.my_interface;

import com.baidu.mapapi.map.MapStatus;

public interface MyOnMapStatusChangeListener {

    void onMapChangeFinish(MapStatus mapStatus);
}
