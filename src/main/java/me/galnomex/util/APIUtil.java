package me.galnomex.util;

import android.os.Build;

/**
 * Compares the running platform API level; an equal level counts as supported.
 */
public class APIUtil {
    /**
     * make sure your SDK_INT >= apiNo
     */
    public static boolean isSupport(int apiNo){
        return Build.VERSION.SDK_INT >= apiNo;
    }
}
