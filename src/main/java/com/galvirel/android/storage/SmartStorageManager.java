/*
 * Reads and writes string values in the app's default SharedPreferences, either as plain text with
 * setProperty and getProperty or encrypted through EncryptUtils with persistProperty and
 * readProperty. The pairs must match: a value written by persistProperty has to be read back with
 * readProperty, and one written by setProperty with getProperty. Each method catches its own
 * exceptions, so failures show up only as printed stack traces or null results.
 */
package com.galvirel.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galvirel.android.encryption.EncryptUtils;

/**
 * 此类用途：本地存储管理类，主要维护的sharePrefence 用来存取值<p>
 */
public class SmartStorageManager {
	/**
	 * 存取
	 * @param key
	 * @param value
	 * @param context
	 */
	public static void setProperty(String key, String value, Context context) {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor e = sp.edit();
			e.putString(key, value);
			// commit writes synchronously, blocking the calling thread until the write ends.
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String getProperty(String key, Context context) {
		// Stays null when the key is absent or reading fails.
		String value = null;
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			value = sp.getString(key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	public static void persistProperty(String key, String password, Context context) {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor e = sp.edit();
			// Null or empty values are stored as they are, without encryption.
			if(!TextUtils.isEmpty(password))
				password= EncryptUtils.encrypt(password);
			e.putString(key, password);
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String readProperty(String key, Context context) {
		String password = null;
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			password = sp.getString(key, null);
			// A stored value is decrypted only when present. A missing key, or any failure in
			// decrypt, returns null.
			if (null != password)
				password = EncryptUtils.decrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
			password = null;
		}
		return password;
	}
}
