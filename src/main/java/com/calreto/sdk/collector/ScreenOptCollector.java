package com.calreto.sdk.collector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;
import com.valvivik.idss.framework.sdk.modelv1.ScreenOptInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 亮屏、灭屏、解锁次数与最近一次的时间和状态
 */
public class ScreenOptCollector extends AbstractCollector {

    /**
     * Created lazily by INSTANCE; later calls return the first instance and ignore their Context.
     */
    private static ScreenOptCollector screenOptCollector;
    private ScreenOptInfo screenOptInfo = new ScreenOptInfo();
    private boolean registered;

    public static ScreenOptCollector INSTANCE(Context context) {
        if (screenOptCollector == null) {
            screenOptCollector = new ScreenOptCollector(context);
        }
        return screenOptCollector;
    }

    public ScreenOptCollector(Context context) {
        super(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // One counter covers all three actions, so screen on, screen off and unlock each add
            // one to screenOptCount.
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)
                    || Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOptInfo.screenOptCount++;
                screenOptInfo.state = action;
                // Uses the device's default time zone in yyyy-MM-dd HH:mm:ss form; Locale.US keeps
                // the digits ASCII.
                screenOptInfo.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            }
            // Called for every intent, including actions not counted above.
            super.onReceive(context, intent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void register(Application application) {
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // filter is registered in code.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
        registered = true;
        super.register(application);
    }

    @Override
    public void remove() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so the flag guards it.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
        super.remove();
    }

    @Override
    public void start() {
        try {
            super.before();
            CacheManager.INSTANCE(context).put("screenOptInfo", screenOptInfo);
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Runs even when the steps above threw.
        super.after();
    }
}
