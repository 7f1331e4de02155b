/*
 * Tells whether the current clock time lies strictly between start and end in milliseconds; a
 * clock failure gives false.
 */
package com.pelverix.android.datapreload.utils;

public class DataPreloadUtils {

    public static boolean isNowInTime(long start, long end) {
        long now = 0L;
        try {
            now = System.currentTimeMillis();
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
        // Both bounds are exclusive: with start 100 and end 200, only now values 101 to 199 return
        // true.
        if (now > start && now < end) {
            return true;
        }
        return false;
    }

}
