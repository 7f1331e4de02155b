/*
 * Stand-in for the WeChat open SDK (vendor jar, not served by any registry). WeChat is not installed here:
 * the handle it makes hands no request over (sendReq answers false), it only keeps the requests it was
 * given, in memory (getSentRequests reads them back).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    /**
     * appId and checkSignature go unused here; the SDK uses both.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (SENT) {
                    SENT.add(req);
                }
                return false;
            }
        };
    }

    /** Read-back of the requests the app tried to send. */
    public static List<BaseReq> getSentRequests() {
        synchronized (SENT) {
            return new ArrayList<BaseReq>(SENT);
        }
    }
}
