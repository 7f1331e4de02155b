/*
 * Registers one shared listener with the Application that logs each activity lifecycle callback by
 * activity name. When an activity stops while the process is no longer in the foreground, it also
 * stores a fresh random UUID under field a1 of SensorCache. getInstance must be followed by
 * register, which sets the static context that every callback passes to Logger and SensorCache.
 */
package com.valvivik.idss.framework.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.common.util.ProcessUtil;
import com.valvivik.idss.framework.sdk.h.SensorCache;

import java.util.UUID;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public static ActivityLifecycleListener instance;
    private static MsecContext context;

    /**
     * 单例模式管理Activity生命周期监听
     */
    public static ActivityLifecycleListener getInstance() {
        // Creation is lazy, with a second null check inside the lock, so concurrent first calls
        // build a single instance; the lock is held on SDKEntry.class rather than on this class.
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null)
                    instance = new ActivityLifecycleListener();
            }
        }
        return instance;
    }

    /**
     * 注册Activity生命周期监听
     * @param msecContext SDK上下文
     */
    public void register(MsecContext msecContext) {
        try {
            // The context is static, so a later register call replaces it for every callback.
            context = msecContext;
            context.application.registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            Logger.printStackTrace(context, e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.info(context,activity.getLocalClassName() + " => onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(context,activity.getLocalClassName() + " => onActivityStopped");
        // Each stop that finds the process out of the foreground overwrites a1 with a new UUID.
        // Stops during in-app navigation leave it unchanged while the process still counts as
        // foreground. Errors are logged and swallowed, so the callback never throws.
        try {
            // 进程不在前台时写入新的随机标识
            if (!ProcessUtil.isMyProcessInTheForeground(context))
                SensorCache.getInstance(context).putField("a1", UUID.randomUUID().toString());
        } catch (Exception e) {
            Logger.printStackTrace(context, e);
        }
    }
}
