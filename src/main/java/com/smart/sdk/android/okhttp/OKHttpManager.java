/*
 * Sends HTTP GET, POST and DELETE calls through a shared OkHttp client, reports each result to a
 * caller-supplied listener, and writes start, success and failure records to the SDK log through
 * SmartSdkManager. A call to httpRequest derives a per-request client builder and applies TLS
 * settings and timeouts. It then assembles headers, optionally adding signature headers from
 * getSignGetMap or getSignPostMap, builds the request, records it and enqueues it; the
 * asynchronous callbacks close out the log record and call onComplete or onError. The request-id
 * set and the loganCache map, both keyed by request id, link the enqueue step to the later
 * callback. TLS settings come either from a keystore built from bundled PEM assets, whose parsed
 * certificates are cached after the first load, or from a trust manager that wraps the platform
 * default; writeDownloadFile separately streams a response body to disk with progress reports.
 */
package com.smart.sdk.android.okhttp;

import android.content.Context;
import android.util.Log;

import com.smart.sdk.android.core.manager.SmartSdkManager;
import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.encryption.EncryptUtils;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance. It holds the base client, the outstanding
 * request ids, the log-record cache and the parsed certificate list.
 */
public class OKHttpManager {


    /**
     * Base client created lazily by initOkHttpClient. httpRequest only derives a builder from it
     * with newBuilder, so per-request timeouts and TLS settings do not change this client.
     */
    OkHttpClient mClient;
    /**
     * Ids of requests that have been enqueued and not yet answered. The set is created on first
     * use and guarded by the synchronized add and remove methods.
     */
    private Set<Long> mRequestIds;

    private static OKHttpManager oKHttpManager = null;

    /**
     * Synchronized so that concurrent first callers get a single instance; the object is created
     * on the first call and the same one is returned afterwards.
     */
    public static synchronized OKHttpManager getInstance() {
        if (oKHttpManager == null) {
            oKHttpManager = new OKHttpManager();
        }
        return oKHttpManager;
    }

