/*
 * Stand-in for the Weibo SDK's log helper (vendor jar, not served by any registry): writes to logcat.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
