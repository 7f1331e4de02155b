/*
 * Stand-in for the WeChat open SDK (vendor jar, not served by any registry): the base of every request the
 * app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
