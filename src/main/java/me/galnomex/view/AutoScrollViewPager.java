package me.galnomex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval by itself, wrapping from the last page to
 * the first. It pauses while a finger is on it. startAutoScroll may come before the adapter is set.
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 1500;
    /** Whether the wrap from the last page to the first is animated or a jump. */
    private boolean mBorderAnimation = true;
    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next >= count) {
                    setCurrentItem(0, mBorderAnimation);
                } else {
                    setCurrentItem(next, true);
                }
            }
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer restarts when the finger lifts, so a page the user chose stays a full interval.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mScrollTask);
        } else if (mAutoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager stops, so a closed screen does not keep its timer running.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
