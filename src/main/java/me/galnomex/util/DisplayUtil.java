package me.galnomex.util;

import android.content.Context;
import android.util.DisplayMetrics;

import me.galnomex.activitys.GalnoMexApp;

/**
 * Screen sizes in pixels and dp conversion. The no-argument sizes read the application's display.
 */
public class DisplayUtil {

    private static DisplayMetrics getMetrics() {
        return GalnoMexApp.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHight() {
        return getMetrics().heightPixels;
    }

    /**
     * Height of the system status bar, 0 when the platform names no such dimension.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 3 gives 90 px, 1.5 dp at density 1.5 gives 2.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
