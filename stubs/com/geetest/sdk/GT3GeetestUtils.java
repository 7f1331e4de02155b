/*
 * Stand-in for the Geetest GT3 captcha SDK (vendor AAR, not served by any registry). It shows no puzzle.
 * startCustomFlow: onDialogReady, then onButtonClick at once (as if the user pressed the captcha button),
 * so the app fetches the API1 parameters and hands them over with setApi1Json + getGeetest. getGeetest then
 * answers from those parameters: with a challenge in them ({"errCode":0,"data":{"challenge":..}} or the
 * challenge at top level) the captcha counts as solved: onReceiveCaptchaCode(1), then onDialogResult with
 * geetest_challenge = that challenge, geetest_validate = lower-case hex MD5 of it, geetest_seccode =
 * validate + "|jordan". Without one (or errCode not 0) it fails: onReceiveCaptchaCode(0), onFailed. A
 * test's own call to setPassed(false) makes it fail too. showSuccessDialog reports onSuccess; the dialog
 * calls only track whether the (invisible) dialog is up.
 */
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class GT3GeetestUtils {

    private static volatile boolean passed = true;

    private final Context context;
    private GT3ConfigBean config;
    private boolean dialogUp;
    private String lastResult;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    /** Only for a test: whether the captcha counts as solved (default true). */
    public static void setPassed(boolean value) {
        passed = value;
    }

    public void init(GT3ConfigBean configBean) {
        this.config = configBean;
    }

    public void startCustomFlow() {
        GT3Listener l = listener();
        dialogUp = true;
        l.onDialogReady("0");
        l.onButtonClick();
    }

    public void getGeetest() {
        GT3Listener l = listener();
        JSONObject api1 = config.getApi1Json();
        String challenge = null;
        if (api1 != null && api1.optInt("errCode", 0) == 0) {
            JSONObject data = api1.optJSONObject("data");
            challenge = data != null ? data.optString("challenge", null) : null;
            if (challenge == null) {
                challenge = api1.optString("challenge", null);
            }
        }
        if (challenge == null || challenge.length() == 0) {
            l.onReceiveCaptchaCode(0);
            l.onFailed(new GT3ErrorBean("_api1", "API1 parameters carry no challenge", ""));
            return;
        }
        if (!passed) {
            l.onReceiveCaptchaCode(0);
            l.onFailed(new GT3ErrorBean("_captcha", "captcha not solved", challenge));
            return;
        }
        String validate = md5Hex(challenge);
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        lastResult = result.toString();
        l.onReceiveCaptchaCode(1);
        l.onDialogResult(lastResult);
    }

    public void dismissGeetestDialog() {
        dialogUp = false;
    }

    public void showSuccessDialog() {
        dialogUp = false;
        listener().onSuccess(lastResult);
    }

    public void showFailedDialog() {
        dialogUp = false;
    }

    private GT3Listener listener() {
        if (config == null || config.getListener() == null) {
            throw new IllegalStateException("GT3GeetestUtils.init(config with a listener) must run first");
        }
        return config.getListener();
    }

    private static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
