/*
 * Stand-in for the carrier one-click login SDK (number-auth AAR, not served by any registry): the answer
 * to PhoneNumberAuthHelper.getLoginToken, a JSON string with "code" (and "token" on success).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
