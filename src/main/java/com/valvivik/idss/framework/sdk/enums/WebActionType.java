/*
 * Two web action kinds: initialisation and collection.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum  WebActionType {
    INIT,
    COLLECT
}
