package com.valvivik.idss.framework.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * SDK 运行上下文：应用、系统服务与采集配置
 */
public class MsecContext {

    public Context context;
    public Application application;
    public PackageManager pm;
    public ActivityManager am;
    public ModuleConfigure moduleConfigure = new ModuleConfigure();

    public MsecContext(Context context) {
        // The application context is kept so this object does not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // application stays null when the context is not an Application.
        if (this.context instanceof Application) {
            this.application = (Application) this.context;
        }
        this.pm = this.context.getPackageManager();
        // am can be null here; ProcessUtil catches the resulting exception and falls back.
        this.am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 采集配置
     */
    public static class ModuleConfigure {
        /** 各类缓存队列的长度上限 */
        public int o = 50;
        public boolean collectBluetooth = true;
        public boolean collectAccessibility = true;
    }
}
