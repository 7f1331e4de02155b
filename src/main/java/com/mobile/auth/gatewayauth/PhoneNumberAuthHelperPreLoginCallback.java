/*
 * Turns the outcome of a pre-login request into helper calls that notify a TokenResultListener and
 * fill in a MonitorStruct. Errors record cache "false" and the carrier's failure data, then go to
 * access$12400 with the result's b(), c() and g() values and this callback's own processor.
 * Successes record the cache string and the converted "8000" code, then go to access$12600 with
 * resultInfo. Both handlers act only when guard.d() is true, and any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.d;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperPreLoginCallback implements RequestCallback {
    final c guard;

    final MonitorStruct struct;

    final ResultCodeProcessor processor;

    final String resultInfo;

    final TokenResultListener listener;

    final String failureInfo;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperPreLoginCallback(PhoneNumberAuthHelper helper, c guard, MonitorStruct struct, ResultCodeProcessor processor, String resultInfo, TokenResultListener listener, String failureInfo, String requestTag) {
        this.helper = helper;
        this.guard = guard;
        this.struct = struct;
        this.processor = processor;
        this.resultInfo = resultInfo;
        this.listener = listener;
        this.failureInfo = failureInfo;
        this.requestTag = requestTag;
    }

    public void handleError(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            struct.setCache("false");
            struct.setCarrierFailedResultData(result.d());
            // This uses the processor passed at construction, not the helper's access$13700
            // processor that the verify and login-token error paths use.
            PhoneNumberAuthHelper.access$12400(helper, result.b(), result.c(), result.g(), failureInfo, listener, processor, struct, requestTag);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    public void handleSuccess(String cache) {
        try {
            if (!guard.d()) {
                return;
            }

            struct.setCache(cache);
            struct.setAuthSdkCode(processor.convertCode("8000"));
            // The two true flags and the empty string are the same for every pre-login success;
            // only resultInfo, struct and listener change from one request to the next.
            PhoneNumberAuthHelper.access$12600(helper, true, true, "", resultInfo, struct, listener);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    @Override
    public void onError(Object result) {
        try {
            handleError((d) result);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    @Override
    public void onSuccess(Object result) {
        try {
            handleSuccess((String) result);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
