package me.galnomex.util;

public class EvenNumberUtil {
    /**
     * @return true if pos is 0,2,4,6...
     */
    public static boolean evenNumber(int pos) {
        // Negative even values also leave remainder 0, so -2 counts as even.
        return pos % 2 == 0;
    }

}
