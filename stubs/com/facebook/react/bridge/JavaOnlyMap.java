// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A ReadableMap/WritableMap on a LinkedHashMap. Numbers are kept as given and read back through
 * Number. toString() gives the form the native map prints, "{ NativeMap: {json} }", which the
 * app's JSONTools parse.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public JavaOnlyMap() {
    }

    /** Builds a map from key, value pairs. */
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        // An odd trailing key is dropped and values are wrapped; RN's of throws on an odd count
        // and keeps values as given.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.mBackingMap.put((String) keysAndValues[i], wrap(keysAndValues[i + 1]));
        }
        return map;
    }

    /** Copies a Java map; nested maps and lists become JavaOnlyMap and JavaOnlyArray. */
    public static JavaOnlyMap from(Map<String, ?> source) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Map.Entry<String, ?> e : source.entrySet()) {
            map.mBackingMap.put(e.getKey(), wrap(e.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Map) {
            return from((Map<String, ?>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        if (value instanceof JSONObject || value == JSONObject.NULL) {
            return value == JSONObject.NULL ? null : JavaOnlyMap.fromJson((JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return JavaOnlyArray.fromJson((org.json.JSONArray) value);
        }
        return value;
    }

    static JavaOnlyMap fromJson(JSONObject json) {
        JavaOnlyMap map = new JavaOnlyMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.mBackingMap.put(key, wrap(json.opt(key)));
        }
        return map;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new IllegalArgumentException("Invalid value " + value);
    }

    /** Unwraps nested maps and arrays into HashMap and ArrayList, as JSON-ready Java values. */
    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JavaOnlyMap) {
            return ((JavaOnlyMap) value).toJSONObject();
        }
        if (value instanceof JavaOnlyArray) {
            return ((JavaOnlyArray) value).toJSONArray();
        }
        return value;
    }

    JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : mBackingMap.entrySet()) {
                json.put(e.getKey(), toJson(e.getValue()));
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    private Object value(String name) {
        // A missing key throws NoSuchKeyException here; in RN's JavaOnlyMap these getters unbox
        // null and throw NullPointerException.
        if (!mBackingMap.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mBackingMap.get(name);
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mBackingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) mBackingMap.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) mBackingMap.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mBackingMap.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return typeOf(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> it = new ArrayList<>(mBackingMap.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return it.hasNext();
            }

            @Override
            public String nextKey() {
                return it.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        // Nested maps and arrays are unwrapped here; RN's toHashMap copies the values as they are.
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : mBackingMap.entrySet()) {
            out.put(e.getKey(), unwrap(e.getValue()));
        }
        return out;
    }

    @Override
    public void putNull(String key) {
        mBackingMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void merge(ReadableMap source) {
        ReadableMapKeySetIterator it = source.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            Object v = source instanceof JavaOnlyMap ? ((JavaOnlyMap) source).mBackingMap.get(key)
                    : wrap(source.toHashMap().get(key));
            mBackingMap.put(key, v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyMap && mBackingMap.equals(((JavaOnlyMap) o).mBackingMap);
    }

    @Override
    public int hashCode() {
        return mBackingMap.hashCode();
    }

    @Override
    public String toString() {
        return "{ NativeMap: " + toJSONObject().toString() + " }";
    }
}
