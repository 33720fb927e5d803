package me.galnomex.util;

/**
 * Video lengths for the home list.
 */
public class TimeUtil {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on: 215 gives "03:35".
     */
    public static String changeTime(int seconds) {
        return StringUtils.generateTime(seconds * 1000L);
    }
}
