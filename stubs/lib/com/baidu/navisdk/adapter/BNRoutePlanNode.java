// Stand-in for the Baidu Navi SDK's com.baidu.navisdk.adapter.BNRoutePlanNode: one point of a
// route to plan (longitude first, as in the SDK), with a name, a description and the coordinate
// system its numbers are in. Serializable, so it can travel in an Intent.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum CoordinateType {
        WGS84, GCJ02, BD09_MC, BD09LL
    }

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
            CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    @Override
    public String toString() {
        return "BNRoutePlanNode{" + name + " lng=" + longitude + " lat=" + latitude + " " + coordinateType + "}";
    }
}
