package com.valvivik.idss.framework.sdk.common.util;

import android.app.ActivityManager;

import com.valvivik.idss.framework.sdk.MsecContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程信息
 */
public class ProcessUtil {

    /** 本进程是否在前台 */
    public static boolean isMyProcessInTheForeground(MsecContext mc) {
        try {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> list = mc.am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    // The first entry with this pid decides. Only IMPORTANCE_FOREGROUND exactly
                    // counts, so a visible process or one with a foreground service returns false.
                    if (info.pid == pid) {
                        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
        } catch (Exception e) {
            // not available
        }
        // Also reached when the pid is not listed, the list is null, or am is null.
        return false;
    }

    public static List<com.valvivik.idss.framework.sdk.common.a.a> getRunningAppProcesses(MsecContext mc) {
        // Always returns a list, never null, and empty on failure. Entries are copied field by
        // field in the system's order.
        List<com.valvivik.idss.framework.sdk.common.a.a> result = new ArrayList<com.valvivik.idss.framework.sdk.common.a.a>();
        try {
            List<ActivityManager.RunningAppProcessInfo> list = mc.am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    com.valvivik.idss.framework.sdk.common.a.a p = new com.valvivik.idss.framework.sdk.common.a.a();
                    p.a = info.pid;
                    p.b = info.uid;
                    p.c = info.processName;
                    result.add(p);
                }
            }
        } catch (Exception e) {
            // not available
        }
        return result;
    }
}
