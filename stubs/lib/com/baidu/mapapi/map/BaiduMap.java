// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: the map controller that
// MapView.getMap() returns. It keeps the overlays, the info window, the map status (centre and
// zoom), the my-location data and the listeners; MapView draws from it and hands it taps and
// drags. Status changes reach OnMapStatusChangeListener as start / change / finish, after the
// calling code has returned (the SDK reports them from its render thread).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map's centre, zoom, overlays, info window, my-location data and listeners for MapView,
 * which draws from them and forwards taps, drags and pinches here. Programmatic moves reach the
 * status listener as a start, change and finish posted to the main looper, while gestures report
 * start, then a change on each pan or pinch step, then finish on release. destroy drops every
 * posted callback.
 */
public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    // The SDK opens on Tian'anmen at zoom 12.
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12f;

    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private boolean destroyed;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- status -------------------------------------------------------------------------------

    public final MapStatus getMapStatus() {
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        Projection p = getProjection();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(p.fromScreen(0, 0))
                .include(p.fromScreen(w, h))
                .build();
        return new MapStatus(target, zoom, new Point(w / 2, h / 2), bound);
    }

    /** Moves the map at once; the listener hears of it right after the calling code returns. */
    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus before = getMapStatus();
        apply(update);
        final MapStatus after = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyChange(before, after);
            }
        });
    }

    /** Moves the map right after the calling code returns and tells the listener. */
    public final void animateMapStatus(final MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        // There is no animation here: the whole move is applied in one posted step, then start,
        // change and finish are fired together. The SDK instead eases the map to the new status
        // over a short duration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                MapStatus before = getMapStatus();
                apply(update);
                notifyChange(before, getMapStatus());
            }
        });
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** The projection of the current status onto the MapView. */
    public final Projection getProjection() {
        return new Projection(target, zoom, mapView.getWidth(), mapView.getHeight(), density());
    }

    // ---- overlays -----------------------------------------------------------------------------

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        invalidate();
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        invalidate();
    }

    public final void showInfoWindow(InfoWindow window) {
        if (window == null) {
            return;
        }
        hideInfoWindow();
        infoWindow = window;
        View view = window.view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    // ---- my location --------------------------------------------------------------------------

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
        invalidate();
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    // ---- listeners ----------------------------------------------------------------------------

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    // ---- for MapView --------------------------------------------------------------------------

    List<Overlay> overlays() {
        return overlays;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    void invalidate() {
        mapView.invalidate();
        mapView.requestLayout();
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    Context context() {
        return mapView.getContext();
    }

    /** A tap at view pixel (x, y): the topmost marker under it, else the map itself. */
    void tap(float x, float y) {
        Projection p = getProjection();
        Context context = context();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Bitmap icon = marker.getIcon().getBitmap(context);
            if (!marker.isVisible() || icon == null) {
                continue;
            }
            float[] s = p.toScreen(marker.getPosition());
            float left = s[0] - marker.anchorX * icon.getWidth();
            float top = s[1] - marker.anchorY * icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(p.fromScreen(x, y));
        }
    }

    void gestureStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    /** Drags the map by (dx, dy) view pixels. */
    void panBy(float dx, float dy) {
        Projection p = getProjection();
        float cx = mapView.getWidth() / 2f;
        float cy = mapView.getHeight() / 2f;
        target = p.fromScreen(cx - dx, cy - dy);
        changed();
    }

    /** Scales the map by factor, keeping the point under (focusX, focusY) where it is. */
    void zoomBy(float factor, float focusX, float focusY) {
        LatLng focus = getProjection().fromScreen(focusX, focusY);
        zoom = clampZoom(zoom + (float) (Math.log(factor) / Math.log(2)));
        float[] moved = getProjection().toScreen(focus);
        float cx = mapView.getWidth() / 2f;
        float cy = mapView.getHeight() / 2f;
        target = getProjection().fromScreen(cx + moved[0] - focusX, cy + moved[1] - focusY);
        changed();
    }

    void gestureFinish() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    private void changed() {
        invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        invalidate();
    }

    private void notifyChange(MapStatus before, MapStatus after) {
        if (destroyed || statusChangeListener == null) {
            return;
        }
        statusChangeListener.onMapStatusChangeStart(before);
        statusChangeListener.onMapStatusChange(after);
        statusChangeListener.onMapStatusChangeFinish(after);
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
