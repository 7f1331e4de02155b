package com.smart.sdk.android.encryption;

import com.smart.sdk.android.core.manager.SmartSdkManager;

/**
 * The common library's EncryptUtils: stringToMD5 (and the storage cipher) of the common2 class,
 * plus the request signing strings of the kbck/kbcts/kbsv headers, made with the client key and
 * secret registered in SmartSdkManager. The caller sends the MD5 of the string as kbsv.
 */
public class EncryptUtils extends com.pelverix.android.common2.encryption.EncryptUtils {

    /** key TAB secret TAB time TAB uri TAB TAB body (the empty field marks a POST). */
    public static String signaturePostCode(long time, String uri, String body) {
        SmartSdkManager m = SmartSdkManager.getInstance();
        // The key and secret are read on each call. The uri and body are not encoded here, and
        // string concatenation turns a null argument into the text "null".
        return m.getClientKey() + '\t' + m.getClientSec() + '\t' + time + '\t' + uri + '\t' + '\t' + body;
    }

    /** key TAB secret TAB time TAB uri TAB query (sorted key=value pairs joined by &). */
    public static String signatureGetCode(long time, String uri, String query) {
        SmartSdkManager m = SmartSdkManager.getInstance();
        // No empty field here, unlike the POST form; the query is used exactly as given.
        return m.getClientKey() + '\t' + m.getClientSec() + '\t' + time + '\t' + uri + '\t' + query;
    }
}
