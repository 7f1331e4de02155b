package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Its battery data is created eagerly, so the field is non-null by default.
 */
public class BatteryInfo implements Serializable {
    public BatteryIntentData batteryIntentData=new BatteryIntentData();
    public BatteryPepertyData batteryPepertyData=new BatteryPepertyData();
}
