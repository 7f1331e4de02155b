package com.fentenor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义用户属性（内存中保存）
 */
public class CustomProperties {

    private static CustomProperties instance;
    private final Map<String, String> custom = new HashMap<String, String>();

    public static synchronized CustomProperties getInstance(Context context) {
        if (instance == null) {
            instance = new CustomProperties();
        }
        return instance;
    }

    public synchronized void setCustom(Map<String, String> values) {
        if (values != null) {
            // Merges into the existing values; a repeated key takes the new value, and a null map
            // is ignored.
            custom.putAll(values);
        }
    }

    public synchronized Map<String, String> getCustom() {
        // Returns a copy, so callers can't change the stored map.
        return new HashMap<String, String>(custom);
    }
}
