/*
 * Turns the outcome of a login-phone request into updates on a MonitorStruct and a call on the
 * outer RequestCallback. onError and onSuccess cast the raw Object to d or to String and forward
 * it to handleError or handleSuccess. Each handler does nothing unless guard.d() returns true.
 * Every step is wrapped, so any Throwable, including a failed cast, goes to a.a rather than to the
 * caller.
 */
package com.mobile.auth.gatewayauth;

import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.CacheKey;
import com.mobile.auth.gatewayauth.manager.base.d;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperLoginPhoneCallback implements RequestCallback {
    final c guard;

    final MonitorStruct struct;

    final CacheKey cacheKey;

    final ResultCodeProcessor processor;

    final RequestCallback callback;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperLoginPhoneCallback(PhoneNumberAuthHelper helper, c guard, MonitorStruct struct, CacheKey cacheKey, ResultCodeProcessor processor, RequestCallback callback) {
        this.helper = helper;
        this.guard = guard;
        this.struct = struct;
        this.cacheKey = cacheKey;
        this.processor = processor;
        this.callback = callback;
    }

    public void handleError(d result) {
        try {
            if (!guard.d()) {
                return;
            }

            // The struct records cache "false" and the carrier's failure data before the outer
            // callback receives the error.
            struct.setCache("false");
            struct.setCarrierFailedResultData(result.d());
            PhoneNumberAuthHelper.access$13500(helper).e("justGetLoginPhone failed!", JSONObject.toJSONString(result));
            callback.onError(result);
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
            // The phone info is looked up by cacheKey in the helper's access$14000 object, not
            // taken from the success value; the String result only fills the cache field. If the
            // lookup returns null, the next line throws, the exception goes to a.a, and onSuccess
            // is never called.
            LoginPhoneInfo info = PhoneNumberAuthHelper.access$14000(helper).a(cacheKey);
            struct.setPhoneNumber(info.getPhoneNumber());
            // Code "8000", after conversion by this callback's processor, is recorded before
            // success is delivered.
            struct.setAuthSdkCode(processor.convertCode("8000"));
            callback.onSuccess(info);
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
