/*
 * Runnable that ends a verify request with a timeout through the same access$13300 call the verify
 * error path uses. It passes code "600015", a fixed message and a utils.b.a payload together with
 * the helper's access$13700 processor. It then logs the code, the message and the struct's action
 * through access$13500. Any Throwable goes to a.a.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperVerifyTimeout implements Runnable {
    final String failureInfo;

    final TokenResultListener listener;

    final MonitorStruct struct;

    final String requestTag;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperVerifyTimeout(PhoneNumberAuthHelper helper, String failureInfo, TokenResultListener listener, MonitorStruct struct, String requestTag) {
        this.helper = helper;
        this.failureInfo = failureInfo;
        this.listener = listener;
        this.struct = struct;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.access$13300(helper, "600015", "\u8bf7\u6c42\u8d85\u65f6", com.mobile.auth.gatewayauth.utils.b.a("600015", "\u8bf7\u6c42\u8d85\u65f6"), failureInfo, listener, PhoneNumberAuthHelper.access$13700(helper), struct, requestTag);
            PhoneNumberAuthHelper.access$13500(helper).e("justVerify errorCode = ", "600015", "; errorMsg = ", "\u8bf7\u6c42\u8d85\u65f6", "; action = ", struct.getAction());
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
