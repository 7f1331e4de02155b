/*
 * Builds the unhashed strings that HeadSignUtils passes to EncryptUtils.stringToMD5. Each string
 * joins the key, secret, timestamp and URI with tabs, followed by the query string for GET or the
 * body for POST.
 */
package com.pelverix.android.httpapi.okhttp;

/**
 * Describe: OkHttp工具类
 *
 */
public class OkHttpUtils {
    public static String signatureGetCode(long ts, String uri, String qstr, String kbck, String kbcs) {
        StringBuilder forMD5 = new StringBuilder(kbck).append('\t').append(kbcs).append('\t').append(ts).append('\t')
            .append(uri).append('\t');
        forMD5.append(qstr);

        return forMD5.toString();
    }

    /**
     * The POST form has one extra empty field before the body. With key K, secret S, ts 1000, uri
     * /a and body {} the result is K, S, 1000, /a, an empty field, then {}, all tab-separated.
     */
    public static String signaturePostCode(long ts, String uri, String body, String kbck, String kbcs) {
        StringBuilder forMD5 = new StringBuilder(kbck).append('\t').append(kbcs).append('\t').append(ts).append('\t')
            .append(uri).append('\t').append('\t');

        forMD5.append(body);

        return forMD5.toString();
    }
}
