package com.pelverix.android.common2.encryption;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and the local-storage cipher of the app's common library.
 * <p>
 * encrypt/decrypt use AES-256 in GCM mode with a random 12-byte IV per value; the text form is
 * Base64(iv || ciphertext+tag). The key is made at random on first use on each install and kept in
 * the app's private preferences file {@link #KEY_FILE}; every encrypted store of the app
 * (SmartStorageManager.persist/readProperty, StorageUtils, ExternalStorageManager) uses this one key.
 */
public class EncryptUtils {

    static final String KEY_FILE = "com.pelverix.android.common2.encryption";
    private static final String KEY_NAME = "storage_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM's 12-byte IV. decrypt takes exactly this many leading bytes as the IV, so changing the
     * length makes every stored value unreadable.
     */
    private static final int IV_LENGTH = 12;
    /**
     * 128-bit authentication tag, which doFinal appends to the ciphertext. A changed byte or a
     * wrong key makes decrypt throw instead of returning text.
     */
    private static final int TAG_BITS = 128;

    /**
     * Set once by key(...) and read under its lock. Later calls ignore their context argument.
     */
    private static SecretKey sKey;

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" for null or on failure.
     */
    public static String stringToMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masks the sign so byte -1 gives "ff", not "ffffffff".
                int v = b & 0xff;
                // Pads single digits (0x0a gives "0a"), so the result is always 32 hex chars.
                if (v < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Encrypts with the install's key (the application context is looked up). */
    public static String encrypt(String plain) throws GeneralSecurityException {
        return encrypt(null, plain);
    }

    /** Decrypts text made by encrypt; throws on a wrong key or altered text. */
    public static String decrypt(String encrypted) throws GeneralSecurityException {
        return decrypt(null, encrypted);
    }

    public static String encrypt(Context context, String plain) throws GeneralSecurityException {
        // Null maps to null. An empty string still encrypts: 12 IV + 0 + 16 tag bytes.
        if (plain == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV for each value: reusing one IV under the same GCM key breaks its
        // confidentiality.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, iv));
        byte[] ct = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Layout iv || ciphertext+tag. For example, 5 plaintext bytes give 12 + 5 + 16 = 33 bytes
        // before Base64.
        byte[] out = new byte[iv.length + ct.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(ct, 0, out, iv.length, ct.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String encrypted) throws GeneralSecurityException {
        if (encrypted == null) {
            return null;
        }
        byte[] all;
        try {
            all = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not an encrypted value", e);
        }
        // A value no longer than the IV holds no ciphertext. A remainder shorter than the tag
        // fails in doFinal instead.
        if (all.length <= IV_LENGTH) {
            throw new GeneralSecurityException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read from the first 12 bytes in place. doFinal checks the tag over the rest
        // before returning any plaintext.
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so two first callers can't each make and store a different key.
     */
    private static synchronized SecretKey key(Context context) throws GeneralSecurityException {
        if (sKey != null) {
            return sKey;
        }
        // A null context falls back to the process's current application. If getApplicationContext
        // gives null, the given context is used.
        Context app = context != null ? context.getApplicationContext() : currentApplication();
        if (app == null && context != null) {
            app = context;
        }
        if (app == null) {
            throw new GeneralSecurityException("no application context for the storage key");
        }
        SharedPreferences sp = app.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_NAME, null);
        byte[] raw;
        if (stored != null) {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            // commit() writes synchronously, so the key is on disk before any value is encrypted
            // with it. Losing it leaves every stored value unreadable.
            sp.edit().putString(KEY_NAME, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        }
        sKey = new SecretKeySpec(raw, "AES");
        return sKey;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            // Reflective lookup. Any failure gives null, which key() turns into a
            // GeneralSecurityException.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
