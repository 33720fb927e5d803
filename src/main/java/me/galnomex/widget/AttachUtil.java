package me.galnomex.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled to its very top, which lets the drag layout above it take
 * vertical drags.
 */
public class AttachUtil {

    public static boolean isAdapterViewAttach(AbsListView view) {
        // An empty list counts as at its top.
        if (view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }
}
