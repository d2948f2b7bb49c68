package cn.com.telvotec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * Scanner view finder: darkens everything outside the scan box, draws a corner mark at each corner
 * of the box and a line that sweeps down through it. It is placed in the scanner layout in place of
 * the library's view finder.
 */
public class MyViewFinderView extends ViewfinderView {

    private static final int CORNER_COLOR = 0xFF1AAD19;
    private static final int LINE_COLOR = 0xFF1AAD19;
    private static final long FRAME_DELAY = 20L;

    private final float density;
    private int lineTop = -1;

    public MyViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        Rect frame = framingRect;
        int width = getWidth();
        int height = getHeight();

        // Shade outside the box.
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        // Corner marks.
        int len = (int) (20 * density);
        int thick = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // Sweeping line: moves down 2 dp a frame and starts over at the top.
        if (lineTop < frame.top || lineTop > frame.bottom - thick) {
            lineTop = frame.top;
        } else {
            lineTop += (int) Math.max(1, 2 * density);
        }
        paint.setColor(LINE_COLOR);
        canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + Math.max(1, density * 2), paint);

        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
