// Stand-in for the RotateLoading library's com.victor.loading.rotate.RotateLoading: a loading
// indicator of two arcs that turn round while started; it draws nothing before start() and after
// stop().
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws two opposite 100-degree arcs, turned by the time elapsed since start(), and redraws each
 * frame while started.
 */
public class RotateLoading extends View {
    private static final int DEFAULT_SIZE_DP = 48;
    // Degrees turned per second.
    private static final float SPEED = 360f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean started;
    private long startedAt;

    public RotateLoading(Context context) {
        super(context);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        // XML attributes reach View only; the library's loading_color and loading_width are
        // ignored, so the arcs are always white and 3 dp wide.
        super(context, attrs);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dp(3));
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (side <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcBounds.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        float angle = ((SystemClock.uptimeMillis() - startedAt) * SPEED / 1000f) % 360f;
        canvas.drawArc(arcBounds, angle, 100, false, paint);
        canvas.drawArc(arcBounds, angle + 180, 100, false, paint);
        postInvalidateOnAnimation();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
