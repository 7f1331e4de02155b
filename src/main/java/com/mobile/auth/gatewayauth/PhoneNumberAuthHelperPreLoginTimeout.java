/*
 * Runnable that ends a pre-login request with a timeout through the same access$12400 call the
 * pre-login error path uses. It passes code "600015", a fixed message and a payload from utils.b.a
 * where that path passes the result's b(), c() and g(). It then logs the code, the message and the
 * struct's action through access$13500. It sets no cache or carrier data on the struct itself, and
 * any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperPreLoginTimeout implements Runnable {
    final String failureInfo;

    final TokenResultListener listener;

    final ResultCodeProcessor processor;

    final MonitorStruct struct;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperPreLoginTimeout(PhoneNumberAuthHelper helper, String failureInfo, TokenResultListener listener, ResultCodeProcessor processor, MonitorStruct struct, String requestTag) {
        this.helper = helper;
        this.failureInfo = failureInfo;
        this.listener = listener;
        this.processor = processor;
        this.struct = struct;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.access$12400(helper, "600015", "\u8bf7\u6c42\u8d85\u65f6", com.mobile.auth.gatewayauth.utils.b.a("600015", "\u8bf7\u6c42\u8d85\u65f6"), failureInfo, listener, processor, struct, requestTag);
            PhoneNumberAuthHelper.access$13500(helper).e("justPreLogin errorCode = ", "600015", "; errorMsg = ", "\u8bf7\u6c42\u8d85\u65f6", "; action = ", struct.getAction());
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
