package com.pelverix.android.common2.lang;

/**
 * String helpers of the app's common library.
 */
public class StringUtils {

    /** True for null and "" (the text "null" is not empty: callers test it themselves). */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The query part of a url: the text after the first '?', without a '#' fragment.
     * Returns null when the url has no query.
     */
    public static String getURLParam(String url) {
        if (url == null) {
            return null;
        }
        // Only the first '?' splits: "p?a=1?b" gives "a=1?b".
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        String query = url.substring(q + 1);
        // "p?x=1#top" gives "x=1". A bare "p?" gives "", not null.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        return query;
    }

    /**
     * The value of one name in a query string such as "a=1&b=2" (as returned by getURLParam).
     * The value is returned as written (not URL-decoded); null when the name is absent.
     */
    public static String getURLParamValue(String param, String name) {
        if (param == null || name == null) {
            return null;
        }
        // The first match wins for repeated names: "a=1&a=2" gives "1".
        String[] pairs = param.split("&");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                // A name without '=' gives "", as "flag" in "flag&b=2".
                return eq < 0 ? "" : pair.substring(eq + 1);
            }
        }
        return null;
    }
}
