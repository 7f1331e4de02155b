/*
 * Base class for the SDK's singleton managers. It keeps the context and the callback, and it
 * stamps start and end times through before and after around a subclass's work. Each lifecycle
 * step is logged under the class name captured when register runs.
 */
package com.calreto.sdk.manager;

import android.app.Application;
import android.content.Context;

import com.calreto.sdk.ICallBack;
import com.calreto.sdk.common.Logger;

public abstract class AbstractManager implements IManager {

    public Context context;

    public ICallBack callBack;

    protected String monitorName;

    protected long startTime;

    protected long lastTime;

    public Application application;

    public AbstractManager(Context context) {
        this.context = context;
    }

    @Override
    public void before() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void after() {
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void register(ICallBack callBack) {
        this.callBack = callBack;

        // Takes the class name at stack index 3 of the current thread, which depends on how deep
        // the call into register sits. Adding or removing one wrapper call changes which class
        // gets recorded and logged.
        this.monitorName = Thread.currentThread().getStackTrace()[3].getClassName();
        Logger.info(String.format(">>> Thread:%s, %40s register() OK.", Thread.currentThread().getName(), this.monitorName));
    }

    @Override
    public void start(ICallBack back) {
        Logger.info(String.format(">>> Thread:%s, %40s start() OK.", Thread.currentThread().getName(), this.monitorName));
        // Reports success with a null payload. A null callback gets only the log line.
        if(back != null)
            back.onSuccess(this.monitorName, null);//success
    }

    @Override
    public void stop() {
        Logger.info(String.format(">>> Thread:%s, %40s stop() OK.", Thread.currentThread().getName(), this.monitorName));
    }
}
