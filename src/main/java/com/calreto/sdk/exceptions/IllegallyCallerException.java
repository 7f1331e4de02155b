package com.calreto.sdk.exceptions;

/**
 * 非法调用异常
 */
public class IllegallyCallerException extends Exception {
}
