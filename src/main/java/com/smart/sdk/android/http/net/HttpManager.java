package com.smart.sdk.android.http.net;

import android.content.Context;

import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;

import java.util.Map;

/**
 * Blocking HTTP calls of the common network library (call them off the main thread). Each returns
 * the body of a 2xx answer and throws HttpException for any other status or a network failure.
 * See HttpCore for how the parameters are sent; {@code pic} is a file path uploaded as multipart.
 */
public class HttpManager {

    public static String openUrl(Context context, String url, String method, HttpParameters params, String pic) throws HttpException {
        // A timeout of 0 means DEFAULT_TIMEOUT, and a null user agent means no User-Agent header
        // unless params set one.
        return HttpCore.okText(HttpCore.execute(context, url, method, params, pic, null, null, null, null, 0, 0, null));
    }

    public static String openUrlAndHead(Context context, String url, String method, HttpParameters params, String pic,
                                        Map map) throws HttpException {
        // A raw Map is accepted; keys and values are sent as String.valueOf text, and nulls are
        // skipped.
        return HttpCore.okText(HttpCore.execute(context, url, method, params, pic, null, map, null, null, 0, 0, null));
    }

    /** As openUrlAndHead plus the signing headers, keeping the session cookie under cookiesKey. */
    public static String openUrlAndHeadJson(Context context, String url, String method, HttpParameters params, String pic,
                                            Map<String, String> map, Map<String, String> signmap, String cookiesKey) throws HttpException {
        // Only this method passes cookiesKey, so only it sends the stored session cookie and
        // stores a new one.
        return HttpCore.okText(HttpCore.execute(context, url, method, params, pic, null, map, signmap, cookiesKey, 0, 0, null));
    }

    /** The raw bytes of a 2xx answer. */
    public static byte[] openUrl4Binary(Context context, String url, String method, HttpParameters params, String pic) throws HttpException {
        HttpCore.Result r = HttpCore.execute(context, url, method, params, pic, null, null, null, null, 0, 0, null);
        // Same status rule as okText. The body is an empty array, never null, when there is no
        // stream.
        if (r.code >= 200 && r.code < 300) {
            return r.body;
        }
        throw new HttpException(r.code + ":" + r.text());
    }

    public static String requestAndHeadJsonNoThread(Context context, String url, String method, HttpParameters params,
                                                    String pic, Map<String, String> map, Map<String, String> signmap) throws HttpException {
        // Same as openUrlAndHeadJson but with no session cookie.
        return HttpCore.okText(HttpCore.execute(context, url, method, params, pic, null, map, signmap, null, 0, 0, null));
    }

    /**
     * Uploads the file {@code pic} as multipart form data; serviceName names the file's form field
     * (default "pic").
     */
    public static String doUpload(Context context, String url, String serviceName, String method, HttpParameters params,
                                  String pic, Map<String, String> map, Map<String, String> signmap) throws HttpException {
        // A null method becomes POST here, whereas elsewhere null means GET. An empty pic sends no
        // file, so the body falls back to JSON or form.
        return HttpCore.okText(HttpCore.execute(context, url, method == null ? "POST" : method, params, pic, serviceName,
                map, signmap, null, 0, 0, null));
    }
}
