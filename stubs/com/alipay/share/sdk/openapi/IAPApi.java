/*
 * Stand-in for the Alipay share SDK (vendor jar, not served by any registry): the handle to the Alipay app.
 */
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    /** Opens the Alipay app; false when it could not be opened. */
    boolean openZFBApp();
}
