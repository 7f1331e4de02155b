/*
 * Outcome of a permission check: denied or granted.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum PermissionAccessStatus {
    /** 拒绝 */
    DENIED,
    /** 批准,允许 */
    GRANTED
}
