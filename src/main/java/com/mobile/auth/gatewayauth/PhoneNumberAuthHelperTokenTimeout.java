/*
 * Runnable that ends a token request with a timeout through the same access$13100 call the token
 * error path uses. It passes code "600015", a fixed message and a utils.b.a payload along with the
 * captured listener, processor, struct and tag, then logs through access$13500. Any Throwable goes
 * to a.a, and the log line is skipped if access$13100 throws.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperTokenTimeout implements Runnable {
    final ResultCodeProcessor processor;

    final MonitorStruct struct;

    final String failureInfo;

    final TokenResultListener listener;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperTokenTimeout(PhoneNumberAuthHelper helper, String failureInfo, TokenResultListener listener, ResultCodeProcessor processor, MonitorStruct struct, String requestTag) {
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
            PhoneNumberAuthHelper.access$13100(helper, "600015", "\u8bf7\u6c42\u8d85\u65f6", com.mobile.auth.gatewayauth.utils.b.a("600015", "\u8bf7\u6c42\u8d85\u65f6"), failureInfo, listener, processor, struct, requestTag);
            PhoneNumberAuthHelper.access$13500(helper).e("justGetToken Timeout!");
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
