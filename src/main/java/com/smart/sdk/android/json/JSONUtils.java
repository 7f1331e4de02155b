package com.smart.sdk.android.json;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 功能：JSON 工具类
 *
 */
public class JSONUtils {
    /**
     * java Map 结构转换成 JSONObject，支持Map 多维数据结构
     * @param map
     * @return
     * @throws JSONException
     */
    public static JSONObject fromJavaMap(Map<?, ?> map) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            value = fromJavaObject(value);
            // putOpt skips null keys and values, so null map entries are silently dropped; a null
            // map key throws NullPointerException on toString.
            jsonObject.putOpt(entry.getKey().toString(), value);
        }
        return jsonObject;
    }

    /**
     * java List 结构转换成 JSONArray，支持List 多维数据结构
     * @param list
     * @return
     * @throws JSONException
     */
    public static JSONArray fromJavaList(List<?> list) throws JSONException {
        JSONArray jsonArray =  new JSONArray();
        for (Object object : list) {
            // put keeps nulls in place, so list positions are preserved, unlike map entries.
            jsonArray.put(fromJavaObject(object));
        }
        return jsonArray;
    }

    /**
     * 获取java Map、List 中的Value 值，若为Map、List 类型，则再次递归获取Value
     * @param object
     * @return
     * @throws JSONException
     */
    public static Object fromJavaObject(Object object) throws JSONException {
        // Only Map and List are converted recursively; arrays and other objects are returned
        // unchanged.
        if (object instanceof Map){
            object =  fromJavaMap((Map<?, ?>) object);
        }else if (object instanceof List){
            object = fromJavaList((List<?>) object);
        }
        return object;
    }

    /**
     * 是否包含此Key
     * @param js_coupon 响应结构体
     * @param key 键值
     * @return
     */
    public static boolean isJsonHasKey(JSONObject js_coupon,String key) {
        boolean is_hasKey = false;
        try {
            // The != "" test compares references, so an empty string built at runtime passes
            // through to the lookup.
            if (null != js_coupon && key != null &&  key != "") {
                // isNull already covers both a missing key and JSONObject.NULL; the later checks
                // add no further cases.
                is_hasKey = !js_coupon.isNull(key) && js_coupon.get(key) != null && js_coupon.get(key) != JSONObject.NULL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_hasKey;
    }

    /**
     * hander key value 转 json
     * @param headers
     * @return
     */
    public static JSONObject headersToJson(Headers headers){
        JSONObject jSONObject=new JSONObject();
        try {
            // A header repeated under the same name keeps only one value, because get returns the
            // last one.
            Set<String> names=headers.names();
            for(String key:names){
                jSONObject.put(key,headers.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  jSONObject;
    }
}
