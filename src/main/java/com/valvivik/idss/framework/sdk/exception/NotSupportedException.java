/*
 * Unchecked exception with a fixed message, so throwing code needs no throws clause.
 */
package com.valvivik.idss.framework.sdk.exception;

public class NotSupportedException extends RuntimeException {
    public NotSupportedException() {
        super("not support");
    }
}
