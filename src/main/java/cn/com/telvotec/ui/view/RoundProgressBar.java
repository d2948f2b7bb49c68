/*
 * Draws circular progress from two synchronized values, max and progress. Their setters clamp them
 * and request a redraw with postInvalidate. onDraw reads both values to paint the full grey ring,
 * the arc for progress over max, and the whole-number percentage centred in the view.
 */
package cn.com.telvotec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with a coloured arc for progress/max, drawn clockwise from the
 * top, and the percentage in the middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int roundColor = 0xFFE0E0E0;
    private final int roundProgressColor = 0xFF1AAD19;
    private final int textColor = 0xFF333333;
    private final float roundWidth;
    private final float textSize;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The ring stroke of 6 dp and the text size of 16 dp are turned into pixels once, here,
        // using the screen density.
        roundWidth = 6 * density;
        textSize = 16 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's centre line is inset by half the stroke so the stroke stays inside the view.
        // A 100 x 80 px view with a 12 px stroke gives a radius of 40 - 6 = 34.
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        // Nothing is drawn when the view is too small to hold the stroke.
        if (radius <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(roundProgressColor);
        // The sweep starts at -90 degrees, the top, and runs clockwise; progress 25 of max 100
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        // The percentage is truncated, so 2 of 3 shows 66, not 67.
        int percent = (int) (100f * progress / max);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Zero or a negative value is rejected because max is the divisor in onDraw.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be greater than 0");
        }
        this.max = max;
        // Lowering max pulls progress down with it, which keeps progress within 0..max.
        if (progress > max) {
            progress = max;
        }
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..max. Safe to call from any thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = Math.min(progress, max);
        postInvalidate();
    }
}
