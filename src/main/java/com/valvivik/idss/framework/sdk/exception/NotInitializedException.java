/*
 * Checked exception with a fixed message, which callers must declare or catch.
 */
package com.valvivik.idss.framework.sdk.exception;

public class NotInitializedException extends Exception {
    public NotInitializedException() {
        super("not initializer");
    }
}
