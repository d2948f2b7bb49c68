package cn.com.telvotec.ui.view.pinned_listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView for a SectionedBaseAdapter: the header of the topmost visible section stays pinned at
 * the top (pushed up by the next header), and, while a loading-more listener is set, reaching the
 * end of the list shows "正在加载..." and asks the listener for the next page once. Setting the
 * listener again (after a page arrives) arms it for the next time.
 */
public class UpLoadPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadingMoreLinstener {
        void OnLoadingMore();
    }

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    private OnLoadingMoreLinstener loadingMoreListener;
    private boolean isLoading;
    private final TextView footerText;

    public UpLoadPinnedHeaderListView(Context context) {
        this(context, null);
    }

    public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public UpLoadPinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The footer is a container so that hiding the text leaves no blank row.
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        footerText.setPadding(pad, pad, pad, pad);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("正在加载...");
        footerText.setTextColor(0xFF999999);
        footerText.setVisibility(GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedHeader = null;
        super.setAdapter(adapter);
    }

    /**
     * null turns loading more off. Either way a pending load counts as finished.
     */
    public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
        loadingMoreListener = listener;
        isLoading = false;
        footerText.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadingMoreListener == null || isLoading || sectionedAdapter == null
                || sectionedAdapter.getCount() == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            footerText.setVisibility(VISIBLE);
            loadingMoreListener.OnLoadingMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionedAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        int count = sectionedAdapter.getCount();
        if (first < 0 || first >= count) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        // Bound on every draw, so a data change under the same section index shows at once.
        pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
        if (pinnedHeader.getLayoutParams() == null) {
            // A header inflated without a parent has none, and a laid-out TextView needs them
            // when its text changes.
            pinnedHeader.setLayoutParams(generateDefaultLayoutParams());
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = pinnedHeader.getMeasuredHeight();
        pinnedHeader.layout(0, 0, width, headerHeight);

        // The next section's header pushes the pinned one up as it arrives.
        int offsetY = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= count) {
                break;
            }
            if (sectionedAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < headerHeight) {
                    offsetY = top - headerHeight;
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offsetY);
        canvas.clipRect(0, 0, width, headerHeight);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
