package com.calreto.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calreto.sdk.ICallBack;
import com.calreto.sdk.common.Logger;

/**
 * 监听 Activity 创建：回调 onSuccess(Activity 类名, activity)，SDKEntry 据此启动 Initializer
 */
public class ActivityManager extends AbstractManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityManager activityManager;
    private boolean lifecycleRegistered;

    /**
     * application is set only when the singleton is first created; later Application arguments are
     * ignored.
     */
    public static ActivityManager INSTANCE(Application application) {
        if (activityManager == null) {
            activityManager = new ActivityManager(application.getApplicationContext());
            activityManager.application = application;
        }
        return activityManager;
    }

    public ActivityManager(Context context) {
        super(context);
    }

    @Override
    public void register(ICallBack back) {
        super.register(back);
        // The flag stops a second register from adding this listener twice, which would deliver
        // each creation twice.
        if (application != null && !lifecycleRegistered) {
            application.registerActivityLifecycleCallbacks(this);
            lifecycleRegistered = true;
        }
    }

    @Override
    public void start(ICallBack back) {
        try {
            super.before();
            super.start(back);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Runs even when before or start threw.
        super.after();
    }

    @Override
    public void stop() {
        // Unregisters only what register added; stop without a prior register just calls super.
        if (application != null && lifecycleRegistered) {
            application.unregisterActivityLifecycleCallbacks(this);
            lifecycleRegistered = false;
        }
        super.stop();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (callBack != null) {
            // The key is always "android.app.Activity" whatever the activity's own class; the
            // created activity is the second argument.
            callBack.onSuccess(Activity.class.getCanonicalName(), activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
