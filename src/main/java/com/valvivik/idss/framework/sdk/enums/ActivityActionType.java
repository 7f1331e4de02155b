/*
 * Activity-level actions the SDK can request; only a permission request is defined.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum ActivityActionType {
    /** 申请权限动作 */
    REQUEST_PERMISSION
}
