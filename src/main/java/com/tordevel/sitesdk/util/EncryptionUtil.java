package com.tordevel.sitesdk.util;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 事件标签值的传输编码：每个值按 BaseUtil.encrypt（URL 编码 + Base64）编码，键不变
 */
public class EncryptionUtil {

    public static JSONObject encryValue(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For a JSON null, opt returns JSONObject.NULL, which becomes the text "null"
                // before encoding.
                Object value = json.opt(key);
                result.put(key, BaseUtil.encrypt(value == null ? "" : String.valueOf(value)));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // One failing value drops the whole object, not just that entry.
            return null;
        }
    }
}
