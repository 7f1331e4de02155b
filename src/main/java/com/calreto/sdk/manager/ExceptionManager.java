/*
 * Singleton manager with lifecycle behavior only. register and stop delegate to the base class,
 * and start reports success through the callback between the before and after timestamps, logging
 * any exception raised on the way.
 */
package com.calreto.sdk.manager;

import android.app.Application;
import android.content.Context;

import com.calreto.sdk.ICallBack;
import com.calreto.sdk.common.Logger;

/**
 * @Description: 单例
 */
public class ExceptionManager extends AbstractManager {
    private static ExceptionManager exceptionManager;
    private Application application;

    /**
     * Built from the application context on the first call. Later calls ignore their argument and
     * return the same instance.
     */
    public static ExceptionManager INSTANCE(Application application) {
        if (exceptionManager == null) {
            exceptionManager = new ExceptionManager(application.getApplicationContext());
            exceptionManager.application = application;
        }
        return exceptionManager;
    }

    public ExceptionManager(Context context) {
        super(context);
    }

    @Override
    public void register(ICallBack back) {
        super.register(back);
    }

    @Override
    public void start(ICallBack back) {
        try {
            super.before();
            super.start(back);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        super.after();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
