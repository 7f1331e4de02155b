/*
 * Routes the outcome of a verify request into helper calls that notify a TokenResultListener and
 * fill in a MonitorStruct, always using the helper's access$13700 processor. Errors record cache
 * "false" and the carrier's failure data, then go to access$13300. Successes record the cache
 * string and the converted "8000" code, then go to access$12600 with resultInfo. Both handlers run
 * only when guard.d() is true, and any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.d;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperVerifyCallback implements RequestCallback {
    final c guard;

    final MonitorStruct struct;

    final String resultInfo;

    final TokenResultListener listener;

    final String failureInfo;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperVerifyCallback(PhoneNumberAuthHelper helper, c guard, MonitorStruct struct, String resultInfo, TokenResultListener listener, String failureInfo, String requestTag) {
        this.helper = helper;
        this.guard = guard;
        this.struct = struct;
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
            PhoneNumberAuthHelper.access$13300(helper, result.b(), result.c(), result.g(), failureInfo, listener, PhoneNumberAuthHelper.access$13700(helper), struct, requestTag);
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
            struct.setAuthSdkCode(PhoneNumberAuthHelper.access$13700(helper).convertCode("8000"));
            // This is the same access$12600 call, with the same fixed true, true and "" arguments,
            // that the pre-login success path makes.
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
