package com.bellelor.android.superapp.reactnative.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * RN's AsyncStorage ("AsyncSQLiteDBStorage") kept per bundle: each app id has its own database
 * "RKStorage"+appId (the one ReactNativeManager sizes and clears), table catalystLocalStorage of
 * key and value. Every method answers its callback with (error) or (error, result), error null
 * on success.
 */
public class AsyncStorageModule extends ReactContextBaseJavaModule {

    static final String TABLE = "catalystLocalStorage";
    static final String KEY_COLUMN = "key";
    static final String VALUE_COLUMN = "value";

    private final String mAppId;
    private final StorageHelper mHelper;

    public AsyncStorageModule(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        // A null id is treated as an empty one, so the name never becomes "RKStoragenull".
        mAppId = appId == null ? "" : appId;
        mHelper = new StorageHelper(reactContext, getDatabaseName(mAppId));
    }

    /** The database of one bundle's storage. */
    public static String getDatabaseName(String appId) {
        // For example, appId "abc" gives database "RKStorageabc". ReactNativeManager must build
        // the same name.
        return "RKStorage" + appId;
    }

    @Override
    public String getName() {
        return "AsyncSQLiteDBStorage";
    }

    /** It stands in for RN's own storage module of this name. */
    @Override
    public boolean canOverrideExistingModule() {
        // This lets this module replace RN's module registered under the same name instead of
        // clashing with it.
        return true;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Closes the database when the bridge is torn down.
        mHelper.close();
    }

    private static WritableMap error(String message, String key) {
        WritableMap map = Arguments.createMap();
        map.putString("message", message);
        if (key != null) {
            map.putString("key", key);
        }
        return map;
    }

    /** Answers [[key, value or null], ...] in the order asked. */
    @ReactMethod
    public void multiGet(ReadableArray keys, Callback callback) {
        if (keys == null) {
            callback.invoke(error("Invalid key", null), null);
            return;
        }
        WritableArray data = Arguments.createArray();
        try {
            SQLiteDatabase db = mHelper.getReadableDatabase();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                WritableArray row = Arguments.createArray();
                row.pushString(key);
                // A missing key answers null in its place, so rows keep the order of the keys
                // asked.
                row.pushString(getValue(db, key));
                data.pushArray(row);
            }
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null), null);
            return;
        }
        callback.invoke(null, data);
    }

    /** Stores [[key, value], ...] in one transaction. */
    @ReactMethod
    public void multiSet(ReadableArray keyValueArray, Callback callback) {
        if (keyValueArray == null || keyValueArray.size() == 0) {
            callback.invoke(error("Invalid key", null));
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < keyValueArray.size(); i++) {
                ReadableArray pair = keyValueArray.getArray(i);
                // Returning here skips setTransactionSuccessful, so the finally block rolls back
                // pairs already written in this call.
                if (pair == null || pair.size() != 2) {
                    callback.invoke(error("Invalid Value", null));
                    return;
                }
                if (pair.isNull(0)) {
                    callback.invoke(error("Invalid key", null));
                    return;
                }
                // The value column is NOT NULL, so null values are refused before they reach
                // putValue.
                if (pair.isNull(1)) {
                    callback.invoke(error("Invalid Value", pair.getString(0)));
                    return;
                }
                putValue(db, pair.getString(0), pair.getString(1));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null));
            return;
        } finally {
            db.endTransaction();
        }
        // The cast passes one null argument rather than a null varargs array.
        callback.invoke((Object) null);
    }

    @ReactMethod
    public void multiRemove(ReadableArray keys, Callback callback) {
        if (keys == null || keys.size() == 0) {
            callback.invoke(error("Invalid key", null));
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < keys.size(); i++) {
                // Deleting a key that is absent is no error.
                db.delete(TABLE, KEY_COLUMN + "=?", new String[]{keys.getString(i)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null));
            return;
        } finally {
            db.endTransaction();
        }
        callback.invoke((Object) null);
    }

    /** Deep-merges each JSON object value into the stored one (or stores it when absent). */
    @ReactMethod
    public void multiMerge(ReadableArray keyValueArray, Callback callback) {
        if (keyValueArray == null || keyValueArray.size() == 0) {
            callback.invoke(error("Invalid key", null));
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < keyValueArray.size(); i++) {
                ReadableArray pair = keyValueArray.getArray(i);
                // Pairs are not checked here. A malformed pair throws, is caught, and rolls back
                // the whole batch.
                String key = pair.getString(0);
                String value = pair.getString(1);
                String old = getValue(db, key);
                if (old == null) {
                    putValue(db, key, value);
                } else {
                    // Both the stored and the new value must parse as JSON objects. Otherwise a
                    // JSONException rolls back the batch.
                    JSONObject merged = new JSONObject(old);
                    deepMerge(merged, new JSONObject(value));
                    putValue(db, key, merged.toString());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null));
            return;
        } finally {
            db.endTransaction();
        }
        callback.invoke((Object) null);
    }

    @ReactMethod
    public void clear(Callback callback) {
        try {
            // Empties only this bundle's database.
            mHelper.getWritableDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null));
            return;
        }
        callback.invoke((Object) null);
    }

    @ReactMethod
    public void getAllKeys(Callback callback) {
        WritableArray data = Arguments.createArray();
        Cursor cursor = null;
        try {
            // Keys come in the order SQLite returns them, since no ORDER BY is given.
            cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{KEY_COLUMN}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                data.pushString(cursor.getString(0));
            }
        } catch (Exception e) {
            callback.invoke(error(e.getMessage(), null), null);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        callback.invoke(null, data);
    }

    private static String getValue(SQLiteDatabase db, String key) {
        Cursor cursor = db.query(TABLE, new String[]{VALUE_COLUMN}, KEY_COLUMN + "=?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static void putValue(SQLiteDatabase db, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY_COLUMN, key);
        values.put(VALUE_COLUMN, value);
        // Replacing on the primary-key conflict makes this an upsert.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Objects on both sides merge recursively, and any other value from the new JSON replaces the
     * old one. For example, {"a":{"x":1,"y":2}} merged with {"a":{"y":3},"b":[1]} gives
     * {"a":{"x":1,"y":3},"b":[1]}.
     */
    private static void deepMerge(JSONObject oldJSON, JSONObject newJSON) throws Exception {
        Iterator<String> keys = newJSON.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject newJSONObject = newJSON.optJSONObject(key);
            JSONObject oldJSONObject = oldJSON.optJSONObject(key);
            if (newJSONObject != null && oldJSONObject != null) {
                deepMerge(oldJSONObject, newJSONObject);
                oldJSON.put(key, oldJSONObject);
            } else {
                oldJSON.put(key, newJSON.get(key));
            }
        }
    }

    static class StorageHelper extends SQLiteOpenHelper {
        StorageHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The primary key keeps each key to one row, which putValue relies on to replace
            // values.
            db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_COLUMN + " TEXT PRIMARY KEY, "
                    + VALUE_COLUMN + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
