package com.calreto.sdk.collector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;
import com.valvivik.idss.framework.sdk.modelv1.SecurityInfo;

import java.io.File;

/**
 * 运行环境风险项（只上报，不拦截）：可调试、模拟器、root、开发者选项
 */
public class SecurityCollector extends AbstractCollector {

    private static SecurityCollector securityCollector;
    private SecurityInfo securityInfo = new SecurityInfo();

    public static SecurityCollector INSTANCE(Context context) {
        if (securityCollector == null) {
            securityCollector = new SecurityCollector(context);
        }
        return securityCollector;
    }

    public SecurityCollector(Context context) {
        super(context);
    }

    @Override
    public void start() {
        try {
            super.before();
            // Bit test on the app's own flags: true when the manifest marks the app debuggable.
            securityInfo.debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // Null-guarded so startsWith and contains below can't throw.
            String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
            // goldfish and ranchu are the hardware names of the standard Android emulator images.
            securityInfo.simulator = fp.startsWith("generic") || fp.contains("emulator") || "goldfish".equals(Build.HARDWARE)
                    || "ranchu".equals(Build.HARDWARE);
            // Only these two su paths are checked; a missing file counts as not rooted.
            securityInfo.root = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
            // 1 when developer options are on; 0 when they are off or were never set.
            securityInfo.developModelable = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            CacheManager.INSTANCE(context).put("securityInfo", securityInfo);
            // Recorded as risk factors only; nothing here blocks the app.
            CacheManager.INSTANCE(context).putRiskFactor("simulator", securityInfo.simulator);
            CacheManager.INSTANCE(context).putRiskFactor("root", securityInfo.root);
            super.start();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        // Runs even after an exception; fields set before it keep their values.
        super.after();
    }
}
