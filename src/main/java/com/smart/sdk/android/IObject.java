package com.smart.sdk.android;

/**
 * Single-method result callback; the value is passed as a plain Object, so the receiver must cast
 * it to the type it expects.
 */
public interface IObject {
    /**
     * 结果回调
     *
     * @param t
     */
    void callback(Object t);
}
