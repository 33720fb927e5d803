package me.galnomex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list variant of PulltoRefreshRecycler, used by the paged fan and follow lists. It works the
 * same way; its callers start no refresh themselves.
 */
public class PulltoRefreshRecyclerListView extends PulltoRefreshRecycler {

    public PulltoRefreshRecyclerListView(Context context) {
        super(context);
    }

    public PulltoRefreshRecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
