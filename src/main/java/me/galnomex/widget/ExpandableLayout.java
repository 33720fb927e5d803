package me.galnomex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A header over a collapsible content view: the first child is the header, the second the
 * content. A click on the header opens or closes the content; the content starts closed.
 */
public class ExpandableLayout extends LinearLayout {

    private View mHeaderLayout;
    private View mContentLayout;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderLayout = getChildAt(0);
        mContentLayout = getChildAt(1);
        mContentLayout.setVisibility(GONE);
        // The toggle runs as a click, so an OnTouchListener the caller puts on the header still
        // sees the state from before the toggle.
        mHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentLayout.setVisibility(isOpened() ? GONE : VISIBLE);
            }
        });
    }

    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    public boolean isOpened() {
        return mContentLayout.getVisibility() == VISIBLE;
    }

    /**
     * Closes the content.
     */
    public void hide() {
        mContentLayout.setVisibility(GONE);
    }
}
