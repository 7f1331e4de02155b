/*
 * States of a collection run: preparing, done, or failed.
 */
package com.valvivik.idss.framework.sdk.enums;

public enum  CollectStateType {
    PREPARE,DONE,ERROR
}
