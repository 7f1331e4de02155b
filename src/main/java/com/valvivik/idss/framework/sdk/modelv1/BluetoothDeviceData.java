package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One Bluetooth device, either bonded or from a scan; scan-only fields such as rssi keep 0 when
 * unset.
 */
public class BluetoothDeviceData implements Serializable {

    public String address;
    public int type;

    public String name;
    public String Uuids;
    public int bondState;
    public int majorDeviceClass;

    //蓝牙设备类型
    public String bluetoothClass;

    //搜索到的设备
    //额外信息
    public String bluetoothDeviceInfo;

    /**
     * timestampNanos is in nanoseconds, not milliseconds like the other time fields in this model.
     */
    public int rssi;
    public long timestampNanos;

    public String serviceUuids;
    public String advertiseFlags;

    public int txPower;

    public int txPowerLevel;
}
