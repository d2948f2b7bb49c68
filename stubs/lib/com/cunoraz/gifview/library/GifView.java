// Stand-in for the GifView library's com.cunoraz.gifview.library.GifView: a View that plays a GIF
// resource (setGifResource, play, pause). The GIF is decoded with android.graphics.Movie and drawn
// frame by frame, scaled to fit the view; when the resource cannot be decoded as a GIF (or Movie
// is not available), the resource's drawable is shown still instead.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    private static final String TAG = "GifView";
    private static final int DEFAULT_FRAME_DURATION = 1000;

    private int gifResource;
    private Movie movie;
    private Drawable stillDrawable;
    private boolean playing = true;
    // Position in the animation when it was paused, and when it started playing again.
    private long pausedAt;
    private long startTime;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        if (resId == gifResource && (movie != null || stillDrawable != null)) {
            return;
        }
        gifResource = resId;
        movie = null;
        stillDrawable = null;
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
            if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
                movie = null;
            }
        } catch (Throwable t) {
            Log.w(TAG, "GIF not decoded, showing it still: " + t);
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (movie == null) {
            try {
                // The library's GifView draws nothing when Movie cannot decode the resource. This
                // stub falls back to showing the resource's drawable, not animated.
                stillDrawable = getResources().getDrawable(resId, getContext().getTheme());
            } catch (Exception e) {
                Log.w(TAG, "resource not shown: " + e);
            }
        }
        pausedAt = 0;
        startTime = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    public void play() {
        if (!playing) {
            playing = true;
            startTime = SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            pausedAt = SystemClock.uptimeMillis() - startTime;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (stillDrawable != null) {
            w = Math.max(0, stillDrawable.getIntrinsicWidth());
            h = Math.max(0, stillDrawable.getIntrinsicHeight());
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableW <= 0 || availableH <= 0) {
            return;
        }
        if (movie != null) {
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_FRAME_DURATION;
            long position = playing ? SystemClock.uptimeMillis() - startTime : pausedAt;
            movie.setTime((int) (position % duration));
            float scale = Math.min((float) availableW / movie.width(), (float) availableH / movie.height());
            float left = getPaddingLeft() + (availableW - movie.width() * scale) / 2f;
            float top = getPaddingTop() + (availableH - movie.height() * scale) / 2f;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (playing && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (stillDrawable != null) {
            int dw = stillDrawable.getIntrinsicWidth();
            int dh = stillDrawable.getIntrinsicHeight();
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = left + availableW;
            int bottom = top + availableH;
            if (dw > 0 && dh > 0) {
                float scale = Math.min((float) availableW / dw, (float) availableH / dh);
                int sw = Math.round(dw * scale);
                int sh = Math.round(dh * scale);
                left += (availableW - sw) / 2;
                top += (availableH - sh) / 2;
                right = left + sw;
                bottom = top + sh;
            }
            stillDrawable.setBounds(left, top, right, bottom);
            stillDrawable.draw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
