/*
 * Stand-in for the SwipeMenuListView library (baoyz, not served): fills the menu of each row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
