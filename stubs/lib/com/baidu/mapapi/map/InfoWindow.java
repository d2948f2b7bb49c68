// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.InfoWindow: a view that
// BaiduMap.showInfoWindow places over a map position, its bottom edge yOffset pixels below it
// (a negative offset lifts it above the marker).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null) {
            throw new IllegalArgumentException("view and position can not be null");
        }
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }
}
