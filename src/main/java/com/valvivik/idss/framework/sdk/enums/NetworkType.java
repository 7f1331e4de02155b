package com.valvivik.idss.framework.sdk.enums;

/**
 * Connection type. Cellular values are split by generation, with unknown and unidentified cases.
 */
public enum NetworkType {
    /** 未知网络 */
    UNKNOWN,
    /** WIFI/WIFIMAX */
    WIFI_WIFIMAX,
    /** 蜂窝未知 */
    CELLULAR_UNKNOWN,
    /** 蜂窝2G */
    CELLULAR_2G,
    /** 蜂窝3G */
    CELLULAR_3G,
    /** 蜂窝4G */
    CELLULAR_4G,
    /** 蜂窝未定义 */
    CELLULAR_UNIDENTIFIED_GEN,
}
