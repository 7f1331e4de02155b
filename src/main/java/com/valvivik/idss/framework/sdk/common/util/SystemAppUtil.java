package com.valvivik.idss.framework.sdk.common.util;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * 区分用户应用与系统应用
 */
public class SystemAppUtil {

    /**
     * 非系统应用，或装过更新的系统应用，算作用户应用
     */
    public static boolean isUserApp(PackageInfo packageInfo) {
        // A missing PackageInfo or ApplicationInfo counts as not a user app, so callers need no
        // null check of their own.
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return false;
        }
        int flags = packageInfo.applicationInfo.flags;
        return (flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * 运行在普通应用 uid 下的服务（系统进程与系统 uid 的服务除外）
     */
    public static boolean isUserService(ActivityManager.RunningServiceInfo serviceInfo) {
        if (serviceInfo == null || serviceInfo.service == null) {
            return false;
        }
        // Services below FIRST_APPLICATION_UID, or in the process named "system", are excluded
        // even when their uid is high.
        return serviceInfo.uid >= android.os.Process.FIRST_APPLICATION_UID && !"system".equals(serviceInfo.process);
    }
}
