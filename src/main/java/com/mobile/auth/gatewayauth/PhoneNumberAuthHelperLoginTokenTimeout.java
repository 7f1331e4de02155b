/*
 * Runnable that ends a login-token request with a timeout. It passes code "600015", a fixed
 * message, an empty string in the slot where the callback passes result.d(), and a payload from
 * utils.b.a to access$12500, then logs through access$13500. Any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperLoginTokenTimeout implements Runnable {
    final String failureInfo;

    final TokenResultListener listener;

    final MonitorStruct struct;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperLoginTokenTimeout(PhoneNumberAuthHelper helper, String failureInfo, TokenResultListener listener, MonitorStruct struct, String requestTag) {
        this.helper = helper;
        this.failureInfo = failureInfo;
        this.listener = listener;
        this.struct = struct;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        try {
            // Reports "600015" through the same path as PhoneNumberAuthHelperLoginTokenCallback errors,
            // using the helper's default processor.
            PhoneNumberAuthHelper.access$12500(helper, "600015", "\u8bf7\u6c42\u8d85\u65f6", "", com.mobile.auth.gatewayauth.utils.b.a("600015", "\u8bf7\u6c42\u8d85\u65f6"), failureInfo, listener, PhoneNumberAuthHelper.access$13700(helper), struct, requestTag);
            // If access$12500 throws, control jumps to the catch block and this log line is
            // skipped.
            PhoneNumberAuthHelper.access$13500(helper).e("justGetLoginToken Timeout!");
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
