// Stand-in for the SwipeMenuListView library: builds the menu each row of the list carries.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
