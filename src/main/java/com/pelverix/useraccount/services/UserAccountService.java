package com.pelverix.useraccount.services;

import android.content.Context;

import com.pelverix.android.common2.storage.SmartStorageManager;

import org.json.JSONObject;

/**
 * The signed-in user: the login answer's user object, kept encrypted under "KEY_USER" in
 * SmartStorageManager (where the RN and Cordova storage bridges also read it with readProperty).
 */
public class UserAccountService {

    public static final String KEY_USER = "KEY_USER";

    private static UserAccountService instance;

    public static synchronized UserAccountService getInstance() {
        if (instance == null) {
            instance = new UserAccountService();
        }
        return instance;
    }

    /** The saved user, or null when nobody is signed in (or the saved text is not a JSON object). */
    public JSONObject getUser(Context context) {
        String json = SmartStorageManager.readProperty(KEY_USER, context);
        // Empty text counts as signed out, the same as a missing value.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Text that is not a JSON object gives null, as for no user.
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the user object, replacing the saved one. */
    public void saveOrUpdateUser(Context context, JSONObject user) {
        // A null user is ignored, so it cannot sign out; use clearUser for that.
        if (user == null) {
            return;
        }
        // The key is shared with the RN and Cordova bridges; renaming it hides the user from them.
        SmartStorageManager.persistProperty(KEY_USER, user.toString(), context);
    }

    public void clearUser(Context context) {
        SmartStorageManager.removeProperty(KEY_USER, context);
    }

    /** Signs the user out on this device (the saved user is cleared). */
    public void logout(Context context) {
        clearUser(context);
    }
}
