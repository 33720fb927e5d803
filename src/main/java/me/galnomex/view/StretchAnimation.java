package me.galnomex.view;

import android.view.View;

/**
 * Width stretch of a view between a small and a large size. Only its end callback is used.
 */
public class StretchAnimation {

    /**
     * Called with the stretched view once the animation has finished.
     */
    public interface AnimationListener {
        void animationEnd(View v);
    }
}
