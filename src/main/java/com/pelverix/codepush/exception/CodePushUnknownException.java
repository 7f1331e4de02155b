package com.pelverix.codepush.exception;

/**
 * An update step failed in a way the client cannot recover from (short download, IO close error).
 */
public class CodePushUnknownException extends RuntimeException {
    public CodePushUnknownException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as cause so its stack trace stays attached.
     */
    public CodePushUnknownException(String message, Throwable cause) {
        super(message, cause);
    }
}
