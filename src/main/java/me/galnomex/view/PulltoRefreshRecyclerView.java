package me.galnomex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain variant of PulltoRefreshRecycler. It works the same way; its callers start no
 * refresh themselves.
 */
public class PulltoRefreshRecyclerView extends PulltoRefreshRecycler {

    public PulltoRefreshRecyclerView(Context context) {
        super(context);
    }

    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
