package com.bellelor.android.cityselected;

import com.google.gson.Gson;

/**
 * Gson 转换工具
 */
public class GsonTools {

    public static String createGsonString(Object object) {
        // A new Gson is built on every call.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * JSON 转成 cls 类型的对象；content 为空或格式不对时返回 null
     */
    public static Object changeGsonToBean(String content, Class cls) {
        if (content == null || content.length() == 0) {
            // Empty content gives null without parsing.
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(content, cls);
        } catch (Exception e) {
            // Malformed JSON also gives null, so callers can't tell it from empty content.
            e.printStackTrace();
            return null;
        }
    }
}
