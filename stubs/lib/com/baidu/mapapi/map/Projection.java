// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection: converts between screen
// pixels of the MapView and latitude/longitude. The stand-in's map is a spherical Mercator plane:
// at zoom level z one device-independent pixel covers 2^(18 - z) Mercator metres (Baidu's scale),
// and the map status's target sits at the centre of the view. MapView draws with this same
// projection.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double R = 6378137.0;
    private static final double MAX_LAT = 85.05112878;

    private final double targetX;
    private final double targetY;
    private final double metresPerPixel;
    private final float centreX;
    private final float centreY;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        double[] m = toMercator(target);
        targetX = m[0];
        targetY = m[1];
        metresPerPixel = metresPerPixel(zoom, density);
        centreX = width / 2f;
        centreY = height / 2f;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        float[] p = toScreen(latLng);
        return new Point(Math.round(p[0]), Math.round(p[1]));
    }

    LatLng fromScreen(float x, float y) {
        double mx = targetX + (x - centreX) * metresPerPixel;
        double my = targetY - (y - centreY) * metresPerPixel;
        return fromMercator(mx, my);
    }

    float[] toScreen(LatLng latLng) {
        double[] m = toMercator(latLng);
        return new float[]{(float) (centreX + (m[0] - targetX) / metresPerPixel),
                (float) (centreY - (m[1] - targetY) / metresPerPixel)};
    }

    double getMetresPerPixel() {
        return metresPerPixel;
    }

    static double metresPerPixel(float zoom, float density) {
        return Math.pow(2, 18 - zoom) / (density > 0 ? density : 1f);
    }

    static double[] toMercator(LatLng latLng) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latLng.latitude));
        double x = R * Math.toRadians(latLng.longitude);
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new double[]{x, y};
    }

    static LatLng fromMercator(double x, double y) {
        double lng = Math.toDegrees(x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
