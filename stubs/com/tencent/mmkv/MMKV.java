/*
 * Replacement for MMKV (com.tencent:mmkv is served, but its native store can't load on the JVM under
 * Robolectric). Same called members, backed by SharedPreferences: each store id is the preferences file
 * "mmkv_<id>" of the context given to initialize. Values are strings, as the app writes them.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Returns the folder the stores live in. */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        // Real MMKV returns files/mmkv; this gives the shared_prefs folder.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // mode is ignored here; real MMKV honours MULTI_PROCESS_MODE.
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return prefs.edit().remove(key).commit();
        }
        return prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        Object v = prefs.getAll().get(key);
        return v == null ? null : String.valueOf(v);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.toArray(new String[0]);
    }

    public long count() {
        return prefs.getAll().size();
    }
}
