package com.valvivik.idss.framework.sdk.enums;

/**
 * Charging source, with UNKNOWN_SOURCE for anything that is not recognized.
 */
public enum ChargingViaType {
    /**usb插线*/
    USB,
    /**ac插线*/
    AC,
    /**无线充电*/
    WIRELESS,
    /**未知*/
    UNKNOWN_SOURCE
}
