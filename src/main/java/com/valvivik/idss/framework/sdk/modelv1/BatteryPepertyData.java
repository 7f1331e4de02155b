package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Every field defaults to -1, marking a property that was never read apart from a real zero.
 */
public class BatteryPepertyData implements Serializable {

    public long prperty_average = -1;
    public long prperty_currentNow = -1;
    public long prperty_capacity = -1;
    public long prperty_chargeCounter = -1;
    public long prperty_status = -1;
    public long prperty_energyCounter = -1;
}
