/*
 * Unchecked exception for HTTP failures, with message and cause constructors.
 */
package com.smart.sdk.android.http.exception;

public class HttpException extends RuntimeException {
    public HttpException() {
    }

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
