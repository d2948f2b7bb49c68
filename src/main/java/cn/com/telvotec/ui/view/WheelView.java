/*
 * Builds a vertical picker from a ScrollView that holds one LinearLayout of fixed-height TextView
 * rows. The rows are offset blank rows, one row per item, then offset blank rows again, so the
 * first and last items can reach the middle slot. The selected index is scrollY divided by
 * itemHeight and rounded; onScrollChanged and setSeletion keep selectedIndex in step, and
 * refreshColors darkens that row. When a touch ends, settleTask polls until scrolling stops and
 * then snaps to the nearest row, while dispatchDraw draws the two lines over the middle slot.
 */
package cn.com.telvotec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker. It shows offset rows above and below the selected row, which sits between two
 * lines in the middle; after a drag or fling it settles on the nearest row.
 * setOffset and setSeletion may be called before setItems.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int CHECK_DELAY = 50;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels, from 40 dp. Every conversion between scroll position and index
     * multiplies or divides by it.
     */
    private final int itemHeight;
    private int offset = 1;
    /** Index into items of the row between the lines. */
    private int selectedIndex = 0;
    /**
     * Scroll position seen at the last settle check; settleTask compares against it to tell when a
     * fling has stopped.
     */
    private int lastScrollY;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // While the position still changes, the task checks again 50 ms later; it snaps only
            // once two checks see the same y.
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // With itemHeight 100, y 260 gives 2.6, which rounds to 3, so the view scrolls to 300.
            int target = Math.round((float) y / itemHeight) * itemHeight;
            if (target != y) {
                smoothScrollTo(0, target);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(0xFF83CDE6);
        // The line width scales with the row height and is at least 1 px.
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40f));
    }

    /**
     * Number of rows shown above (and below) the selected one.
     */
    public void setOffset(int offset) {
        // Negative offsets become 0. With no items, the rows are built later by setItems.
        this.offset = Math.max(0, offset);
        if (!items.isEmpty()) {
            fillRows();
        }
        requestLayout();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        fillRows();
        // Reapplies the stored selection to the new list, clamping it and scrolling to it, so a
        // selection made before the items arrive takes effect here.
        setSeletion(selectedIndex);
        requestLayout();
    }

    /**
     * Selects the row at position in the item list (clamped to the list); kept for setItems when no
     * items are set yet.
     */
    public void setSeletion(int position) {
        // Stored before the empty check so that setItems can apply it later.
        selectedIndex = Math.max(0, position);
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.min(selectedIndex, items.size() - 1);
        final int y = selectedIndex * itemHeight;
        scrollTo(0, y);
        // The scroll is repeated after the current frame because ScrollView.scrollTo clamps to the
        // child's laid-out height, and the new rows may not be laid out yet.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
        refreshColors();
    }

    /**
     * The selected text, or "" when there are no items.
     */
    public String getSeletedItem() {
        if (items.isEmpty()) {
            return "";
        }
        return items.get(Math.min(selectedIndex, items.size() - 1));
    }

    private void fillRows() {
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        for (String item : items) {
            views.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        refreshColors();
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setMaxLines(1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(COLOR_NORMAL);
        return tv;
    }

    private void refreshColors() {
        // Child rows are shifted by the offset padding rows, so with offset 1, item 0 is child 1.
        int selectedRow = selectedIndex + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedRow ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly 2 * offset + 1 rows tall.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) {
            return;
        }
        // Uses the same rounding as settleTask, clamped to the item range: scrollY 130 with
        // itemHeight 100 selects item 1.
        int index = Math.round((float) t / itemHeight);
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Records the position at release and restarts the settle polling; any earlier pending
            // check is removed so only one runs.
            lastScrollY = getScrollY();
            removeCallbacks(settleTask);
            postDelayed(settleTask, CHECK_DELAY);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // Fling speed is cut to a third, so a flick travels fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Two lines around the selected row, fixed in the visible window.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any pending settle check from running after the view leaves the window.
        removeCallbacks(settleTask);
        super.onDetachedFromWindow();
    }
}
