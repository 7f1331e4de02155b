package com.valvivik.idss.framework.sdk.enums;

/**
 * States of a security check pass.
 */
public enum SecurityStateType {
    /** 准备状态 */
    PREPARE,
    /** 完成状态 */
    DONE,
    /** 错误状态 */
    ERROR
}
