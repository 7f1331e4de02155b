/*
 * Run modes that pair once or cyclic execution with full or simple collection.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum RunningType {
    /**一次性执行全部*/
    RUNNING_ONCE_ALL,
    /**周期型执行全部*/
    RUNNING_CYCLE_ALL,
    /**一次性执行简要*/
    RUNNING_ONCE_SIMPLE,
    /**周期型执行简要*/
    RUNNING_CYCLE_SIMPLE
}
