/*
 * Sets the limits used during collection and the names of two preference stores. init records true
 * for the one-time Bluetooth scan flag in the Bluetooth preference store, and calling it again
 * writes the same value.
 */
package com.calreto.sdk.configure;

import android.content.Context;

import com.calreto.sdk.common.util.SharePreferenceUtil;

public class CollectConfigure {

    public static final int MaxScanTime = 30;

    public static final int MaxSensorTime = 10;

    public static final int MaxBluetoothDevieCount = -1;

    public static final String SP_STACKTRACE = "sp_stackTrace";

    public static final String SP_BLUETOOTH = "sp_bluetooth";

    public static final String KEY_BLUETOOTHSCAN_ONCE = "key_bluetoothScanOnce";

    public static void init(Context context) {
        SharePreferenceUtil.INSTANCE(context).putBoolValue(SP_BLUETOOTH, KEY_BLUETOOTHSCAN_ONCE, true);
    }
}
