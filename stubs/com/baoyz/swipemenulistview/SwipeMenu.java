// Stand-in for the SwipeMenuListView library: the items of one row's menu, in order.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mMenuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mMenuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mMenuItems;
    }
}
