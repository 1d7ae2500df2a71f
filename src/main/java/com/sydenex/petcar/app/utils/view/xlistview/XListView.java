package com.sydenex.petcar.app.utils.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.petcar.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. The header grows with the pull
 * at the top of the list; releasing it past its full height calls onRefresh. Tapping the footer, or
 * ending a scroll with the footer in sight, calls onLoadMore. Each call holds until stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The pull moves the header by the finger's travel divided by this ratio.
     */
    private static final float PULL_RATIO = 1.8f;

    private TextView mHeaderText = null;
    private TextView mFooterText = null;
    private int mHeaderHeight;

    private IXListViewListener mListener = null;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private float mLastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50dp: the pull needed to trigger a refresh, and the height kept while refreshing.
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);

        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
        // Not selectable, so the header is never clicked or focused as a row.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Not selectable as a row; taps reach only mFooterText's own click listener.
        addFooterView(footer, null, false);

        // The list listens to itself to learn when a user scroll ends.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Turning refresh off also collapses a header already pulled open.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Hiding the footer does not stop scroll-end loads; startLoadMore checks mEnablePullLoad
        // too.
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the header again after a refresh.
     */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    /**
     * Lets the footer load again after a load-more.
     */
    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A row may take the down event, so the first event seen here starts the pull.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen position, so the header changing height does not shift the measured
                // finger travel.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderText.getLayoutParams().height;
                // The header grows only at the top of the list, and shrinks on an upward move only
                // while open.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    // A 90px finger move adds 50px of header.
                    height += (int) (deltaY / PULL_RATIO);
                    setHeaderHeight(height);
                    mHeaderText.setText(height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned at the top while the header changes height.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts from its own first event.
                mLastY = -1;
                // Released short of full height collapses; at or past it the header settles at
                // full height and refresh starts.
                if (!mRefreshing && mHeaderText.getLayoutParams().height > 0) {
                    if (mHeaderText.getLayoutParams().height >= mHeaderHeight) {
                        mRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // super still runs, so normal scrolling and clicks work during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll by the user loads more, not every layout with the footer in sight.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // One load at a time and never during a refresh; taps while loading are ignored.
        if (mEnablePullLoad && !mLoading && !mRefreshing) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
        // Clamped at 0, since pulling back up past closed gives a negative height.
        lp.height = Math.max(height, 0);
        mHeaderText.setLayoutParams(lp);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
