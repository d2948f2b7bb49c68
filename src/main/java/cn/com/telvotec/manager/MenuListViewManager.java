/*
 * Adds a left-swipe menu to a SwipeMenuListView. The constructor stores the context, the list and
 * a click listener. initMenu must then be called to install a creator and attach the listener,
 * because nothing appears before that call.
 */
package cn.com.telvotec.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/*********向左滑出菜单项*************/
public class MenuListViewManager {
    SwipeMenuListView swipeMenuListView;
    SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;
    Context context;

    /**
     * The listener is only stored here; it is not attached to the list until initMenu runs.
     */
    public MenuListViewManager(Context context,
                               SwipeMenuListView swipeMenuListView,
                               SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.context = context;
        this.swipeMenuListView = swipeMenuListView;
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * titledel is captured by the anonymous creator, so every row's menu gets the same title.
     */
    public void initMenu(final String titledel) {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each created menu holds just this one item, so its index within the menu is
                // always 0 when the listener fires. It is built from the application context, not
                // the Activity.
                SwipeMenuItem delItem = new SwipeMenuItem(
                        context.getApplicationContext());
                // Red background, Color.rgb(218, 21, 21), with white text; the width of 160 is in
                // pixels.
                delItem.setBackground(new ColorDrawable(Color.rgb(218,
                        21, 21)));
                delItem.setWidth(160);
                delItem.setTitle(titledel);
                delItem.setTitleSize(18);
                delItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(delItem);
            }
        };
// set creator
        swipeMenuListView.setMenuCreator(creator);
        // The click listener is attached after the creator, so taps on the single menu item reach
        // the caller's listener.
        swipeMenuListView.setOnMenuItemClickListener(onMenuItemClickListener);
    }
}
