package cn.com.telvotec.site;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import cn.com.telvotec.AppRun;
import cn.com.telvotec.R;
import cn.com.telvotec.ui.IndexActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the map and site tests do on the home map with a finger: drag it, find and tap a marker. */
public abstract class MapRun extends AppRun {

    static final double WFJ_LAT = 39.9142, WFJ_LNG = 116.4108;   // 王府井充电站

    /** Taps the station's marker on the home map and returns the popup it opens. */
    protected View tapStation(IndexActivity index, double lat, double lng) {
        MapView map = index.findViewById(R.id.mapview);
        waitFor(() -> map.getMap().getLocationData() != null);
        if (!onScreen(map, lat, lng)) {
            drag(map, -60);
        }
        waitFor(() -> markerAt(map, lat, lng));
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        touch(map, MotionEvent.ACTION_DOWN, p.x, p.y - 8);
        touch(map, MotionEvent.ACTION_UP, p.x, p.y - 8);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** A one-finger drag across the map by dx pixels. */
    protected void drag(MapView map, int dx) {
        int x = map.getWidth() / 2, y = map.getHeight() / 2;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(map, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y);
        }
        touch(map, MotionEvent.ACTION_UP, x + dx, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean onScreen(MapView map, double lat, double lng) {
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        return p.x > 10 && p.y > 30 && p.x < map.getWidth() - 10 && p.y < map.getHeight();
    }

    /** Whether the map draws a marker icon just above the position (not the plain map ground). */
    protected static boolean markerAt(MapView map, double lat, double lng) {
        if (!onScreen(map, lat, lng)) {
            return false;
        }
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        Bitmap bm = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bm));
        int c = bm.getPixel(p.x, p.y - 10);
        return c != 0xFFF2EFE9 && c != 0xFFE0DCD4;
    }
}
