package com.belderia.android.lang;

import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Url helpers for the app's links ("phapplinkurl://t5/appId?userName=..&portalSource=..").
 * getURLParam and getURLParamValue are the common2 StringUtils rules.
 */
public class StringTools {

    /** The query of a url (after '?', without '#...'); null when there is none. */
    public static String getURLParam(String url) {
        return StringUtils.getURLParam(url);
    }

    /** The raw value of name in a query string; null when absent. */
    public static String getURLParamValue(String param, String name) {
        return StringUtils.getURLParamValue(param, name);
    }

    /**
     * The path of a link without scheme, host, query or fragment and without the leading '/':
     * "phapplinkurl://t5/wxid_1?x=1" gives "wxid_1".
     */
    public static String getURLPath(String url) {
        if (url == null) {
            return null;
        }
        String rest = url;
        // Without "://" the whole string is taken as the path.
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            rest = slash < 0 ? "" : rest.substring(slash + 1);
        }
        int cut = rest.length();
        int q = rest.indexOf('?');
        if (q >= 0) {
            cut = q;
        }
        int h = rest.indexOf('#');
        // A '#' before any '?' ends the path there, so "a#b?c" gives "a".
        if (h >= 0 && h < cut) {
            cut = h;
        }
        rest = rest.substring(0, cut);
        // Strips every leading slash: "//x" gives "x".
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return rest;
    }

    /**
     * The query as a JSON object of URL-decoded values; portalSource, when present, gets
     * abTestEnd appended (the A/B-test suffix of the app version).
     */
    public static JSONObject getURLParamJSONObject(String param, String abTestEnd) {
        JSONObject json = new JSONObject();
        if (param == null || param.length() == 0) {
            return json;
        }
        // Empty pairs, as in "a=1&&b=2", are skipped.
        for (String pair : param.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            // A key without '=' gets "".
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if ("portalSource".equals(key) && abTestEnd != null) {
                // Appended after decoding: "portalSource=home" with "_b" gives "home_b".
                value = value + abTestEnd;
            }
            try {
                // A repeated key keeps its last value.
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * The url with the value of query parameter name replaced by newValue (the first occurrence);
     * the url unchanged when the parameter is absent.
     */
    public static String replacePortalSource(String url, String name, String newValue) {
        if (url == null || name == null) {
            return url;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int start = q + 1;
        while (start <= url.length()) {
            int end = url.indexOf('&', start);
            int hash = url.indexOf('#', start);
            // A '#' ends the query, so pairs in the fragment are never looked at.
            if (end < 0 || (hash >= 0 && hash < end)) {
                end = hash >= 0 ? hash : url.length();
            }
            String pair = url.substring(start, end);
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                // "a?x=1&portalSource=old#f" with "new" gives "a?x=1&portalSource=new#f". newValue
                // goes in as given, not encoded; null puts "".
                return url.substring(0, start) + name + "=" + (newValue == null ? "" : newValue) + url.substring(end);
            }
            // Stops at the end of the url or at the fragment.
            if (end >= url.length() || url.charAt(end) == '#') {
                break;
            }
            start = end + 1;
        }
        return url;
    }

    private static String decode(String s) {
        try {
            // '+' becomes a space; a malformed escape keeps the raw text.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
