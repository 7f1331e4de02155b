package com.calreto.sdk.common.util;

import android.content.Context;

/**
 * SharedPreferences 读写（文件名 + 键）
 */
public class SharePreferenceUtil {

    private static SharePreferenceUtil sharePreferenceUtil;
    private final Context context;

    private SharePreferenceUtil(Context context) {
        this.context = context;
    }

    public static synchronized SharePreferenceUtil INSTANCE(Context context) {
        if (sharePreferenceUtil == null) {
            // Keeps the application context when there is one, so the singleton doesn't hold an
            // Activity; the first caller's context wins.
            sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sharePreferenceUtil;
    }

    public boolean getBoolValue(String spName, String key) {
        // A missing file or key reads as false.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void putBoolValue(String spName, String key, boolean value) {
        // apply writes to disk asynchronously; reads in this process see the new value at once.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
