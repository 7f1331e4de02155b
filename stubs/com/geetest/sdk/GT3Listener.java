/*
 * Stand-in for the Geetest GT3 captcha SDK (vendor AAR, not served by any registry): the callbacks of one
 * captcha run, in the order GT3GeetestUtils calls them.
 */
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The user pressed the captcha button: the app fetches the API1 parameters and calls getGeetest. */
    public abstract void onButtonClick();

    public abstract void onDialogReady(String duration);

    /** 1 when the captcha was solved, 0 when not. */
    public abstract void onReceiveCaptchaCode(int code);

    /** The solved captcha's JSON (geetest_challenge, geetest_validate, geetest_seccode). */
    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
