/*
 * Stand-in for the (old, modified) Weibo SDK's request parameters (vendor jar, not served by any
 * registry). An ordered name/value list; AsyncWeiboRunner reads the special names "params-json" (the
 * request's JSON parameters), "headers-json" (extra headers as JSON), "content-type", and for uploads
 * "pic" (file path), "key" (file field name) and "filename".
 */
package com.sina.weibo.sdk.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Map<String, String> asMap() {
        return new LinkedHashMap<String, String>(values);
    }

    /** name=value pairs, URL-encoded, joined by "&". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
