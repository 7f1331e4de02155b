package com.bellelor.vpay.utils;

import android.content.Context;

import com.belderia.android.lang.DeviceTools;

/**
 * 设备工具：设备标识与 DeviceTools 同一个（deviceID 上送支付服务端）
 */
public class VpayDeviceUtils {

    public static String getDeviceToken(Context context) {
        // Passes straight through, so this token always equals DeviceTools' own.
        return DeviceTools.getDeviceToken(context);
    }
}
