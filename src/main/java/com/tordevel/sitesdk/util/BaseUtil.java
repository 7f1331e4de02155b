/*
 * Static string helpers. One pair makes a reversible encoding: the text is URL-encoded as UTF-8
 * and then Base64-encoded, and the second method undoes both steps. The other two compute MD5 and
 * SHA-1 digests as lowercase hex. Failures yield null from the encoding pair and an empty string
 * from the digests.
 */
package com.tordevel.sitesdk.util;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class BaseUtil {

    /**
     * 加密算法，先urlencode一次再转Base64密文
     */
    public static String encrypt(String str) {
        // Remains null if encoding throws, for example on null input, because the catch block is
        // empty.
        String encodeStr = null;
        try {
            String enCodeStr = URLEncoder.encode(str, "utf-8");
            // NO_WRAP keeps the output on one line. For example, "a b" becomes "a+b" and then
            // "YSti".
            encodeStr = Base64.encodeToString(enCodeStr.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }

        return encodeStr;
    }

    /**
     * 解密算法
     */
    public static String decrypt(String str) {
        String decodeStr = null;
        try {
            // Expects NO_WRAP Base64 as produced by encrypt; malformed Base64 or bad percent
            // escapes throw and leave the result null.
            byte[] bt = Base64.decode(str, Base64.NO_WRAP);
            decodeStr = URLDecoder.decode(new String(bt), "utf-8");
        } catch (Exception e) {
        }

        return decodeStr;
    }

    private static String toHexStr(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        try {
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF maps negative bytes into 0–255, and single digits are
                // zero-padded so each byte gives exactly two characters; byte 0x0A becomes "0a".
                String hex = Integer.toHexString(0xFF & hash[i]);
                if (hex.length() == 1) {
                    hexString.append('0').append(hex);
                } else {
                    hexString.append(hex);
                }
            }
        } catch (Exception e) {
        }
        return hexString.toString();
    }

    /**
     * 获取MD5
     */
    public static String MD5(String content) {
        // Null or empty input returns "" without hashing, the same value returned when the digest
        // fails; SHA1 below follows the same rule.
        if (content == null || content.length() == 0) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(content.getBytes("UTF-8"));
            byte[] md5 = md.digest();
            return toHexStr(md5);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取SHA1
     */
    public static String SHA1(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bs = content.getBytes("UTF-8");
            digest.update(bs, 0, bs.length);
            byte[] sha1 = digest.digest();
            return toHexStr(sha1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
