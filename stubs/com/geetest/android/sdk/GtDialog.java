/*
 * Stand-in for the old Geetest captcha dialog as customised for this app (vendor jar, not served by any
 * registry). It shows no puzzle: once the caller has set its listener, it answers on the main looper
 * gtCallReady(true) and then gtResult(true, {"geetest_challenge", "geetest_validate", "geetest_seccode"}),
 * as for a solved captcha, where geetest_validate is the lower-case hex MD5 of the challenge and
 * geetest_seccode is the validate followed by "|jordan". A test's own call to setPassed(false) makes it
 * answer gtResult(false, "") instead.
 */
package com.geetest.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GtDialog extends Dialog {

    public interface GtListener {
        void gtResult(boolean success, String result);

        void gtCallClose();

        void gtCallReady(Boolean status);
    }

    private static volatile boolean passed = true;

    private final String gt;
    private final String challenge;
    private final boolean success;
    private GtListener listener;
    private boolean answered;

    public GtDialog(Context context, int theme, String gt, String challenge, boolean success, boolean isNeedShow) {
        super(context, usableTheme(context, theme));
        this.gt = gt;
        this.challenge = challenge;
        this.success = success;
    }

    /** The caller's theme when the app has it, else the default dialog theme (the dialog is never drawn). */
    private static int usableTheme(Context context, int theme) {
        try {
            context.getResources().getResourceName(theme);
            return theme;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Only for a test: whether the captcha counts as solved (default true). */
    public static void setPassed(boolean value) {
        passed = value;
    }

    public void setGtListener(GtListener gtListener) {
        this.listener = gtListener;
        if (answered || gtListener == null) {
            return;
        }
        answered = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        });
    }

    private void answer() {
        GtListener l = listener;
        if (l == null) {
            return;
        }
        boolean ok = success && challenge != null && challenge.length() > 0;
        l.gtCallReady(Boolean.valueOf(ok));
        if (!ok) {
            return;
        }
        if (!passed) {
            l.gtResult(false, "");
            return;
        }
        String validate = Geetest.md5Hex(challenge);
        JSONObject result = new JSONObject();
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|jordan");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        l.gtResult(true, result.toString());
    }
}
