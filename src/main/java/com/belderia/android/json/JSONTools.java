package com.belderia.android.json;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON and React Native map/array conversions: the same class as
 * com.pelverix.android.reactlibrary.JSONTools (getWritableMap, getWritableArray, toJSONObject),
 * which serves here, plus mergeJSONObject.
 */
public class JSONTools extends com.pelverix.android.reactlibrary.JSONTools {

    /**
     * Copies every key of source into target (source wins on a clash) and returns target; a null
     * target gives a new object.
     */
    public static JSONObject mergeJSONObject(JSONObject target, JSONObject source) {
        // target itself is changed and returned, not a copy.
        JSONObject result = target == null ? new JSONObject() : target;
        if (source == null) {
            return result;
        }
        try {
            Iterator<String> it = source.keys();
            while (it.hasNext()) {
                String key = it.next();
                result.put(key, source.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
