package com.valvivik.idss.framework.sdk.enums;

/**
 * Screen density buckets. The order follows rising density, with DENSITY_TV placed between medium
 * and high.
 */
public enum DisplayType {
    /**低密度*/
    DENSITY_LOW,
    /**中等密度*/
    DENSITY_MEDIUM,
    /**高于中等密度*/
    DENSITY_TV,
    /**高密度*/
    DENSITY_HIGH,
    /**高于高密度*/
    DENSITY_XHIGH,
    /**低于超高密度*/
    DENSITY_400,
    /**超高密度*/
    DENSITY_XXHIGH,
    /**最高密度*/
    DENSITY_XXXHIGH
}
