/*
 * Stand-in for the old Geetest captcha SDK as customised for this app (vendor jar, not served by any
 * registry). There is no captcha server here: checkServer makes a challenge locally (gt from the app's
 * package name, a fresh random challenge each time) and answers Boolean.TRUE (server up, status 1), so the
 * caller goes on to GtDialog. A test's own call to setServerUp(false) makes it answer Boolean.FALSE with an
 * error message instead.
 */
package com.geetest.android.sdk;

import android.content.Context;

import com.smart.sdk.android.IObject;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class Geetest {

    private static volatile boolean serverUp = true;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String gt = "";
    private String challenge = "";
    private boolean success;
    private String userid = "";
    private int gtServerStatus;
    private String errorMsg = "";

    public Geetest(Context context) {
        this.context = context;
    }

    /** Only for a test: whether the captcha server counts as reachable (default true). */
    public static void setServerUp(boolean up) {
        serverUp = up;
    }

    public void checkServer(IObject callback) {
        if (serverUp) {
            String seed = context != null ? context.getPackageName() : "captcha";
            gt = md5Hex("gt:" + seed);
            byte[] nonce = new byte[16];
            RANDOM.nextBytes(nonce);
            challenge = md5Hex(gt + ":" + System.nanoTime() + ":" + toHex(nonce));
            success = true;
            userid = md5Hex("user:" + seed).substring(0, 16);
            gtServerStatus = 1;
            errorMsg = "";
        } else {
            gt = "";
            challenge = "";
            success = false;
            gtServerStatus = 0;
            errorMsg = "验证服务器连接失败，请稍后重试";
        }
        if (callback != null) {
            callback.callback(Boolean.valueOf(serverUp));
        }
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getUserid() {
        return userid;
    }

    public int getGtServerStatus() {
        return gtServerStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    static String md5Hex(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
