/*
 * Converts org.json objects and arrays into React Native WritableMap and WritableArray values for
 * passing to JavaScript. getWritableMap and getWritableArray create the container and hand each
 * entry to toWritableObject or toWritableArray. Those two pick a put or push call by the value's
 * exact class and recurse back into the two getters for nested objects and arrays. Failures are
 * printed and swallowed, so callers always get a container back, possibly only partly filled.
 */
package com.reactlibrary;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTools {

    /**
     * JSONObject转WritableMap
     */
    public static WritableMap getWritableMap(JSONObject jsonObject) {
        WritableMap map = Arguments.createMap();
        try {
            // Keys are visited in the JSONObject's iteration order, and opt does not throw for a
            // present key. Each entry's conversion catches its own exceptions, so one bad entry
            // does not stop the rest.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                toWritableObject(map, key, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
    /**
     * 写入WritableMap
     */
    public static void toWritableObject(WritableMap map, String key, Object value) {
        try {
            // Values are matched by exact class, so subclasses and other types such as BigDecimal
            // fall through and are silently omitted.
            if (value == null || value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value.getClass().equals(JSONArray.class)) {
                map.putArray(key, getWritableArray((JSONArray) value));
            } else if (value.getClass().equals(Boolean.class)) {
                map.putBoolean(key, (Boolean) value);
            } else if (value.getClass().equals(Double.class)) {
                map.putDouble(key, (Double) value);
            } else if (value.getClass().equals(Integer.class)) {
                map.putInt(key, (Integer) value);
            } else if (value.getClass().equals(Long.class)) {
                // Long goes through its decimal string into a double because WritableMap has no
                // long put; for example 42L is stored as 42.0, and values beyond 2^53 are rounded
                // to the nearest double.
                map.putDouble(key, Double.valueOf(String.valueOf(value)));
            } else if (value.getClass().equals(JSONObject.class)) {
                map.putMap(key, getWritableMap((JSONObject) value));
            } else if (value.getClass().equals(String.class)) {
                map.putString(key, (String) value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * JSONArray转WritableArray
     */
    public static WritableArray getWritableArray(JSONArray array) {
        WritableArray writableArray = Arguments.createArray();
        try {
            // array.get sits inside the try around the whole loop, so an exception ends the loop
            // and only the elements converted before it are returned.
            for (int i = 0; i < array.length(); i++) {
                Object value = array.get(i);
                toWritableArray(writableArray, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return writableArray;
    }
    /**
     * 写入WritableArray
     */
    public static void toWritableArray(WritableArray array, Object value) {
        try {
            if (value == null || value == JSONObject.NULL) {
                array.pushNull();
            } else if (value.getClass().equals(JSONArray.class)) {
                array.pushArray(getWritableArray((JSONArray) value));
            } else if (value.getClass().equals(Boolean.class)) {
                array.pushBoolean((Boolean) value);
            } else if (value.getClass().equals(Double.class)) {
                array.pushDouble((Double) value);
            } else if (value.getClass().equals(Integer.class)) {
                array.pushInt((Integer) value);
            } else if (value.getClass().equals(Long.class)) {
                // Same long-to-double route as the map case.
                array.pushDouble(Double.valueOf(String.valueOf(value)));
            } else if (value.getClass().equals(JSONObject.class)) {
                array.pushMap(getWritableMap((JSONObject) value));
            } else if (value.getClass().equals(String.class)) {
                array.pushString((String) value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
