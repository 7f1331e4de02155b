/*
 * Attaches one shared handler as the uncaught-exception handler of a given thread, so an exception
 * that kills that thread is logged through Logger with the context saved at install time.
 */
package com.valvivik.idss.framework.sdk.report;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private static MsecContext context;

    public static void install(MsecContext msecContext, Thread handlerThread) {
        try {
            context = msecContext;
            // The handler is set on this thread only, not as the default, and replaces any handler
            // it had; nothing is chained, so the exception is only logged.
            handlerThread.setUncaughtExceptionHandler(instance);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.printStackTrace(context, e);
    }
}
