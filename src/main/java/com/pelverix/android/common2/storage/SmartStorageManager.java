package com.pelverix.android.common2.storage;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's key/value store: com.galvirel.android.storage.SmartStorageManager (set/getProperty plain,
 * persist/readProperty encrypted, over the default SharedPreferences), plus removeProperty, which drops
 * the key whichever way it was written.
 */
public class SmartStorageManager extends com.galvirel.android.storage.SmartStorageManager {

    public static void removeProperty(String key, Context context) {
        try {
            // Both the plain and the encrypted form live under this key in the default
            // preferences, so one remove drops either. Failures are only printed.
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
