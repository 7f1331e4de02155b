/*
 * Stand-in for the carrier one-click login SDK (number-auth AAR, not served by any registry). Sign-in
 * refuses: there is no carrier gateway here, so checkEnvAvailable answers false, and getLoginMaskPhone /
 * getLoginToken answer on the main looper with onGetFailed / onTokenFailed and the JSON
 * {"code":"600008","msg":...}; the app then falls back to its SMS login, as its own code does.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    /** The code of every refusal: no carrier gateway can be reached. */
    public static final String CODE_ENV_UNAVAILABLE = "600008";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String authSDKInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginMaskPhone(int timeoutMillis, final OnLoginPhoneListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetFailed(refusal());
            }
        });
    }

    public void getLoginToken(int timeoutMillis, final TokenResultListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(refusal());
            }
        });
    }

    private static String refusal() {
        JSONObject o = new JSONObject();
        try {
            o.put("code", CODE_ENV_UNAVAILABLE);
            o.put("msg", "no carrier gateway: mobile network unavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }
}
