/*
 * Two decision kinds the SDK distinguishes: keyboard and captcha verification.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum DecisionType {
    KEYBOARD,
    CAPTCHA_VERIFY
}
