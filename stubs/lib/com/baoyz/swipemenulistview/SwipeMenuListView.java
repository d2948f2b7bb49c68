// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuListView: a
// ListView whose rows reveal a menu of buttons (made by the SwipeMenuCreator) when swiped left.
// A row swiped past half the menu's width stays open; a swipe back, a tap elsewhere or a tap on a
// button closes it. Tapping a button calls OnMenuItemClickListener.onMenuItemClick(position, menu,
// index); when that returns false the menu closes. Row taps that are not swipes reach the
// OnItemClickListener as in a plain ListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open, false to close it
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchSlop;
    private float downX;
    private float downY;
    private MenuRow touchRow;
    private MenuRow openRow;
    private int startOffset;
    private boolean swiping;
    private boolean verticalGesture;
    // The gesture only closed an open menu: the rest of it is swallowed.
    private boolean blockGesture;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        if (getAdapter() != null) {
            // Rows build their menu from the creator when they are bound again.
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                verticalGesture = false;
                blockGesture = false;
                touchRow = rowAt(downX, downY);
                if (openRow != null) {
                    boolean onOpenMenu = touchRow == openRow && openRow.isOnMenu(downX - openRow.getLeft());
                    if (!onOpenMenu) {
                        if (touchRow != openRow) {
                            // A touch anywhere else only closes the open menu.
                            closeOpenRow();
                            blockGesture = true;
                        }
                        // On the open row's content: a swipe moves the row, a tap closes it.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!blockGesture && startsSwipe(ev)) {
                    beginSwipe(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (blockGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blockGesture = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    beginSwipe(ev);
                }
                if (swiping) {
                    touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    finishSwipe();
                    return true;
                }
                if (action == MotionEvent.ACTION_UP && touchRow != null && touchRow == openRow
                        && !openRow.isOnMenu(ev.getX() - openRow.getLeft())) {
                    // A tap on the content of the open row closes its menu instead of opening it.
                    closeOpenRow();
                    cancelListTouch(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        if (swiping || verticalGesture || touchRow == null || !touchRow.hasMenu()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            // The list scrolls: no swipe in this gesture.
            verticalGesture = true;
            return false;
        }
        return dx > touchSlop && dx > dy;
    }

    private void beginSwipe(MotionEvent ev) {
        swiping = true;
        startOffset = touchRow.getOffset();
        if (openRow != null && openRow != touchRow) {
            closeOpenRow();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // The list must not take this gesture for a tap or a long press.
        cancelListTouch(ev);
    }

    private void finishSwipe() {
        swiping = false;
        MenuRow row = touchRow;
        if (row.getOffset() > row.getMenuWidth() / 2) {
            // The row snaps straight to open or closed here, and only the half-width rule decides.
            // The library's row scrolls there with a Scroller animation and also opens or closes
            // on a fast fling.
            row.setOffset(row.getMenuWidth());
            openRow = row;
        } else {
            row.setOffset(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (touchRow != null) {
            touchRow.setPressed(false);
        }
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void onMenuItemClick(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && openRow == row) {
            closeOpenRow();
        }
    }

    /**
     * Wraps each row of the app's adapter in a MenuRow; everything else is passed through.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null) {
                row = new MenuRow(getContext());
            }
            row.setContent(content);
            row.bind(position, menuCreator);
            if (openRow == row) {
                openRow = null;
            }
            row.setOffset(0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * A row: the app's row view, and to its right the menu buttons. offset is how far the row is
     * moved left, from 0 (closed) to the menu's width (open).
     */
    private class MenuRow extends ViewGroup {
        View content;
        SwipeMenu menu;
        int position;
        private SwipeMenuCreator builtBy;
        private final LinearLayout menuView;
        private int menuWidth;
        private int offset;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }

        void bind(int position, SwipeMenuCreator creator) {
            this.position = position;
            if (creator == builtBy) {
                return;
            }
            builtBy = creator;
            menuView.removeAllViews();
            menuWidth = 0;
            // The library tags each new menu with the row's item view type, so its creator can
            // read menu.getViewType() and build a different menu for each type. This stub gives
            // the creator no view type, and it keeps a row's menu for every position the row is
            // reused for until the creator changes.
            menu = new SwipeMenu(getContext());
            if (creator != null) {
                creator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground().getConstantState() != null
                            ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        boolean isOnMenu(float x) {
            return offset > 0 && x >= getWidth() - offset;
        }

        void setOffset(int value) {
            int clamped = Math.max(0, Math.min(menuWidth, value));
            if (clamped == offset) {
                return;
            }
            offset = clamped;
            placeChildren();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                int lpHeight = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                height = content.getMeasuredHeight();
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getWidth();
            int height = getHeight();
            if (content != null) {
                content.layout(-offset, 0, width - offset, height);
            }
            menuView.layout(width - offset, 0, width - offset + menuWidth, height);
        }
    }
}
