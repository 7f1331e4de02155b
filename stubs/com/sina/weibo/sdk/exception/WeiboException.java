/*
 * Stand-in for the Weibo SDK (vendor jar, not served by any registry): a failed request, with the HTTP
 * status code when the server answered (-1 otherwise).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(String message) {
        this(message, -1);
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public WeiboException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
        this.statusCode = -1;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
