package com.valvivik.idss.framework.sdk.common.log;

import android.util.Log;

import com.valvivik.idss.framework.sdk.MsecContext;

/**
 * SDK 日志（带 MsecContext，便于按实例区分）；info 只在 debug 时输出
 */
public class Logger {

    private static final String TAG = "idss";

    /**
     * Static, so it applies to every MsecContext. mc is never part of the output.
     */
    public static boolean debug = false;

    public static void info(MsecContext mc, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(MsecContext mc, String msg) {
        // warn and err always log, whatever debug is set to.
        Log.w(TAG, String.valueOf(msg));
    }

    public static void err(MsecContext mc, String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(MsecContext mc, Throwable e) {
        if (e != null) {
            Log.w(TAG, e.toString(), e);
        }
    }
}
