package com.calreto.sdk.common;

import android.util.Log;

/**
 * SDK 日志：debug 为 true 时输出 info，并由 SDKEntry 开启本地调试服务；异常总是打印。
 */
public class Logger {

    private static final String TAG = "ldss";

    public static boolean debug = false;

    public static void info(String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            // Logged at warn level whatever debug is; null is ignored.
            Log.w(TAG, e.toString(), e);
        }
    }
}