    /**
     * Creates the base client only when none exists yet and returns the field. If construction
     * fails, the exception is printed and null is returned; the newBuilder call in httpRequest
     * then throws, and the caller receives onError with code "-1".
     */
    private OkHttpClient initOkHttpClient() {
        try {
            if (mClient == null) {
                mClient = new OkHttpClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClient;

    }

    /**
     * Maps a request id to a two-element array: the log session id at index 0 and the log type, as
     * decimal text, at index 1. It is filled just before enqueue and read by the callbacks to tie
     * their records to the start record.
     */
    Map<Long, String[]> loganCache = new HashMap<>();

    /**
     * Builds and enqueues one request; the result arrives later on the listener. Codes 200 and 204
     * give onComplete with the body text; anything else gives onError with a two-element array of
     * code text and message. Any exception while preparing the request ends in onError with {"-1",
     * ""}, and nothing is sent.
     */
    public void httpRequest(final long requestId, String url, String method, String httpMethod, JSONObject jsParams, final IOkHttpParam okHttpParam, final IOKHttpRep iOKHttpRep) {
        try {
            initOkHttpClient();

            OkHttpClient.Builder clientBuilder = mClient.newBuilder();

            // The keystore option takes precedence: when both flags are set, only the
            // bundled-certificate setup runs. With neither flag set, the builder keeps the TLS
            // settings of the base client.
            if (okHttpParam.isKeyStore()) {
                initCustomOkHttpClient(okHttpParam.getContext(), clientBuilder, url);
            } else if (okHttpParam.isSurpportNoCA()) {
                trustAllCustomOkHttpClient(okHttpParam.getContext(), clientBuilder, url);
            }

            // All three timeouts come from okHttpParam and are read as milliseconds; for example,
            // a value of 15000 gives 15 seconds.
            clientBuilder.connectTimeout(okHttpParam.getCONNECTION_TIMEOUT(), TimeUnit.MILLISECONDS)//设置连接超时时间
                    .readTimeout(okHttpParam.getREAD_TIMEOUT(), TimeUnit.MILLISECONDS)//设置读取超时时间
                    .writeTimeout(okHttpParam.getWRITE_TIMEOUT(), TimeUnit.MILLISECONDS);//设置写的超时时间

            OkHttpClient okHttpClient = clientBuilder.build();
            Request request = null;

            Request.Builder requestBuilder = null;
            try {
                requestBuilder = new Request.Builder();
            } catch (Exception e) {
                e.printStackTrace();
                String error_code = "-1";
                String error = "";
                iOKHttpRep.onError(new String[]{error_code, error});
                return;
            }
            requestBuilder.tag(requestId);

            // Headers are added in this order: entries from "headersParams", then signature
            // headers, then user-agent. Headers.Builder.add appends, so a name given twice is sent
            // twice. An exception anywhere in this block is only printed, and the request
            // continues with the headers added up to that point.
            Headers.Builder headersbuilder = null;
            try {
                headersbuilder = new Headers.Builder();
                // Each header value is read as a string. A value that cannot be read is skipped on
                // its own, and the loop continues.
                if (JSONUtils.isJsonHasKey(jsParams, "headersParams")) {
                    JSONObject headerParams = jsParams.getJSONObject("headersParams");
                    Iterator<String> iterator = headerParams.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            String value = headerParams.getString(key);
                            headersbuilder.add(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // A ready-made signature map from okHttpParam wins over computing one. A map is
                // computed only when none is given and signing is enabled.
                if (okHttpParam.getSignPostmap() != null) {
                    Map<String, String> signmap = okHttpParam.getSignPostmap();
                    for (Map.Entry<String, String> entry : signmap.entrySet()) {
                        headersbuilder.add(entry.getKey(), entry.getValue());
                    }

                } else if (okHttpParam.isSign()) {
                    // GET signs the sorted query pairs, while POST and DELETE both sign the JSON
                    // body text through getSignPostMap. "httpParams" is read here without its own
                    // guard, so a missing key ends the header block early.
                    Map<String, String> signmap = null;
                    if (httpMethod.equals(HTTP_GET)) {
                        JSONObject httpParams = jsParams.getJSONObject("httpParams");
                        signmap = getSignGetMap(method, httpParams);
                    } else if (httpMethod.equals(HTTP_POST)) {
                        JSONObject httpParams = jsParams.getJSONObject("httpParams");
                        signmap = getSignPostMap(method, httpParams);
                    } else if (httpMethod.equals(HTTP_DELETE)) {
                        JSONObject httpParams = jsParams.getJSONObject("httpParams");
                        signmap = getSignPostMap(method, httpParams);
                    }

                    for (Map.Entry<String, String> entry : signmap.entrySet()) {
                        headersbuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                // User-agent is added last, after any signature headers.
                headersbuilder.add("user-agent", okHttpParam.getUserAgent());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // GET sends no body; every entry of "httpParams" becomes a query pair.
            if (httpMethod.equals(HTTP_GET)) {
                String toparam = "";

                JSONObject httpParams = jsParams.getJSONObject("httpParams");
                Iterator<String> iterator = httpParams.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        // Values are URL-encoded as UTF-8, while keys are appended as given. For
                        // example, {"q":"a b","n":"1"} gives "q=a+b&n=1", in the order the JSON
                        // object yields its keys. A value that fails to read or encode is dropped.
                        String value = URLEncoder.encode(httpParams.getString(key), "UTF-8");
                        if (toparam.equals("")) {
                            toparam = key + "=" + value;
                        } else {
                            toparam = toparam + "&" + key + "=" + value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (!toparam.equals("")) {
                    if (url.contains("?")) {
                        url = url + "&" + toparam;
                    } else {
                        url = url + "?" + toparam;
                    }
                }
                if (SmartSdkManager.getInstance().isOpenLog()) {
                    Log.i("applog", "------url," + url);
                }

                request = requestBuilder
                        .url(url)
                        .headers(headersbuilder.build())
                        .get()
                        .build();

            } else if (httpMethod.equals(HTTP_POST)) {
                // POST sends the whole "httpParams" object as JSON text, using the media type from
                // okHttpParam's content type.
                String toparam = null;
                JSONObject httpParams = null;
                try {
                    httpParams = jsParams.getJSONObject("httpParams");
                    toparam = httpParams.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MediaType mediaType = MediaType.parse(okHttpParam.getContentType());
                RequestBody body = RequestBody.create(mediaType, toparam);

                request = requestBuilder
                        .url(url)
                        .headers(headersbuilder.build())
                        .post(body)
                        .build();
            } else if (httpMethod.equals(HTTP_DELETE)) {
                // DELETE carries a body built the same way as POST.
                String toparam = null;
                JSONObject httpParams = null;
                try {
                    httpParams = jsParams.getJSONObject("httpParams");
                    toparam = httpParams.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MediaType mediaType = MediaType.parse(okHttpParam.getContentType());
                RequestBody body = RequestBody.create(mediaType, toparam);

                request = requestBuilder
                        .url(url)
                        .headers(headersbuilder.build())
                        .delete(body)
                        .build();
            }

            // The id is registered before the call is enqueued, so it is present by the time
            // either callback removes it.
            addRequest(requestId);

            try {
                // Picks the log type. It is 8 by default, and 13 when the URL starts with one of
                // the four listed HTTPS prefixes and does not contain the listed path. A non-null,
                // non-zero type from okHttpParam overrides both.
                int type = 8;
                if (StringUtils.isNotEmpty(url)) {
                    String tmp_url = url;
                    if (!tmp_url.contains("mos/mobile/mobiletMetaByServer") && (tmp_url.startsWith("https://apprn.brand-a.example") || tmp_url.startsWith("https://tapprn.brand-a.example") || tmp_url.startsWith("https://apprn.brand-b.example") || tmp_url.startsWith("https://tapprn.brand-b.example"))) {
                        type = 13;
                    }
                }

                if (okHttpParam.getLoganType() != null && okHttpParam.getLoganType() != 0) {
                    type = okHttpParam.getLoganType();
                }

                // The session id joins a random UUID with the current time in milliseconds. It is
                // stored so the callbacks write their records under the same "sid".
                String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
                loganCache.put(requestId, new String[]{uuid, "" + type});

                // Start record: "s" is "0", "u" holds the final URL (including the query for GET),
                // "c" holds the body text and "h" holds the request headers as JSON text. A
                // logging failure is printed and does not stop the request.
                JSONObject sourceType = new JSONObject();
                sourceType.put("s", "0");
                sourceType.put("sid", uuid);
                sourceType.put("u", url);

                String body = StringUtils.requestBodyToString(request.body());
                sourceType.put("c", body);

                String headers_map = JSONUtils.headersToJson(request.headers()).toString();
                sourceType.put("h", headers_map);

                SmartSdkManager.getInstance().writeSmartLog(sourceType, type, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // enqueue returns at once; OkHttp runs the call and invokes the callbacks on its own
            // threads, so listeners do not run on the caller's thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (SmartSdkManager.getInstance().isOpenLog()) {
                        Log.i("applog", "------onFailure," + e.getMessage());
                    }

                    // The id leaves the outstanding set before logging or notifying, so it is
                    // removed even if logging fails.
                    removeRequest(requestId);
                    try {
                        // The failure record reuses the stored session id and type and sets "s" to
                        // "2". "sc" is "0" when the device reports a network connection and "-1"
                        // otherwise, and "c" carries the exception message.
                        String str_obj[] = loganCache.get(requestId);
                        if (str_obj != null) {
                            String sid = str_obj[0];
                            int type = Integer.valueOf(str_obj[1]);
                            if (StringUtils.isNotEmpty(sid)) {

                                JSONObject sourceType = new JSONObject();
                                sourceType.put("s", "2");
                                sourceType.put("sid", sid);

                                if (DeviceUtils.isNetworkConnected(okHttpParam.getContext())) {
                                    sourceType.put("sc", "0");
                                } else {
                                    sourceType.put("sc", "-1");
                                }

                                sourceType.put("c", e.getMessage());
                                String headers_map = JSONUtils.headersToJson(call.request().headers()).toString();
                                sourceType.put("h", headers_map);
                                SmartSdkManager.getInstance().writeSmartLog(sourceType, type, true);
                            }
                        }
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }

                    // Transport failures reach the listener as code "-1" with the exception
                    // message, which may be null.
                    String error_code = "-1";
                    String error = e.getMessage();
                    iOKHttpRep.onError(new String[]{error_code, error});
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (SmartSdkManager.getInstance().isOpenLog()) {
                        Log.i("applog", "------onResponse," + response);
                    }
                    try {
                        removeRequest(requestId);

                        // Only 200 and 204 count as success; any other code, including other 2xx
                        // codes, goes to the error branch with the code as text.
                        if (response.code() == 200 || response.code() == 204) {
                            // The body is read to a string once, and that text feeds both the log
                            // record and the listener.
                            String str_response = response.body().string();

                            try {
                                String str_obj[] = loganCache.get(requestId);
                                if (str_obj != null) {
                                    String sid = str_obj[0];
                                    int type = Integer.valueOf(str_obj[1]);
                                    if (StringUtils.isNotEmpty(sid)) {

                                        JSONObject sourceType = new JSONObject();
                                        sourceType.put("s", "1");
                                        sourceType.put("sid", sid);
                                        sourceType.put("sc", response.code() + "");

                                        try {
                                            // "responseCode" is derived from the body text by
                                            // StringUtils.f6f8ErrorCode. If that fails, the key is
                                            // left out, but the record is still written.
                                            String responseCode = StringUtils.f6f8ErrorCode(str_response);
                                            sourceType.put("responseCode", responseCode);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                        // The completion record stores an empty "c", so the body
                                        // itself is not logged; "h" holds the response headers.
                                        sourceType.put("c", "");
                                        String headers_map = JSONUtils.headersToJson(response.headers()).toString();
                                        sourceType.put("h", headers_map);
                                        SmartSdkManager.getInstance().writeSmartLog(sourceType, type, true);
                                        // The cache entry is removed only after its completion
                                        // record has been written.
                                        loganCache.remove(requestId);

                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // The listener is called after the logging step, whether or not
                            // logging succeeded.
                            iOKHttpRep.onComplete(str_response);

                        } else {

                            // Starts as an empty string, so an unreadable error body still
                            // produces an onError call, with an empty message.
                            String str_response = "";
                            try {
                                str_response = response.body().string();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // Error replies get the same completion record as successes: "s" is
                            // "1" and "sc" holds the actual status code.
                            try {
                                String str_obj[] = loganCache.get(requestId);
                                if (str_obj != null) {
                                    String sid = str_obj[0];
                                    int type = Integer.valueOf(str_obj[1]);
                                    if (StringUtils.isNotEmpty(sid)) {

                                        JSONObject sourceType = new JSONObject();
                                        sourceType.put("s", "1");
                                        sourceType.put("sid", sid);
                                        sourceType.put("sc", response.code() + "");

                                        try {
                                            String responseCode = StringUtils.f6f8ErrorCode(str_response);
                                            sourceType.put("responseCode", responseCode);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }

                                        sourceType.put("c", "");
                                        String headers_map = JSONUtils.headersToJson(response.headers()).toString();
                                        sourceType.put("h", headers_map);
                                        SmartSdkManager.getInstance().writeSmartLog(sourceType, type, true);
                                        loganCache.remove(requestId);

                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // For example, a 404 reply with body "not found" reaches the listener
                            // as {"404", "not found"}.
                            String error_code = response.code() + "";
                            String error = str_response;
                            iOKHttpRep.onError(new String[]{error_code, error});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers failures outside the inner guards, such as reading the success
                        // body; the listener then gets {"-1", ""}.
                        String error_code = "-1";
                        String error = "";
                        iOKHttpRep.onError(new String[]{error_code, error});
                    }

                }
            });

        } catch (Exception e1) {
            e1.printStackTrace();
            // Preparation failures end here with nothing enqueued, for example a missing
            // "httpParams" for GET or a null base client.
            String error_code = "-1";
            String error = "";
            iOKHttpRep.onError(new String[]{error_code, error});
        }

    }

    /**
     * Method names are compared with equals and are case-sensitive, so "get" matches none of
     * these.
     */
    private static final String HTTP_GET = "GET";
    private static final String HTTP_POST = "POST";
    private static final String HTTP_DELETE = "DELETE";


    /**
     * Lazily creates the set. Like removeRequest, it is synchronized on the manager because
     * callbacks remove ids on OkHttp threads while new calls add them.
     */
    private synchronized void addRequest(long requestId) {
        if (mRequestIds == null) {
            mRequestIds = new HashSet<Long>();
        }
        mRequestIds.add(requestId);
    }

    /**
     * Removing an absent id has no effect. The set is created here as well, so removal works even
     * if nothing was added.
     */
    final synchronized void removeRequest(long requestId) {
        if (mRequestIds == null) {
            mRequestIds = new HashSet<Long>();
        }
        mRequestIds.remove(requestId);
    }

    /**
     * Streams a downloaded response body into path/fileName, creating the directory tree when it
     * is absent and overwriting any existing file. Progress is reported after every chunk,
     * followed by onComplete with the total and the absolute path. Any failure, including a
     * progress listener that throws, ends in onError.
     */
    final void writeDownloadFile(String path, String fileName, final Response response, final IOKHttpDown iOKHttpDown) {
        InputStream is = null;
        // Each read fills at most 1024 bytes and may return fewer.
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        long total;
        try {
            // streams are closed before the listener hears of completion
            try {
                is = response.body().byteStream();

                // mkdirs also creates missing parent directories. Its result is not checked, so a
                // failed creation shows up as an exception from the FileOutputStream below.
                File pathFile = new File(path);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();

                }
                file = new File(path, fileName);
                fos = new FileOutputStream(file);
                // contentLength is -1 when the response gives no length, so a listener computing a
                // percentage needs to handle that value. For example, a 2500-byte body read in
                // full chunks reports sums of 1024, 2048 and 2500 against a total of 2500.
                total = response.body().contentLength();
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    iOKHttpDown.onProgress(total, sum);
                }
            } finally {
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // total is the length taken from the response, not the count of bytes actually
            // written.
            iOKHttpDown.onComplete(total, file.getAbsolutePath());

        } catch (Throwable e) {
            e.printStackTrace();
            iOKHttpDown.onError();

        }
    }


    /**
     * Builds three signature headers for a JSON body. "kbck" is the client key, "kbcts" is the
     * current time in milliseconds, and "kbsv" is the MD5 of signaturePostCode applied to that
     * same time, the method and the JSON text. One timestamp feeds both "kbcts" and "kbsv"; on an
     * exception, the map is returned with whatever entries had been set.
     */
    public Map<String, String> getSignPostMap(String method, JSONObject js_param) {
        Map<String, String> signmap = new HashMap<String, String>();
        try {
            String toparam = js_param.toString();

            long time = new Date().getTime();

            signmap.put("kbck", SmartSdkManager.getInstance().getClientKey());
            signmap.put("kbcts", time + "");
            signmap.put("kbsv", EncryptUtils.stringToMD5(EncryptUtils.signaturePostCode(time, method, toparam)));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return signmap;
    }


    /**
     * Produces the same three headers as getSignPostMap, but signs a canonical query string built
     * from keys sorted by the TreeMap and unencoded values. For example, {"b":"2","a":"x y"} is
     * signed as "a=x y&b=2", while httpRequest sends the value encoded as "x+y". Null params sign
     * an empty string; a value that cannot be read as a string stops the method before any header
     * is set and returns an empty map.
     */
    public static Map<String, String> getSignGetMap(String method, JSONObject js_param) {
        Map<String, String> signmap = new HashMap<String, String>();
        try {
            String toparam = "";
            if (js_param != null) {
                JSONObject httpParams = js_param;
                Iterator<String> iterator = httpParams.keys();

                //使用TreeMap根据key自然排序
                TreeMap<String, String> stringTreeMap = new TreeMap<String, String>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = httpParams.getString(key);
                    stringTreeMap.put(key, value);
                }

                iterator = stringTreeMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        String value = stringTreeMap.get(key);
                        if (toparam.equals("")) {
                            toparam = key + "=" + value;
                        } else {
                            toparam = toparam + "&" + key + "=" + value;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            long time = new Date().getTime();

            signmap.put("kbck", SmartSdkManager.getInstance().getClientKey());
            signmap.put("kbcts", time + "");
            signmap.put("kbsv", EncryptUtils.stringToMD5(EncryptUtils.signatureGetCode(time, method, toparam)));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return signmap;
    }


    /**
     * Certificates parsed from the bundled assets during the first keystore setup and reused by
     * later requests; null until then.
     */
    private List<Certificate> certificatesList = null;

    /**
     * Applies the bundled certificates and a logging hostname verifier only when SmartSdkManager
     * reports SSL verification as on; otherwise the builder is left as it is. Failures are
     * printed, and the request proceeds with the builder unchanged.
     */
    private void initCustomOkHttpClient(Context context, OkHttpClient.Builder client,String url) {

        try {
            if (SmartSdkManager.getInstance().isSSLVerify()) {
                if (certificatesList != null && certificatesList.size() > 0) {
                    setCertificates(context, client);
                } else {
                    setCertificates(context, client);
                }

                // Logs each hostname when logging is on, then defers the decision to the
                // platform's default HttpsURLConnection verifier.
                client.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        if (SmartSdkManager.getInstance().isOpenLog()) {
                            Log.i("applog", "------------OKHttpManager,hostname," + hostname);
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached list itself, which is null before the first keystore setup.
     */
    public List<Certificate> getCertificates() {
        return certificatesList;
    }

    /**
     * Builds an in-memory keystore holding only the bundled certificates and installs a TLS socket
     * factory whose trust managers come from it. Server chains are therefore checked against these
     * roots instead of the system store. Any failure is printed and leaves the builder's socket
     * factory unchanged.
     */
    private void setCertificates(Context context, OkHttpClient.Builder client) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty keystore, which must happen before entries can be
            // set.
            keyStore.load(null);
            int index = 0;
            if (certificatesList != null && certificatesList.size() > 0) {
                for (Certificate certificate : certificatesList) {

                    // Aliases are sequential indexes starting at "0". A fresh keystore is built on
                    // every call, so the cache saves only the parsing.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                }
            } else {
                // On the first call, the list is created and then filled from nine PEM assets. A
                // missing asset makes open throw; the outer catch prints the exception, and no
                // socket factory is installed.
                certificatesList = new ArrayList<>();

                List<InputStream> inputStreams = new ArrayList<>();
                inputStreams.add(context.getAssets().open("DigiCertGlobalRootCA.pem"));
                inputStreams.add(context.getAssets().open("DigiCertGlobalRootG2.pem"));
                inputStreams.add(context.getAssets().open("DigiCertGlobalRootG3.pem"));
                inputStreams.add(context.getAssets().open("DigiCertHighAssuranceEVRootCA.pem"));

                inputStreams.add(context.getAssets().open("GlobalSign_ECC_Root_CA_R5.pem"));
                inputStreams.add(context.getAssets().open("GlobalSign_Root_CA_R3.pem"));
                inputStreams.add(context.getAssets().open("GlobalSign_Root_CA.pem"));

                inputStreams.add(context.getAssets().open("TrustAsiaGlobalRootCAG1.pem"));
                inputStreams.add(context.getAssets().open("TrustAsiaGlobalRootCAG2.pem"));

                InputStream inputStream = null;
                for (InputStream iis : inputStreams) {
                    inputStream = iis;
                    // generateCertificates reads every certificate in one stream, so a PEM file
                    // holding several certificates adds them all, each under the next index.
                    Collection<? extends Certificate> certificatesAll = certificateFactory.generateCertificates(inputStream);
                    for (Certificate certificate : certificatesAll) {
                        certificatesList.add(certificate);
                        keyStore.setCertificateEntry(Integer.toString(index++), certificate);
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                inputStreams.clear();

            }


            // The SSL context gets no key managers (null), the trust managers built from the
            // keystore and a new SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            client.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a socket factory whose trust manager checks server chains with the platform default
     * trust manager, accepts any client chain and reports no accepted issuers. It also sets the
     * platform default hostname verifier. A failure is printed and leaves the builder unchanged.
     */
    private void trustAllCustomOkHttpClient(Context context, OkHttpClient.Builder client, String url) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Initializing with a null keystore selects the system default trust store. The first
            // trust manager is cast to X509TrustManager; if the platform returns another type
            // first, the cast throws and is caught below.
            final X509TrustManager defaultTm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Server certificates go through the platform default check, so an
                    // unrecognised chain still raises CertificateException.
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            SSLSocketFactory ssfFactory = sc.getSocketFactory();
            client.sslSocketFactory(ssfFactory);

            // Hostname checks defer to the platform default verifier, as on the keystore path but
            // without the hostname logging.
            client.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
