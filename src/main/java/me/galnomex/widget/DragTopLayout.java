package me.galnomex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A top view over a content view (first and second child). Dragging up slides the content over
 * the top view until the top view is gone; dragging down brings it back. On release it settles
 * fully open or fully closed, whichever is nearer. It starts open.
 */
public class DragTopLayout extends FrameLayout {

    private final int mTouchSlop;
    /** Whether vertical drags over the content are taken by this layout (see setTouchMode). */
    private boolean mTouchMode = true;
    private boolean mOpened = true;
    /** How much of the top view shows: from 0 (closed) to mRange (its height, open). */
    private int mOffset;
    private int mRange;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    private ValueAnimator mAnimator;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * true lets this layout take vertical drags (the inner list is at its top), false leaves them
     * to the content.
     */
    public void setTouchMode(boolean touchMode) {
        mTouchMode = touchMode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View topView = getChildAt(0);
        View content = getChildAt(1);
        mRange = topView.getMeasuredHeight();
        if (!mDragging && mAnimator == null) {
            mOffset = mOpened ? mRange : 0;
        }
        int width = right - left;
        topView.layout(0, mOffset - mRange, width, mOffset);
        content.layout(0, mOffset, width, mOffset + content.getMeasuredHeight());
    }

    private void moveTo(int offset) {
        offset = Math.max(0, Math.min(mRange, offset));
        getChildAt(0).offsetTopAndBottom(offset - mOffset);
        getChildAt(1).offsetTopAndBottom(offset - mOffset);
        mOffset = offset;
        invalidate();
    }

    /**
     * Starts a drag once the finger has moved past the slop in a direction the layout can go.
     */
    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (Math.abs(dy) > mTouchSlop && (dy < 0 ? mOffset > 0 : mOffset < mRange)) {
            mDragging = true;
            mLastY = y;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Taking the whole gesture lets a drag also start on the top view itself.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev.getY())) {
                    moveTo(mOffset + (int) (ev.getY() - mLastY));
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle(mOffset * 2 > mRange);
                }
                break;
        }
        return true;
    }

    private void settle(boolean open) {
        mOpened = open;
        mAnimator = ValueAnimator.ofInt(mOffset, open ? mRange : 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }
}
