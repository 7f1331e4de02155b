/*
 * Stand-in for the carrier one-click login SDK (number-auth AAR, not served by any registry): the answer
 * to PhoneNumberAuthHelper.getLoginMaskPhone (the masked number, or why there is none).
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo info);

    void onGetFailed(String result);
}
