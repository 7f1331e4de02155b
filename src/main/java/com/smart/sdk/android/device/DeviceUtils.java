package com.smart.sdk.android.device;

/**
 * Same class as com.pelverix.android.common2.device.DeviceUtils, which serves here
 * (isNetworkConnected, getVersionName, getMANUFACTURER, getMODEL, getVERSIONRELEASE).
 */
public class DeviceUtils extends com.pelverix.android.common2.device.DeviceUtils {
}
