package com.pelverix.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverix.android.common2.encryption.EncryptUtils;

/**
 * Encrypted key/value store with namespaces: each namespace is its own private SharedPreferences
 * file, values are encrypted with EncryptUtils (AES-GCM, the install's key). The forms without a
 * namespace use {@link #DEFAULT_NAMESPACE}. This is a different store from SmartStorageManager.
 */
public class StorageUtils {

    /**
     * Also the file name of the default SharedPreferences file; changing it leaves values stored
     * under the old name unreadable here.
     */
    public static final String DEFAULT_NAMESPACE = "com.pelverix.android.storage";

    public static boolean putEncryptString(Context context, String key, String value) {
        return putEncryptString(context, DEFAULT_NAMESPACE, key, value);
    }

    /** Stores value encrypted under namespace/key; a null value removes the key. True on success. */
    public static boolean putEncryptString(Context context, String namespace, String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs(context, namespace).edit();
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, EncryptUtils.encrypt(context, value));
            }
            // commit() writes synchronously and returns whether the write reached storage; that
            // result is returned as is.
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getDecryptString(Context context, String key) {
        return getDecryptString(context, DEFAULT_NAMESPACE, key);
    }

    /** The decrypted value, or null when absent or unreadable. */
    public static String getDecryptString(Context context, String namespace, String key) {
        try {
            String stored = prefs(context, namespace).getString(key, null);
            // A decrypt failure lands in the catch and gives null, the same as a missing key.
            return stored == null ? null : EncryptUtils.decrypt(context, stored);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as putEncryptString with a null value, but the commit result is dropped.
     */
    public static void remove(Context context, String namespace, String key) {
        try {
            prefs(context, namespace).edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context, String namespace) {
        // Null and "" both fall back to the default namespace, so they share one file.
        String name = namespace == null || namespace.length() == 0 ? DEFAULT_NAMESPACE : namespace;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
