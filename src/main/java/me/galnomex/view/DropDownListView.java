package me.galnomex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.galnomex.widget.AttachUtil;

/**
 * ListView with a "load more" footer. Reaching the bottom by scrolling (when auto-load is on) or
 * tapping the footer calls the bottom listener once; onBottomComplete() makes the footer ready
 * again, and after setHasMore(false) no more loads start. A pull-down at the top calls the
 * drop-down listener, but only once one is set.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout mFooterLayout;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    private OnClickListener mOnBottomListener;
    private OnDropDownListener mOnDropDownListener;
    private boolean mAutoLoadOnBottom = true;
    private boolean mHasMore = true;
    private boolean mIsOnBottomLoading;
    /** Whether the last scroll report had the last row in view; a load starts on reaching it. */
    private boolean mAtBottom;

    /** Pull-down tracking: where the pull started (-1 when none) and the list's own top padding. */
    private float mDownY = -1;
    private int mPaddingTop;

    public interface OnDropDownListener {
        void onDropDown();
    }

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int pad = dp(12);
        mFooterLayout = new LinearLayout(context);
        mFooterLayout.setGravity(Gravity.CENTER);
        mFooterLayout.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(GONE);
        mFooterLayout.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setPadding(pad, 0, 0, 0);
        mFooterText.setText("点击加载更多");
        mFooterLayout.addView(mFooterText);
        mFooterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        // Not selectable, so a footer tap never reaches the OnItemClickListener.
        addFooterView(mFooterLayout, null, false);
        setOnScrollListener(this);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onBottom() {
        if (mOnBottomListener == null || mIsOnBottomLoading || !mHasMore) {
            return;
        }
        mIsOnBottomLoading = true;
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText("加载中...");
        mOnBottomListener.onClick(mFooterLayout);
    }

    /**
     * Ends the current bottom load, so the next bottom reach or footer tap loads again.
     */
    public void onBottomComplete() {
        mIsOnBottomLoading = false;
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(mHasMore ? "点击加载更多" : "没有更多了");
    }

    public void setOnBottomListener(OnClickListener onBottomListener) {
        mOnBottomListener = onBottomListener;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        mOnDropDownListener = onDropDownListener;
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        mAutoLoadOnBottom = autoLoadOnBottom;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public View getFooterLayout() {
        return mFooterLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a list longer than the screen counts, and only the arrival at the bottom, so a
        // layout pass while the footer stays in view starts no second load.
        boolean atBottom = firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atBottom && !mAtBottom && mAutoLoadOnBottom) {
            onBottom();
        }
        mAtBottom = atBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOnDropDownListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A pull starts once a move finds the list at its top.
                    if (mDownY < 0 && AttachUtil.isAdapterViewAttach(this)) {
                        mDownY = ev.getY();
                        mPaddingTop = getPaddingTop();
                    }
                    if (mDownY >= 0) {
                        // The rows follow the finger at half its distance.
                        int pull = Math.max(0, (int) (ev.getY() - mDownY) / 2);
                        setPadding(getPaddingLeft(), mPaddingTop + pull, getPaddingRight(), getPaddingBottom());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDownY >= 0) {
                        boolean pulled = getPaddingTop() - mPaddingTop >= dp(60);
                        setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), getPaddingBottom());
                        mDownY = -1;
                        if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            mOnDropDownListener.onDropDown();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
