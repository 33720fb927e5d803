package me.galnomex.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text helpers: empty checks, play times and server dates.
 */
public class StringUtils {

    /**
     * True for null or "". Blank text such as " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on: 65000 gives "01:05", 3723000 gives
     * "01:02:03".
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A server date such as "2015-04-22T08:30:00.000Z" (UTC) shown in the device's time zone as
     * "yyyy-MM-dd HH:mm". Text in any other form is returned unchanged.
     */
    public static String getData(String date) {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(server.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
