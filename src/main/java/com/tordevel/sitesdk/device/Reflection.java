package com.tordevel.sitesdk.device;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 通过反射调用 support 库的 ContextCompat.checkSelfPermission（宿主未带 support 库时不可用）
 */
public class Reflection {

    private static final String CONTEXT_COMPAT = "android.support.v4.content.ContextCompat";

    public static boolean getContextCompat(Context context) {
        try {
            // Only checks that the class loads; context is not used.
            Class.forName(CONTEXT_COMPAT);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static int getContextCompatValue(Context context, String permission) {
        try {
            Method m = Class.forName(CONTEXT_COMPAT).getMethod("checkSelfPermission", Context.class, String.class);
            // checkSelfPermission is static, so it is invoked with a null receiver. Any failure, a
            // missing class included, is reported as denied.
            return (Integer) m.invoke(null, context, permission);
        } catch (Throwable t) {
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
