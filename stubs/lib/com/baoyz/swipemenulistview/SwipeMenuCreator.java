// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuCreator: fills
// the menu of a row (called once for each row view the list makes).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
