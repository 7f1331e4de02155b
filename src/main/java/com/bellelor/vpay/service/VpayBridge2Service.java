/*
 * Implements the bridge contract without the host app's services. getFingerprint always returns
 * one fixed string and getCityId always returns "0". Every other override has an empty body, so
 * scheme actions, payments, analytics events and lifecycle hooks have no effect, and the wxpay and
 * alipay callbacks are never invoked.
 */
package com.bellelor.vpay.service;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Vpay桥接服务
 */
public class VpayBridge2Service extends VpayBridgeService {

    @Override
    public void sysSchemeAction(Context context, JSONObject json) {

    }

    @Override
    public String getFingerprint(Context context) {
        // The same constant comes back for every context, with no lookup or storage, unlike the
        // fingerprint logic in VpayBridgeManager.
        return "D42C1B9BD17E34D5644D7E66AB56C427";
    }

    @Override
    public void wxpay(Context context, JSONObject prePayInfo, IWxpay cb) {

    }

    @Override
    public void alipay(Activity activity, String payInfo, IAlipay cb) {

    }

    @Override
    public void TCAgentONnEvent(Context context, String eventId) {

    }

    @Override
    public void TCAgentONnEvent(Context context, String eventId, String eventLabel, Map kvMap) {

    }

    @Override
    public void TCAgentOnPageStart(Context context, String pageName) {

    }

    @Override
    public void TCAgentOnPageEnd(Context context, String pageName) {

    }

    @Override
    public String getCityId(Context context) {
        return "0";
    }

    @Override
    public void beforeOnCreate(String uuid, String tag, String params) {

    }

    @Override
    public void afterOnResume(boolean firstRender, String uuid) {

    }

    @Override
    public void afterOnDestroy(String uuid) {

    }
}
