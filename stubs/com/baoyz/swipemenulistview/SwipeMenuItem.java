// Stand-in for the SwipeMenuListView library: one button of a row's menu (title, colours, width).
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    private final Context mContext;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;
    private int mBackground;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) {
        mTitle = mContext.getString(resId);
    }

    public String getTitle() {
        return mTitle;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    /** A drawable resource id. */
    public void setBackground(int resId) {
        mBackground = resId;
    }

    public int getBackground() {
        return mBackground;
    }

    /** In pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
