/*
 * Runnable that, when run, sends the wrapped RequestCallback an error built by d.a from code
 * "600015" and a fixed message, and hands any Throwable to a.a instead of letting it escape.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.d;

class PhoneNumberAuthHelperCallbackTimeout implements Runnable {
    final RequestCallback callback;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperCallbackTimeout(PhoneNumberAuthHelper helper, RequestCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onError(d.a("600015", "\u8bf7\u6c42\u8d85\u65f6"));
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
