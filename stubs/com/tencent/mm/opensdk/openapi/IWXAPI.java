/*
 * Stand-in for the WeChat open SDK (vendor jar, not served by any registry): the handle to the WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands a request to WeChat; false when it could not be handed over. */
    boolean sendReq(BaseReq req);
}
