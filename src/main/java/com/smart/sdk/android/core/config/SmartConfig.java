package com.smart.sdk.android.core.config;

/**
 * @desc 功能：App全局参数配置类
 */
public final class SmartConfig {
    /** 错误码相关字段名 */
    public final static String[] ERRORCODE_LIST = {"code", "errorCode", "errorcode", "errcode", "errCode", "error", "traceId", "$traceId", "reqFlag", "errData"};
}
