package com.calreto.sdk.common.util;

import android.content.Context;

/**
 * 设备功能检测
 */
public class FeatureUtil {

    public static boolean hasFeature(Context context, String feature) {
        try {
            // Any exception reports the feature as absent.
            return context.getPackageManager().hasSystemFeature(feature);
        } catch (Exception e) {
            return false;
        }
    }
}
