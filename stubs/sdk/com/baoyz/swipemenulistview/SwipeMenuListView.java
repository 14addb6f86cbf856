/*
 * Stand-in for the SwipeMenuListView library (baoyz, not served). The callers only name its menu
 * listener; the list with swipe menus is com.baoyz.Xswipemenulistview.XSwipeMenuListView.
 */
package com.baoyz.swipemenulistview;

public final class SwipeMenuListView {

    /** position is the row's place in the adapter's data; index the button's place in the menu */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuListView() {
    }
}
