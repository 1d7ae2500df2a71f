// Stand-in for the SwipeMenuListView library: a ListView whose rows carry the menu its
// SwipeMenuCreator builds, hidden until the row is swiped left or smoothOpenMenu opens it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /** Position of the row whose menu is open, or -1. */
    private int mOpenPosition = -1;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** True from a horizontal swipe until the finger lifts; the rows don't see that gesture. */
    private boolean mSwiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Set it before setAdapter: each row builds its menu when it is created. */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Shows the menu of the row at position and hides any other. */
    public void smoothOpenMenu(int position) {
        // This shows the menu at once, while the library's smoothOpenMenu slides the row open with
        // an animation.
        mOpenPosition = position;
        updateMenus();
    }

    private void closeMenu() {
        mOpenPosition = -1;
        updateMenus();
    }

    private void updateMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.showMenu(row.mPosition == mOpenPosition);
            }
        }
    }

    /**
     * A horizontal move past the touch slop opens (leftwards) or closes (rightwards) the menu of
     * the row it started on; the rest of that gesture is kept from the rows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mSwiping = true;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                if (dx < 0 && position != INVALID_POSITION) {
                    smoothOpenMenu(position);
                } else {
                    closeMenu();
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            break;
        }
        return mSwiping || super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Wraps each row of the app's adapter in a MenuRow. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The app's adapter gets back its own row view to recycle, not the wrapper.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(position, mAdapter.getView(position, row.mContent, parent));
            return row;
        }
    }

    /** One row: the app's row view followed by its menu's buttons, hidden until opened. */
    private class MenuRow extends LinearLayout {

        private final SwipeMenu mMenu = new SwipeMenu();
        private View mContent;
        private int mPosition;

        MenuRow(Context context) {
            super(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                addView(createItemView(items.get(i), i),
                        new LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setTextSize(item.getTitleSize());
            view.setTextColor(item.getTitleColor());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(item.getBackground());
            view.setVisibility(GONE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like a menu, it closes after the tap unless the listener returns true.
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                        closeMenu();
                    }
                }
            });
            return view;
        }

        void bind(int position, View content) {
            mPosition = position;
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                addView(content, 0, new LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1));
                mContent = content;
            }
            showMenu(position == mOpenPosition);
        }

        void showMenu(boolean show) {
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
