package com.valvivik.idss.framework.sdk.enums;

/**
 * Events that can start security collection.
 */
public enum SecurityTriggerType {

    /** 初始化 */
    INITIALIZER,

    /** 退出 */
    FINALIZER,

    /** 常规周期采集 */
    NORMAL,

    /** 代理 */
    PROXY,

    /** 调试模式 */
    DEBUGGABLE
}
