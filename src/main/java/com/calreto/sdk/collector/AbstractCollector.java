/*
 * Base class for collectors that are also broadcast receivers. It keeps the Context passed at
 * construction, stamps wall-clock times in before() and after(), and logs each lifecycle call with
 * the current thread name and a monitor name. Subclasses wrap their work as before(), collect,
 * super.start(), after(). register() is the only place monitorName is set, so until it runs the
 * log lines show null for the name.
 */
package com.calreto.sdk.collector;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreto.sdk.ICollector;
import com.calreto.sdk.common.Logger;

public abstract class AbstractCollector extends BroadcastReceiver implements ICollector{

    /**
     * Kept from construction and used by subclasses for system services and the cache.
     */
    public Context context;
    protected long startTime;
    protected long lastTime;
    //监测器名
    protected String monitorName;

    public AbstractCollector(Context context){
        this.context = context;
    }

    /**
     * Override this method with something to do if you want
     */
    @Override
    public void after(){
        // Pairs with startTime from before(); subclasses call it after their catch block, so it is
        // stamped even when collection fails.
        lastTime = System.currentTimeMillis();
    }

    /**
     * Override this method with something to do if you want
     */
    @Override
    public void before(){
        startTime = System.currentTimeMillis();
    }




    @Override
    public void onReceive(Context context, Intent intent) {
        // %40s right-aligns the monitor name in a 40-character column so the log lines line up.
        Logger.info(String.format(">>> Thread:%s, %40s onReceive() OK.",Thread.currentThread().getName(),monitorName));
    }

    @Override
    public void register(Application application) {
        // Uses the class name of a fixed stack frame (index 3) as the monitor name, so the result
        // shifts if a call layer is added or removed between the caller and this line.
        monitorName = Thread.currentThread().getStackTrace()[3].getClassName();
        Logger.info(String.format(">>> Thread:%s, %40s register() OK.",Thread.currentThread().getName(),monitorName));
    }

    @Override
    public void remove() {
        Logger.info(String.format(">>> Thread:%s, %40s remove() OK.",Thread.currentThread().getName(),monitorName));
    }

    @Override
    public void start() {
        Logger.info(String.format(">>> Thread:%s, %40s start() OK.",Thread.currentThread().getName(),monitorName));
    }

}
