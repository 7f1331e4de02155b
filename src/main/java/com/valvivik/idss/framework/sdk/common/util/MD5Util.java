package com.valvivik.idss.framework.sdk.common.util;

import com.valvivik.idss.framework.sdk.MsecContext;

import java.security.MessageDigest;

/**
 * MD5 摘要（十六进制）；upperCase 为 true 时用大写
 */
public class MD5Util {

    public static String encode(MsecContext mc, String str, boolean upperCase) {
        if (str == null) {
            return null;
        }
        try {
            // Uses UTF-8 bytes, so the same text hashes the same whatever the device's default
            // charset.
            return encodeBytes(mc, str.getBytes("UTF-8"), upperCase);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeBytes(MsecContext mc, byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return null;
        }
        try {
            String hex = byteToHexString(MessageDigest.getInstance("MD5").digest(bytes));
            return upperCase ? hex.toUpperCase() : hex;
        } catch (Exception e) {
            // Any failure gives null, the same as null input.
            return null;
        }
    }

    public static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // b & 0xff stops sign extension, so each byte gives exactly two digits: -1 gives
                // "ff" and 10 gives "0a". A 16-byte MD5 digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }
}
