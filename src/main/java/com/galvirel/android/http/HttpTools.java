/*
 * Wraps HttpManager with three ways to send a request: asynchronously on a new thread with a
 * listener, synchronously returning the body, and asynchronously with a signature. Each adds the
 * VpayBankManager agent string to the caller's params as user-agent, passes the value stored under
 * "headers-Cookies" and takes both timeouts from HttpVpayParam. The signed variant first builds a
 * map of kbck, kbcts and kbsv entries from the "params-json" value and passes it to HttpManager;
 * the other two pass an empty map.
 */
package com.galvirel.android.http;

import android.content.Context;

import com.galvirel.android.encryption.EncryptUtils;
import com.galvirel.android.http.auth.HttpParameters;
import com.galvirel.android.http.exception.HttpException;
import com.galvirel.android.http.net.HttpManager;
import com.galvirel.android.http.net.RequestListener;
import com.galvirel.android.lang.StringUtils;
import com.bellelor.vpay.service.VpayBankManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpTools {

    /**
     * Results arrive on the worker thread, not the caller's: "200" or "204" gives onComplete with
     * the body in resps[1], other statuses give onError with the whole array, and thrown
     * exceptions give {"-1", message}.
     */
    public static void doHttpGetPost(final Context context, final String url, final HttpParameters params, final Map<String, String> header,
                                     final String httpMethod, final HttpVpayParam httpVpayParam, final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                    // This mutates the caller's params, so calling again with the same object adds
                    // a second user-agent entry, though getValue still returns the first.
                    params.add("user-agent", VpayBankManager.getInstance().getHttpAgent());
                    String[] resps = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod, params,
                            params.getValue("headers-Cookies"), httpVpayParam.getCONNECTION_TIMEOUT(), httpVpayParam.getSOCKET_TIMEOUT(), header, new HashMap<String, String>());
                    if (resps[0].equals("200") || resps[0].equals("204")) {
                        listener.onComplete(resps[1]);
                    } else {
                        listener.onError(resps);
                    }
                } catch (HttpException e) {
                    if (listener != null) {
                        listener.onError(new String[]{"-1", e.getMessage()});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(new String[]{"-1", e.getMessage()});
                    }
                }
            }
        }.start();
    }

    /**
     * Blocks the calling thread and returns resps[1] whatever the status code, or null when any
     * exception is thrown, so a null result does not by itself tell a failure from a missing body.
     */
    public static String doHttpGetPost(final Context context, final String url, final HttpParameters params, final Map<String, String> header,
                                       final String httpMethod, final HttpVpayParam httpVpayParam) {
        String result = null;
        try {
            Map<String, String> signmap = new HashMap<String, String>();
            params.add("user-agent", VpayBankManager.getInstance().getHttpAgent());
            String[] resps = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod, params,
                    params.getValue("headers-Cookies"), httpVpayParam.getCONNECTION_TIMEOUT(), httpVpayParam.getSOCKET_TIMEOUT(), header, signmap);
            result = resps[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void doHttpSignGetPost(final Context context, final String url, final String method, final HttpParameters params,
                                         final Map<String, String> header, final String httpMethod, final HttpVpayParam httpVpayParam, final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                    Map<String, String> signmap;
                    // Only an exact "POST" picks the POST signature; any other value, including
                    // null or lower-case "post", uses the GET signature.
                    if (StringUtils.isNotEmpty(httpMethod) && httpMethod.equals("POST")) {
                        signmap = getSignmapForPost(params, method);
                    } else {
                        signmap = getSignmapForGet(params, method);
                    }
                    // The signature is computed before user-agent is added, so that entry never
                    // enters it; the signed data comes from "params-json" alone.
                    params.add("user-agent", VpayBankManager.getInstance().getHttpAgent());
                    String[] resps = HttpManager.requestAndHeadJsonNoThread(context, url, httpMethod, params,
                            params.getValue("headers-Cookies"), httpVpayParam.getCONNECTION_TIMEOUT(), httpVpayParam.getSOCKET_TIMEOUT(), header, signmap);
                    if (resps[0].equals("200") || resps[0].equals("204")) {
                        listener.onComplete(resps[1]);
                    } else {
                        listener.onError(resps);
                    }
                } catch (HttpException e) {
                    if (listener != null) {
                        listener.onError(new String[]{"-1", e.getMessage()});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(new String[]{"-1", e.getMessage()});
                    }
                }
            }
        }.start();
    }

    /**
     * Signs a GET: the keys of the "params-json" object are sorted by the TreeMap and joined as
     * unencoded key=value pairs separated by "&". For example {"b":"2","a":"1"} gives "a=1&b=2",
     * and without params-json the string stays empty. That string, the method and the current time
     * in milliseconds go to signatureGetCode, whose MD5 becomes kbsv.
     */
    private static Map<String, String> getSignmapForGet(HttpParameters params, String method) {
        Map<String, String> signmap = new HashMap<String, String>();
        long time;
        String toparam = "";
        try {
            String paramsjson = params.getValue("params-json");
            if ((paramsjson != null)) {
                // Build the query string from the JSON params sorted by key
                JSONObject jSONObject = new JSONObject(paramsjson);
                Iterator<String> it = jSONObject.keys();
                TreeMap<String, String> tm = new TreeMap<String, String>();
                while (it.hasNext()) {
                    String key = it.next();
                    tm.put(key, jSONObject.getString(key));
                }
                it = tm.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        String value = tm.get(key);
                        if (toparam.equals("")) {
                            toparam = key + "=" + value;
                        } else {
                            toparam = toparam + "&" + key + "=" + value;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // kbcts carries the same millisecond reading that is signed, so both must come from
            // this single call.
            time = new Date().getTime();
            signmap.put("kbck", VpayBankManager.getInstance().getBrandClientKey());
            signmap.put("kbcts", time + "");
            signmap.put("kbsv", EncryptUtils.stringToMD5(EncryptUtils.signatureGetCode(time, method, toparam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signmap;
    }

    /**
     * Signs a POST: the raw "params-json" string goes to signaturePostCode unchanged, without the
     * key sorting done for GET; the map has the same three entries as the GET map.
     */
    private static Map<String, String> getSignmapForPost(HttpParameters params, String method) {
        Map<String, String> signmap = new HashMap<String, String>();
        String toparam;
        long time;
        try {
            toparam = params.getValue("params-json");
            time = new Date().getTime();
            signmap.put("kbck", VpayBankManager.getInstance().getBrandClientKey());
            signmap.put("kbcts", time + "");
            signmap.put("kbsv", EncryptUtils.stringToMD5(EncryptUtils.signaturePostCode(time, method, toparam)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signmap;
    }
}
