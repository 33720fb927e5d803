/*
 * Puts a vertical list and a pull-to-refresh container into this frame, each filling its parent.
 * The container's refresh callback and the list's scroll callback both forward to the one caller
 * listener. A flag stops a second load-more until the caller ends the load with
 * setLoadMoreCompleted, which also hides the spinner.
 */
package me.galnomex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A vertical RecyclerView inside a SwipeRefreshLayout. Pulling down calls onRefresh(); scrolling
 * down to the last item calls onLoadMore() once, until setLoadMoreCompleted().
 */
public class PulltoRefreshRecycler extends FrameLayout {

    public interface RefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private RefreshLoadMoreListener mListener;
    private boolean mPullLoadMoreEnable = true;
    /**
     * Set when the bottom is reached and cleared only by setLoadMoreCompleted; while it is true,
     * further scrolls call nothing.
     */
    private boolean mIsLoadingMore;

    public PulltoRefreshRecycler(Context context) {
        this(context, null);
    }

    public PulltoRefreshRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. The last item must be on screen: with 20 items,
                // position 19 has to be visible.
                if (dy > 0 && mPullLoadMoreEnable && !mIsLoadingMore && mListener != null
                        && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                    // The flag is set before the listener runs, so a scroll during onLoadMore
                    // cannot start a second load.
                    mIsLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setRefreshLoadMoreListener(RefreshLoadMoreListener listener) {
        // With a null listener, pulls and bottom reaches do nothing.
        mListener = listener;
    }

    /**
     * Shows the refresh spinner and asks the listener for fresh data.
     */
    public void refresh() {
        // setRefreshing does not call the refresh callback, so the listener is called here
        // directly.
        mSwipeRefreshLayout.setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Ends a load (more or refresh): hides the spinner and lets the next bottom reach load again.
     */
    public void setLoadMoreCompleted() {
        mIsLoadingMore = false;
        // One call ends either kind of load, since the spinner is cleared as well.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setPullLoadMoreEnable(boolean enable) {
        mPullLoadMoreEnable = enable;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
