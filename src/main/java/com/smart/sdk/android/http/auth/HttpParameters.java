/*
 * Ordered key-value list kept as two parallel lists whose indexes always match. Duplicate keys are
 * allowed, and getValue(key) and remove act on the first match only: after add("a","1") and
 * add("a","2"), getValue("a") is "1" until remove("a") exposes "2".
 */
package com.smart.sdk.android.http.auth;

import android.text.TextUtils;

import java.util.ArrayList;

public class HttpParameters {
    private ArrayList mKeys = new ArrayList();
    private ArrayList mValues = new ArrayList();

    /**
     * A pair with a null or empty key or value is dropped silently, so both lists always grow
     * together.
     */
    public void add(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.mKeys.add(key);
            this.mValues.add(value);
        }
    }

    public void remove(String key) {
        int firstIndex = this.mKeys.indexOf(key);
        if (firstIndex >= 0) {
            this.mKeys.remove(firstIndex);
            this.mValues.remove(firstIndex);
        }

    }

    private int getLocation(String key) {
        int location = -1;
        if (this.mKeys.contains(key)) {
            location = this.mKeys.indexOf(key);
        }

        return location;
    }

    /**
     * An out-of-range position gives "" here but null from getValue(int).
     */
    public String getKey(int location) {
        return location >= 0 && location < this.mKeys.size() ? (String) this.mKeys.get(location) : "";
    }

    public String getValue(String key) {
        String v = null;
        int index = this.getLocation(key);
        if (index >= 0 && index < this.mKeys.size()) {
            v = (String) this.mValues.get(index);
        }

        return v;
    }

    public String getValue(int location) {
        return location >= 0 && location < this.mKeys.size() ? (String) this.mValues.get(location) : null;
    }

    public int size() {
        return this.mKeys.size();
    }
}
