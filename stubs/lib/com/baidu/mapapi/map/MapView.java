// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView. No map tiles (the SDK's map
// renderer is not rebuilt): it paints a plain light background with a faint grid, then every
// visible marker's icon and the my-location dot where the Projection of the current map status
// puts them. The info window is a child view placed over its position. Taps go to markers or the
// map's click listener; one-finger drags pan and two-finger pinches zoom, reported to the map's
// status listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

/**
 * Forwards every touch to the BaiduMap it creates and keeps only the state of the current gesture.
 * Each event goes to the ScaleGestureDetector before the single-finger pan logic runs.
 */
public class MapView extends ViewGroup {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private boolean zoomControlsShown = true;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean gesture;
    private boolean multiTouch;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                map.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public final BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom buttons; the setting is only kept. */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * Empty here, whereas the SDK's MapView resumes its map rendering in onResume.
     */
    public void onResume() {
    }

    /**
     * Empty here, whereas the SDK's MapView pauses its map rendering in onPause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    // ---- layout of the info window ------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        InfoWindow window = map.infoWindow();
        float[] at = window != null ? map.getProjection().toScreen(window.position) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (at != null && child == window.view) {
                int left = Math.round(at[0] - w / 2f);
                int bottom = Math.round(at[1]) + window.yOffset;
                child.layout(left, bottom - h, left + w, bottom);
            } else {
                child.layout(0, 0, w, h);
            }
        }
    }

    // ---- drawing ------------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // Only this background, grid, markers and location dot are painted; the SDK's view also
        // draws its logo and scale bar.
        int w = getWidth();
        int h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xE0, 0xDC, 0xD4));
        float step = 64 * density;
        for (float x = step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }

        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays()) {
            if (!(overlay instanceof Marker) || !overlay.isVisible()) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            float[] s = projection.toScreen(marker.getPosition());
            if (icon != null) {
                canvas.drawBitmap(icon, s[0] - marker.anchorX * icon.getWidth(),
                        s[1] - marker.anchorY * icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0x2B, 0x7C, 0xE9));
                canvas.drawCircle(s[0], s[1], 6 * density, paint);
            }
        }

        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            LatLng here = new LatLng(data.latitude, data.longitude);
            float[] s = projection.toScreen(here);
            // Accuracy is in true metres; a Mercator metre is 1/cos(latitude) of one.
            double mercatorMetres = data.accuracy / Math.cos(Math.toRadians(data.latitude));
            float radius = (float) (mercatorMetres / projection.getMetresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0x40, 0x2B, 0x7C, 0xE9));
            canvas.drawCircle(s[0], s[1], radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s[0], s[1], 8 * density, paint);
            paint.setColor(Color.rgb(0x2B, 0x7C, 0xE9));
            canvas.drawCircle(s[0], s[1], 6 * density, paint);
        }
    }

    // ---- touch --------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger pan and two-finger pinch zoom are handled. The SDK's rotate and tilt
        // gestures have no counterpart here, so rotate and overlook in MapStatus stay 0.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                gesture = false;
                multiTouch = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                startGesture();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!gesture && Math.hypot(x - downX, y - downY) > touchSlop) {
                        startGesture();
                    }
                    if (gesture) {
                        map.panBy(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture) {
                    gesture = false;
                    map.gestureFinish();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gesture) {
                    gesture = false;
                    map.gestureFinish();
                }
                return true;
            default:
                return true;
        }
    }

    private void startGesture() {
        if (!gesture) {
            gesture = true;
            map.gestureStart();
        }
    }
}
