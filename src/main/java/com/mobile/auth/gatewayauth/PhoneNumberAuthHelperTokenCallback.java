/*
 * Routes the outcome of a token request to the helper using the processor supplied at
 * construction. Errors record cache "false" and the carrier's failure data, then go to
 * access$13100 with the d result's b(), c() and g() values. Successes record the result's e() as
 * text, then go to access$12900 with the result's d() value. Both paths run only when guard.d() is
 * true, and any Throwable, including a failed cast to d, goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.d;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperTokenCallback implements RequestCallback {
    final c guard;

    final MonitorStruct struct;

    final ResultCodeProcessor processor;

    final TokenResultListener listener;

    final String requestTag;

    final String failureInfo;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperTokenCallback(PhoneNumberAuthHelper helper, c guard, MonitorStruct struct, ResultCodeProcessor processor, TokenResultListener listener, String requestTag, String failureInfo) {
        this.helper = helper;
        this.guard = guard;
        this.struct = struct;
        this.processor = processor;
        this.listener = listener;
        this.requestTag = requestTag;
        this.failureInfo = failureInfo;
    }

    public void handleError(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            struct.setCache("false");
            struct.setCarrierFailedResultData(result.d());
            PhoneNumberAuthHelper.access$13100(helper, result.b(), result.c(), result.g(), failureInfo, listener, processor, struct, requestTag);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    public void handleSuccess(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            // The cache value comes from the d result through String.valueOf, while the pre-login
            // and verify callbacks store their String success value directly.
            struct.setCache(String.valueOf(result.e()));
            // This callback's own processor is passed here; the login-token success path passes
            // the helper's access$13700 processor instead.
            PhoneNumberAuthHelper.access$12900(helper, true, processor, struct, result.d(), listener, requestTag);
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
            handleSuccess((d) result);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
