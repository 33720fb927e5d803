package me.galnomex.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker. The current item sits in the middle row between two lines; a drag or fling
 * moves the items and the row nearest the middle becomes current, a tap on a row makes it
 * current. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows shown when setVisibleItems is not called.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mViewAdapter;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private int mCurrentItem;
    private int mItemHeight;
    /**
     * How far the items are scrolled, in pixels: mCurrentItem * mItemHeight when at rest.
     */
    private int mScrollY;
    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLinePaint.setColor(0xFFBDBDBD);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollItemsTo(mScrollY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(0, mScrollY, 0, (int) -velocityY, 0, 0, 0, getMaxScrollY());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight > 0) {
                    setCurrentItem(mCurrentItem + Math.round((e.getY() - getHeight() / 2f) / mItemHeight));
                }
                return true;
            }
        });
        // A finger held still before dragging must still drag.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemViews.clear();
        mCurrentItem = 0;
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * The number of rows the wheel is tall when the layout does not fix its height.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Makes the item at index current, keeping index within the items.
     */
    private void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        scrollItemsTo(index * mItemHeight);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int getMaxScrollY() {
        return Math.max(0, (getItemsCount() - 1) * mItemHeight);
    }

    /**
     * Moves the items to scrollY (kept between the first and the last item) and makes the row
     * nearest the middle current, telling the listeners when it changes.
     */
    private void scrollItemsTo(int scrollY) {
        if (mItemHeight == 0) {
            return;
        }
        mScrollY = Math.max(0, Math.min(scrollY, getMaxScrollY()));
        int item = Math.round((float) mScrollY / mItemHeight);
        if (item != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = item;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    /**
     * Slides the current item to rest in the middle row.
     */
    private void justify() {
        int delta = mCurrentItem * mItemHeight - mScrollY;
        if (delta != 0) {
            mScroller.startScroll(0, mScrollY, 0, delta);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!mGestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollItemsTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                justify();
            }
        }
    }

    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null) {
            view = mViewAdapter.getItem(index, null, null);
            mItemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        mItemHeight = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            View view = getItemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            mItemHeight = Math.max(mItemHeight, view.getMeasuredHeight());
        }
        mScrollY = mCurrentItem * mItemHeight;
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getItemsCount(); i++) {
            View view = getItemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, mItemHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowTop = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < getItemsCount(); i++) {
            int top = rowTop + i * mItemHeight - mScrollY;
            if (top + mItemHeight > 0 && top < getHeight()) {
                canvas.save();
                canvas.translate(0, top);
                getItemView(i).draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, rowTop, getWidth(), rowTop, mLinePaint);
        canvas.drawLine(0, rowTop + mItemHeight, getWidth(), rowTop + mItemHeight, mLinePaint);
    }
}
