/*
 * Converts between org.json values and React Native bridge maps and arrays, in both directions.
 * getWritableMap walks an object's keys and hands each value to toWritableObject. That method
 * recurses through getWritableArray or getWritableMap for nested containers, and getWritableArray
 * does the same for each element through toWritableArray. toJSONObject goes the other way by
 * parsing the text form of a ReadableMap. Exceptions are printed and swallowed, so callers get a
 * partly filled or empty result rather than an error.
 */
package com.pelverix.android.reactlibrary;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.pelverix.android.log.LogUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTools {

    /**
     * A null object throws inside the try at object.keys(), so the result is an empty map.
     */
    public static WritableMap getWritableMap(JSONObject object) {
        WritableMap writableMap = Arguments.createMap();
        try {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // opt returns the stored value without throwing; a missing key would give null.
                Object value = object.opt(key);
                toWritableObject(writableMap, key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writableMap;
    }

    /**
     * Dispatches on the exact runtime class, so subclasses and any type not listed here (for
     * example Float) are dropped without an entry. JSONObject.NULL is written as null.
     */
    public static void toWritableObject(WritableMap writableMap, String key, Object value) {
        try {
            if (value == null) {
                writableMap.putNull("null");
            } else if (value == JSONObject.NULL) {
                writableMap.putNull(key);
            } else if (value.getClass().equals(JSONArray.class)) {
                writableMap.putArray(key,getWritableArray((JSONArray)value));
            } else if (value.getClass().equals(Boolean.class)) {
                writableMap.putBoolean(key,(Boolean) value);
            } else if (value.getClass().equals(Double.class)) {
                writableMap.putDouble(key,(Double)value);
            } else if (value.getClass().equals(Integer.class)) {
                writableMap.putInt(key,(Integer) value);
            } else if (value.getClass().equals(Long.class)) {
                // The bridge map gets a double, parsed from the long's decimal text, so 42L
                // becomes 42.0. Values above 2^53 cannot all be held exactly as doubles.
                writableMap.putDouble(key,Double.valueOf(String.valueOf(value)));
            } else if (value.getClass().equals(JSONObject.class)) {
                writableMap.putMap(key, getWritableMap((JSONObject) value));
            } else if (value.getClass().equals(String.class)) {
                writableMap.putString(key,(String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop sits inside one try, so the first element that throws stops the conversion and
     * returns the elements pushed so far.
     */
    public static WritableArray getWritableArray(JSONArray array) {
        WritableArray writableArray = Arguments.createArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                toWritableArray(writableArray,value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return writableArray;
    }

    public static void toWritableArray(WritableArray writableArray, Object value) {
        try {
            // Both Java null and JSONObject.NULL become a null element, so array positions are
            // kept.
            if (value == null || value == JSONObject.NULL) {
                writableArray.pushNull();
            } else if (value.getClass().equals(JSONArray.class)) {
                writableArray.pushArray(getWritableArray((JSONArray)value));
            } else if (value.getClass().equals(Boolean.class)) {
                writableArray.pushBoolean((Boolean) value);
            } else if (value.getClass().equals(Double.class)) {
                writableArray.pushDouble((Double)value);
            } else if (value.getClass().equals(Integer.class)) {
                writableArray.pushInt((Integer) value);
            } else if (value.getClass().equals(Long.class)) {
                writableArray.pushDouble(Double.valueOf(String.valueOf(value)));
            } else if (value.getClass().equals(JSONObject.class)) {
                writableArray.pushMap(getWritableMap((JSONObject) value));
            } else if (value.getClass().equals(String.class)) {
                writableArray.pushString((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes everything after the marker "NativeMap:" up to, but not including, the last character
     * of the trimmed toString text, and parses it as JSON. For a text like "{ NativeMap: {"a":1}
     * }" the parsed part is {"a":1}. A null map or a parse failure yields an empty JSONObject.
     */
    public static JSONObject toJSONObject(ReadableMap readableMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (readableMap != null) {
                String tempData = readableMap.toString().trim();
                // If the marker is absent, indexOf gives -1 and parsing starts at index 9.
                tempData = tempData.substring(tempData.indexOf("NativeMap:") + "NativeMap:".length(), tempData.length() - 1);
                jsonObject = new JSONObject(tempData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog","------getJSONObject,"+ jsonObject.toString() );
        return jsonObject;
    }


}
