// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change to the map
// status (a new centre and/or a new zoom level), made by MapStatusUpdateFactory and applied by
// BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    /** The new centre, or null to keep the current one. */
    final LatLng target;
    /** The new zoom level, or NaN to keep the current one. */
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
