/*
 * Helpers that turn OkHttp request data into loggable forms: headers become JSON, a request body
 * becomes a UTF-8 string, and a URL becomes its host. Each helper catches its own exceptions and
 * returns the partial or default result.
 */
package com.pelverix.android.httpapi.utils;

import android.net.Uri;

import okhttp3.Headers;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Describe:Http相关工具类
 *
 */
public class HttpUtils {

    public static JSONObject headersToJson(Headers headers) {
        JSONObject json = new JSONObject();
        try {
            for (String name : headers.names()) {
                // Headers.get returns the last value for a name, so a header repeated with several
                // values keeps only that last value in the JSON.
                String value = headers.get(name);
                if (value != null) {
                    json.put(name, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String requestBodyToString(RequestBody requestBody) {
        String result = "";

        if (requestBody != null) {
            try {
                Buffer buffer = new Buffer();
                // The body is serialised into an in-memory okio Buffer and read out as UTF-8. A
                // null body or a failed write returns an empty string.
                requestBody.writeTo(buffer);
                buffer.flush();
                result = buffer.buffer().readUtf8();
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param url  全路径
     * @desc 获取路径里面的域名
     */
    public static String getURLHost(String url) {
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            // A URI with no host, such as a relative path, makes getHost return null. A parse
            // failure leaves the empty-string default.
            host = uri.getHost();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return host;
    }

}
