/*
 * Lets a PreLoginResultListener be registered where a TokenResultListener is expected, keyed by
 * the requestKey captured at construction. Exceptions thrown by the wrapped listener are caught
 * and sent to a.a, so they never reach the code that invoked the token callback.
 */
package com.mobile.auth.gatewayauth;

/**
 * Same adapter as PhoneNumberAuthHelperPreLoginAdapter: the token is discarded and requestKey is reported
 * instead.
 */
class PhoneNumberAuthHelperPreLoginAdapter2 implements TokenResultListener {
    final PreLoginResultListener listener;

    final String requestKey;

    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelperPreLoginAdapter2(PhoneNumberAuthHelper helper, PreLoginResultListener listener, String requestKey) {
        this.helper = helper;
        this.listener = listener;
        this.requestKey = requestKey;
    }

    @Override
    public void onTokenSuccess(String token) {
        try {
            listener.onTokenSuccess(requestKey);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }

    @Override
    public void onTokenFailed(String result) {
        try {
            listener.onTokenFailed(requestKey, result);
        } catch (Throwable e) {
            com.mobile.auth.gatewayauth.a.a(e);
        }

    }
}
