/*
 * Static facade over the single LoggerStoreProtocol instance, fetched on every call through
 * getInstance.
 */
package com.pelverix.loggerStore;

import android.content.Context;

public class LoggerStore {

    private static ILoggerStore mILoggerStore() {
        return LoggerStoreProtocol.getInstance();
    }

    public static void init(Context context, LoggerConfig config) {
        try {
            mILoggerStore().init(context, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void writeLog(String log) {
        try {
            mILoggerStore().writeLog(log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the write thread to back up and send at once; before init there is no write thread, so
     * nothing happens.
     */
    public static void sendNow() {
        try {
            mILoggerStore().sendNow();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the calls above, the counters catch nothing, so any exception from the backend
     * reaches the caller.
     */
    public static int getWriteLogQueueSize() {
        return mILoggerStore().getWriteLogQueueSize();
    }

    public static long getLocalCount() {
        return mILoggerStore().getLocalCount();
    }

    public static long getAllUpCount() {
        return mILoggerStore().getAllUpCount();
    }
}
