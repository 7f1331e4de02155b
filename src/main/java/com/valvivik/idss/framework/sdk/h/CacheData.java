package com.valvivik.idss.framework.sdk.h;

/**
 * SensorCache 中给 JS 桥读取的值：history 为历史记录，uuid 为设备标识（都还没有时为空串）
 */
public class CacheData {
    /**
     * These start as empty strings rather than null, so readers can use them without a null check.
     */
    public String history = "";
    public String uuid = "";
}
