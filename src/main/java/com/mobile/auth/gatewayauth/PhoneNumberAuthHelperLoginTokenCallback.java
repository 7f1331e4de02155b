/*
 * Routes the outcome of a login-token request to the helper. Errors go to access$12500 with the d
 * result's fields and the helper's access$13700 processor; successes go to access$12800 with the
 * result's d() value. Both paths first record a cache value on the MonitorStruct and run only when
 * guard.d() is true. The Object results are cast to d, and any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.d;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperLoginTokenCallback implements RequestCallback {
    final c guard;

    final MonitorStruct struct;

    final TokenResultListener listener;

    final String requestTag;

    final String failureInfo;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperLoginTokenCallback(PhoneNumberAuthHelper helper, c guard, MonitorStruct struct, TokenResultListener listener, String requestTag, String failureInfo) {
        this.helper = helper;
        this.guard = guard;
        this.struct = struct;
        this.listener = listener;
        this.requestTag = requestTag;
        this.failureInfo = failureInfo;
    }

    public void handleError(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            // No carrier failure data is set on the struct on this path; result.d() is passed as
            // an argument to access$12500 instead.
            struct.setCache("false");
            PhoneNumberAuthHelper.access$12500(helper, result.b(), result.c(), result.d(), result.g(), failureInfo, listener, PhoneNumberAuthHelper.access$13700(helper), struct, requestTag);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    public void handleSuccess(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            // The cache text comes from the d result itself through String.valueOf, not from a
            // plain String success value.
            struct.setCache(String.valueOf(result.e()));
            PhoneNumberAuthHelper.access$12800(helper, true, listener, PhoneNumberAuthHelper.access$13700(helper), result.d(), struct, requestTag);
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
