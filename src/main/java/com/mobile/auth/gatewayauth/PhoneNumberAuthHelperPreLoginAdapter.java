/*
 * Converts TokenResultListener calls into PreLoginResultListener calls tagged with the requestKey
 * given at construction. onTokenSuccess drops the token and passes only requestKey, onTokenFailed
 * passes requestKey along with the failure string, and any Throwable from the listener goes to
 * a.a.
 */
package com.mobile.auth.gatewayauth;

class PhoneNumberAuthHelperPreLoginAdapter implements TokenResultListener {
    final PhoneNumberAuthHelper helper;

    final PreLoginResultListener listener;

    final String requestKey;

    PhoneNumberAuthHelperPreLoginAdapter(PhoneNumberAuthHelper helper, PreLoginResultListener listener, String requestKey) {
        this.helper = helper;
        this.listener = listener;
        this.requestKey = requestKey;
    }

    @Override
    public void onTokenSuccess(String token) {
        try {
            listener.onTokenSuccess(requestKey);
        } catch (Throwable e) {
            a.a(e);
        }

    }

    @Override
    public void onTokenFailed(String result) {
        try {
            listener.onTokenFailed(requestKey, result);
        } catch (Throwable e) {
            a.a(e);
        }

    }
}
