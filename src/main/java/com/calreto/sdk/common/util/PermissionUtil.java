package com.calreto.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检测
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        try {
            // During an incoming IPC this also checks the calling process; any exception counts as
            // not granted.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
