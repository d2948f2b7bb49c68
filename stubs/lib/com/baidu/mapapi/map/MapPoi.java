// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi: a point of interest on the base
// map handed to OnMapClickListener.onMapPoiClick. The stand-in draws no base map, so it never
// reports one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
