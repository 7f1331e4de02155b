package com.pelverix.android.log;

import android.util.Log;

/**
 * The app's log helper: every call goes to android.util.Log. The one-argument forms log under the
 * tag "applog", which is the tag the code itself uses almost everywhere. Long texts are cut into
 * pieces below logcat's per-entry limit so nothing is lost.
 */
public class LogUtils {

    public static final String TAG = "applog";

    /**
     * Chunk size in chars: an 8000-char message logs as 3800, 3800 and 400.
     */
    private static final int MAX_LENGTH = 3800;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    /**
     * Whether the "applog" tag is loggable at the given android.util.Log level.
     */
    public static boolean isLoggable(int level) {
        try {
            // Any throw here counts as not loggable.
            return Log.isLoggable(TAG, level);
        } catch (Throwable t) {
            return false;
        }
    }

    private static void print(int priority, String tag, String msg) {
        try {
            // A null tag falls back to "applog".
            String t = tag == null ? TAG : tag;
            // Null becomes the text "null" instead of throwing.
            String m = String.valueOf(msg);
            if (m.length() <= MAX_LENGTH) {
                Log.println(priority, t, m);
                return;
            }
            // Each piece is a separate entry with the same priority and tag, written in order.
            for (int start = 0; start < m.length(); start += MAX_LENGTH) {
                Log.println(priority, t, m.substring(start, Math.min(m.length(), start + MAX_LENGTH)));
            }
        } catch (Throwable ignored) {
            // logging must never break the caller
        }
    }
}
