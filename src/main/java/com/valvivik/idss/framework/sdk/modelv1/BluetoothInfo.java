package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth adapter state plus its device lists; when hasPermission is false, the remaining fields
 * may hold only defaults.
 */
public class BluetoothInfo implements Serializable {
    public boolean isSupport;
    public boolean isEnable;
    public String address;
    public String name;
    public int scanMode;
    public int state;
    public boolean isDiscovering;
    /**
     * bondedDevicesSize is stored on its own and is not tied to bondedDevices.size(), so the two
     * can differ.
     */
    public int bondedDevicesSize;
    public List bondedDevices;
    public List scanDevices;

    public boolean isOffloadedFilteringSupported;
    public boolean isOffloadedScanBatchingSupported;
    public boolean isLe2MPhySupported;
    public boolean isLeCodedPhySupported;
    public boolean isLeExtendedAdvertisingSupported;
    public boolean isLePeriodicAdvertisingSupported;
    public boolean isMultipleAdvertisementSupported;

    public boolean isFeatureSupport;

    public boolean hasPermission;
    public long currentTimeMillis;

    /**
     * Starts both raw-typed lists empty so callers can add to them without a null check.
     */
    public BluetoothInfo(){
        bondedDevices=new ArrayList();
        scanDevices=new ArrayList();
    }

}
