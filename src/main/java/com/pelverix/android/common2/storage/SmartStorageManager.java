package com.pelverix.android.common2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelverix.android.common2.encryption.EncryptUtils;

/**
 * The app's key/value store over the default SharedPreferences (the same file as the look-alike
 * com.galvirel.android.storage.SmartStorageManager).
 * <ul>
 * <li>setProperty/getProperty keep the value as plain text;</li>
 * <li>persistProperty/readProperty keep it encrypted (EncryptUtils: AES-GCM with the install's key),
 * so a key written with persistProperty reads back only through readProperty;</li>
 * <li>removeProperty drops the key whichever way it was written.</li>
 * </ul>
 */
public class SmartStorageManager {

    public static void setProperty(String key, String value, Context context) {
        try {
            prefs(context).edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(String key, Context context) {
        try {
            return prefs(context).getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the value encrypted. Null and "" are stored as given (nothing to hide).
     */
    public static void persistProperty(String key, String value, Context context) {
        try {
            String stored = value;
            if (value != null && value.length() > 0) {
                stored = EncryptUtils.encrypt(context, value);
            }
            prefs(context).edit().putString(key, stored).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a value written by persistProperty; null when absent or when it can't be decrypted
     * (for example a value that was written in plain text with setProperty).
     */
    public static String readProperty(String key, Context context) {
        try {
            String stored = prefs(context).getString(key, null);
            if (stored == null || stored.length() == 0) {
                return stored;
            }
            return EncryptUtils.decrypt(context, stored);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeProperty(String key, Context context) {
        try {
            prefs(context).edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
