/*
 * Unchecked exception for HTTP failures; HttpManager wraps IOExceptions in it.
 */
package com.galvirel.android.http.exception;

public class HttpException extends RuntimeException {
    public HttpException(){}

    public HttpException(Throwable throwable){
        super(throwable);
    }
}
