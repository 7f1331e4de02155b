/*
 * Two-state battery health flag: having issues or good.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum BatteryHealthType {
    /**存在问题*/
    HAVING_ISSUES,
    /**良好*/
    GOOD
}
