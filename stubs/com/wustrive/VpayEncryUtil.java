/*
 * Replacement for the payment protocol's encoding (com.wustrive, a vendor jar that no registry serves),
 * shared by the app and stubs/backend. client(json) gives {data, md5}: data is the JSON's UTF-8 bytes in
 * Base64 (RFC 4648, no line breaks), md5 the lower-case hex MD5 of those same UTF-8 bytes. server(data, md5)
 * is the backend's side: it gives the JSON back, or null when data does not decode or md5 does not match.
 */
package com.wustrive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class VpayEncryUtil {

    public static String[] client(String json) {
        byte[] plain = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
        return new String[]{Base64.getEncoder().encodeToString(plain), md5Hex(plain)};
    }

    public static String server(String data, String md5) {
        if (data == null || md5 == null) {
            return null;
        }
        byte[] plain;
        try {
            plain = Base64.getDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!md5Hex(plain).equalsIgnoreCase(md5.trim())) {
            return null;
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static String md5Hex(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
