/*
 * Converts dp to pixels, and sums view offsets up the parent chain to get a position relative to
 * the content view.
 */
package me.galnomex.v7;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {
    public static int dpToPx(float dp, Resources resources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());

        // The cast truncates. For example, 3 dp at density 1.5 gives 4.5, which becomes 4.
        return (int) px;
    }

    public static int getRelativeTop(View myView) {
        // The walk ends only at android.R.id.content, so the view must sit inside the content
        // view.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
