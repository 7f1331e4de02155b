/*
 * Sends GET, POST and DELETE requests through OkHttp on behalf of callers, streams downloaded
 * bodies to files, and hands out request ids, all from one lazily created instance. Each call
 * derives its own client from a shared base client, applies timeouts and an optional trust setup,
 * and builds headers from host rules, the request map, a sign map and the user agent. Registered
 * observers are told about each request before it is queued and about each response or failure
 * afterwards, and then the caller's IHttpRep callback gets the outcome. A set of request ids is
 * added to before enqueue and removed from in both async callbacks.
 */
package com.pelverix.android.httpapi;

import android.content.Context;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpDown;
import com.pelverix.android.httpapi.interfaces.IHttpParam;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.interfaces.IReqAndRespObserver;
import com.pelverix.android.httpapi.utils.HttpUtils;
import com.pelverix.android.httpheader.HttpHeader;
import com.pelverix.android.log.LogUtils;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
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
 * Package-private, so callers outside the package reach it only through getInstance and the
 * IHttpApi interface.
 */
class OKHttpManager implements IHttpApi {
    /**
     * 存放请求Id保证能够通信
     */
    private Set<String> mRequestIds;

    /**
     * Empty until init copies the configured value; here only the getters read these two fields.
     */
    private String clientKey = "";
    private String clientSec = "";
    /**
     * Replaced by init, but the user-agent header on each request comes from
     * okHttpParam.getUserAgent(), not from this field.
     */
    private String userAgent = "Android sdk userAgent";

    /**
     * Never reassigned in this class, so initCustomOkHttpClient installs the certificate trust and
     * hostname verifier whenever it runs.
     */
    private boolean mSSLVerify = true;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile IHttpApi oKHttpManager;
    // OkHttpClient对象
    OkHttpClient mClient;
    /**
     * Null until the first setCertificates call fills it from assets; later calls reuse the parsed
     * certificates instead of reading the assets again.
     */
    private List<Certificate> certificatesList = null;
    /**
     * Private so the only way to get an instance is getInstance.
     */
    private OKHttpManager() {
    }

    /**
     * 返回一个实例
     *
     * @return 单例
     */
    public static IHttpApi getInstance() {
        // The first check avoids locking on every call; the second, inside the lock, stops two
        // threads that both saw null from creating two instances.
        if (oKHttpManager == null) {
            synchronized (OKHttpManager.class) {
                if (oKHttpManager == null) {
                    oKHttpManager = new OKHttpManager();
                }
            }
        }
        return oKHttpManager;
    }

    /**
     * 初始化okHttpClient
     *
     * @return OkHttpClient
     */
    private OkHttpClient initOkHttpClient() {
        // Creates the base client once; each request later calls newBuilder on it, and in OkHttp
        // clients derived that way share the base client's connection pool and dispatcher.
        try {
            if (mClient == null) {
                mClient = new OkHttpClient();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mClient;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSec() {
        return clientSec;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void init(Context context, HttpApiConfig httpApiConfig) {
        // A failure here, such as a null config, is only logged and leaves the earlier values in
        // place.
        try {
            clientKey = httpApiConfig.clientKey;
            clientSec = httpApiConfig.clientSec;
            userAgent = httpApiConfig.userAgent;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * OKhttp请求对象类
     *
     * @param requestId    请求id
     * @param resourceName 资源名
     * @param type         请求类型 POST、GET、DELETE
     * @param requestMap   请求参数Map
     * @param okHttpParam  请求配置
     * @param iOKHttpRep   响应结果回调
     */
    public void httpRequest(final String requestId, String resourceName, String type, JSONObject requestMap, final IHttpParam okHttpParam, final IHttpRep iOKHttpRep) {
        try {
            OkHttpClient client;
            client = initOkHttpClient();
            // Working on a derived builder keeps the TLS and timeout changes on this request's
            // client and leaves mClient untouched.
            OkHttpClient.Builder newBuilder = client.newBuilder();
            // When both flags are set, the keystore branch wins and the no-CA branch is skipped.
            if (okHttpParam.isKeyStore()) {
                initCustomOkHttpClient(okHttpParam.getContext(),newBuilder, resourceName);
            } else if(okHttpParam.isSurpportNoCA()) {
                trustAllCustomOkHttpClient(okHttpParam.getContext(),newBuilder, resourceName);
            }

            // All three timeouts are read as milliseconds, so a value of 15000 means 15 seconds.
            client = newBuilder
                    .connectTimeout(okHttpParam.getCONNECTION_TIMEOUT(), TimeUnit.MILLISECONDS)
                    .readTimeout(okHttpParam.getREAD_TIMEOUT(), TimeUnit.MILLISECONDS)
                    .writeTimeout(okHttpParam.getWRITE_TIMEOUT(), TimeUnit.MILLISECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();
            // Tagging the request with its id lets the call be matched to that id later.
            builder.tag(requestId);
            Headers.Builder headersbuilder = null;
            try {
                // Headers go in a fixed order: host rules from HttpHeader, then headersParams from
                // the request map, then the sign map, then user-agent. Headers.Builder.add
                // appends, so a repeated name is sent twice rather than replaced.
                headersbuilder = new Headers.Builder();
                headersbuilder = extractHeaderBuilders(resourceName, headersbuilder);
                // 请求加入请求头参数
                JSONObject headersParams;
                // headersParams is optional; an entry whose value cannot be read as a string is
                // logged and skipped, and the rest are still added.
                if (JSONUtils.isJsonHasKey(requestMap,"headersParams")){
                    headersParams = requestMap.getJSONObject("headersParams");
                    Iterator iterator = headersParams.keys();
                    while (iterator.hasNext()) {
                        String headKey = (String) iterator.next();
                        try {
                            headersbuilder.add(headKey, headersParams.getString(headKey));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (okHttpParam.getSignPostmap() != null) {
                    for (Map.Entry<String, String> entry : okHttpParam.getSignPostmap().entrySet()) {
                        headersbuilder.add(entry.getKey(), entry.getValue());
                    }

                }
                headersbuilder.add("user-agent", okHttpParam.getUserAgent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request request;
            String requestBody = null;

            // The method name is matched exactly and with case, so "get" falls through to the last
            // branch.
            if (type.equals("GET")) {
                // For GET, httpParams must exist; without it getJSONObject throws, and the outer
                // catch reports onError with "-1". Each value is URL-encoded, so {"a":"1
                // 2","b":"x"} becomes "a=1+2&b=x", in the JSONObject's key order.
                JSONObject getParams = requestMap.getJSONObject("httpParams");
                Iterator iterator = getParams.keys();
                String param = "";
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    try {
                        String value = URLEncoder.encode(getParams.getString(key), "UTF-8");
                        if (param.equals("")) {
                            param = key + "=" + value;
                        } else {
                            param = param + "&" + key + "=" + value;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // 拼接地址参数，get类型
                if (param != "") {
                    // An existing query gets an "&" before the new pairs unless it already ends in
                    // "?" or "&". For example, ".../p?x=1" becomes ".../p?x=1&a=1+2", and ".../p?"
                    // becomes ".../p?a=1+2".
                    if (resourceName.contains("?")) {
                        resourceName = resourceName + (resourceName.endsWith("?") || resourceName.endsWith("&") ? "" : "&") + param;
                    } else {
                        resourceName = resourceName + "?" + param;
                    }
                }
                LogUtils.i("applog", "------url," + resourceName);
                request = builder.url(resourceName)
                        .headers(headersbuilder.build())
                        .get()
                        .build();
            } else if (type.equals("POST")) {
                try {
                    // For POST, the body is the httpParams object written out as JSON text and
                    // sent with the content type from okHttpParam.
                    requestBody = requestMap.getJSONObject("httpParams").toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // 拼接请求体参数
                request = builder.url(resourceName)
                        .headers(headersbuilder.build())
                        .post(RequestBody.create(MediaType.parse(okHttpParam.getContentType()), requestBody))
                        .build();
            } else if (type.equals("DELETE")) {
                // DELETE sends its httpParams as a request body in the same way POST does.
                try {
                    requestBody = requestMap.getJSONObject("httpParams").toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                request = builder.url(resourceName)
                        .headers(headersbuilder.build())
                        .delete(RequestBody.create(MediaType.parse(okHttpParam.getContentType()), requestBody))
                        .build();
            } else {
                // 请求方式错误
                request = null;
            }

            // The id is registered before the call is queued; both onFailure and onResponse remove
            // it.
            addRequest(requestId);

            try{
                // loganType defaults to 8 and becomes 13 for URLs starting with one of four fixed
                // https host prefixes, unless the URL contains the one excluded path. A non-null,
                // nonzero loganType from okHttpParam overrides both.
                int loganType = 8;
                if (StringUtils.isNotEmpty(resourceName) && !resourceName.contains("mos/mobile/mobiletMetaByServer") && (resourceName.startsWith("https://apprn.pizzahut.com.cn") || resourceName.startsWith("https://tapprn.pizzahut.com.cn")|| resourceName.startsWith("https://apprn.kfc.com.cn") || resourceName.startsWith("https://tapprn.kfc.com.cn"))) {
                    loganType = 13;
                }
                if (okHttpParam.getLoganType() != null && okHttpParam.getLoganType() != 0) {
                    loganType = okHttpParam.getLoganType();
                }

                // Observers see the final URL, body text and headers before the call is queued.
                // Errors here are swallowed, so observer or logging problems cannot stop the
                // request.
                requestParam(requestId,loganType, resourceName,HttpUtils.requestBodyToString(request.body()),HttpUtils.headersToJson(request.headers()),null);

            } catch (Throwable e) {
                e.printStackTrace();
            }



            // enqueue returns at once; both callbacks below run on OkHttp's dispatcher threads, so
            // IHttpRep is called off the caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a transport failure, the id is removed, observers get the device's
                    // connectivity state with the message, and then the caller gets onError with
                    // code "-1".
                    LogUtils.i("applog", "------onFailure," + e.getMessage());
                    removeRequest(requestId);
                    try{

                        responseFailure(requestId,
                                DeviceUtils.isNetworkConnected(okHttpParam.getContext()),
                                e.getMessage(),
                                HttpUtils.headersToJson(call.request().headers()));

                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    iOKHttpRep.onError(new String[]{"-1", e.getMessage()});
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    LogUtils.i("applog", "------onResponse," + response);
                    try{
                        // The response headers are passed to HttpHeader keyed by host before any
                        // status handling, whether or not the status counts as success.
                        formatResponseHead(response.request().url().toString(), response.headers());
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    try {
                        removeRequest(requestId);
                        // Only 200 and 204 count as success; any other status, including other 2xx
                        // codes, goes to onError. For example, a 404 with body "nf" gives
                        // onError({"404","nf"}).
                        if (response.code() != 200 && response.code() != 204) {
                            String resultCode = "";
                            try {
                                resultCode = response.body().string();
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            try{
                                // Observers are told about non-success statuses too, with the HTTP
                                // status code passed as the second argument.
                                responseSuccess(requestId,
                                        response.code(),
                                        resultCode,
                                        HttpUtils.headersToJson(response.headers()));
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            iOKHttpRep.onError(new String[]{"" + response.code(), resultCode});
                        } else {
                            // The body is read once into a string; an OkHttp response body can be
                            // consumed only one time, so this string is what both the observers
                            // and onComplete receive.
                            String resultCode = response.body().string();
                            try{
                                responseSuccess(requestId,
                                        response.code(),
                                        resultCode,
                                        HttpUtils.headersToJson(response.headers()));
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            iOKHttpRep.onComplete(resultCode);
                        }
                    } catch (Exception e) {
                        // A failure while reading the body or inside a callback reports onError
                        // with "-1" and an empty message.
                        e.printStackTrace();
                        iOKHttpRep.onError(new String[]{"-1", ""});
                    }

                }
            });
        } catch (Exception e) {
            // A failure while setting up the call is reported synchronously on the caller's
            // thread, with "-1" and an empty message.
            e.printStackTrace();
            iOKHttpRep.onError(new String[]{"-1","" });
        }

    }

    /**
     * Synchronized because ids are added on the caller's thread but removed on dispatcher threads;
     * each method creates the set if needed, so either one can run first.
     */
    private synchronized void addRequest(String requestId) {
        if (mRequestIds == null) {
            mRequestIds = new HashSet<>();
        }
        mRequestIds.add(requestId);
    }

    final synchronized void removeRequest(String requestId) {
        if (mRequestIds == null) {
            mRequestIds = new HashSet<>();
        }
        mRequestIds.remove(requestId);
    }


    /**
     * 文件下载
     *  @param path          保存路径
     * @param fileName      文件名
     * @param response      响应结果
     * @param iOKHttpDown    下载进度回调
     */

    final void writeDownloadFile(final String path, final String fileName, Response response, final IHttpDown iOKHttpDown) {
        // Writes the body to path/fileName in reads of up to 1024 bytes, creating the folder if
        // needed. onProgress gets the running sum after each read; for a 2500-byte body the sum
        // reaches 2500 over at least three calls. total is contentLength, which OkHttp gives as -1
        // when the length is unknown.
        try {
            InputStream is = null;
            byte[] buf = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;
            try {
                is = response.body().byteStream();
                File file1 = new File(path);
                if (!file1.exists()) {//如果文件夹不存在
                    file1.mkdirs();//创建文件夹

                }

                final File file = new File(path, fileName);
                try {
                    fos = new FileOutputStream(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                long total = response.body().contentLength();
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    iOKHttpDown.onProgress(total, sum);
                }
                // The streams are closed before onComplete, so all written bytes are handed to the
                // file before the caller gets its path.
                try {
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                iOKHttpDown.onComplete(total, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing sends every failure, including one thrown from onProgress or
                // onComplete, to the outer catch, which calls onError. The finally block closes
                // the streams on that path too.
                throw e;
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
        } catch (Throwable e) {
            e.printStackTrace();
            iOKHttpDown.onError();
        }
    }

    /**
     * Installs the asset-based trust store, then wraps the platform's default hostname verifier so
     * that each checked hostname is logged before the same check decides.
     */
    private void initCustomOkHttpClient(Context context, OkHttpClient.Builder client, String resourceName) {
        try {
            if (mSSLVerify) {
                if (certificatesList!=null&&certificatesList.size()>0){
                    setCertificates(context,client);
                }else {
                    setCertificates(context,client);
                }


                // 域名验证
                final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                client.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        LogUtils.i("applog", "------------OKHttpManager,hostname," + hostname);
                        return defaultHostnameVerifier.verify(hostname, session);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Certificate> getCertificates() {
        // Returns the field itself, which is null before the first keystore request and then holds
        // the parsed certificates.
        return certificatesList;
    }

    /**
     * Builds an empty in-memory keystore with load(null) and adds the certificates under the
     * aliases "0", "1", "2" and so on. Only these certificates back the TLS context, so a server
     * chain must lead to one of them. On any failure the builder keeps its earlier socket factory.
     */
    private void setCertificates(Context context,OkHttpClient.Builder builder) {
        try {
            int index = 0;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            if (certificatesList != null && certificatesList.size() > 0) {
                for (Certificate certificate : certificatesList) {
                    String certificateAlias = Integer.toString(index);
                    keyStore.setCertificateEntry(certificateAlias, certificate);
                    index++;
                }
            } else {
                // On the first call, reads nine PEM assets; a single asset can hold several
                // certificates, and each one is both kept in the list and added to the keystore.
                certificatesList = new ArrayList();
                List<InputStream> inputStreamsList = new ArrayList();
                inputStreamsList.add(context.getAssets().open("DigiCertGlobalRootCA.pem"));
                inputStreamsList.add(context.getAssets().open("DigiCertGlobalRootG2.pem"));
                inputStreamsList.add(context.getAssets().open("DigiCertGlobalRootG3.pem"));
                inputStreamsList.add(context.getAssets().open("DigiCertHighAssuranceEVRootCA.pem"));
                inputStreamsList.add(context.getAssets().open("GlobalSign_ECC_Root_CA_R5.pem"));
                inputStreamsList.add(context.getAssets().open("GlobalSign_Root_CA_R3.pem"));
                inputStreamsList.add(context.getAssets().open("GlobalSign_Root_CA.pem"));
                inputStreamsList.add(context.getAssets().open("TrustAsiaGlobalRootCAG1.pem"));
                inputStreamsList.add(context.getAssets().open("TrustAsiaGlobalRootCAG2.pem"));

                // If opening any asset throws, the catch below leaves the list empty, so the next
                // call tries to load the assets again.
                for (InputStream certificateInputStream : inputStreamsList) {
                    for (Certificate certificate : cf.generateCertificates(certificateInputStream)) {
                        certificatesList.add(certificate);
                        String certificateAlias = Integer.toString(index);
                        keyStore.setCertificateEntry(certificateAlias, certificate);
                        index++;
                    }
                    if (certificateInputStream != null) {
                        try {
                            certificateInputStream.close();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                inputStreamsList.clear();

            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks server certificates with the platform's default trust manager, got from
     * init((KeyStore) null), and checks hostnames with the platform's default verifier.
     */
    private void trustAllCustomOkHttpClient(Context context,OkHttpClient.Builder client, String resourceName) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager the factory returns and casts it to X509TrustManager
            // so its checkServerTrusted can be called from the wrapper below.
            final X509TrustManager defaultTm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // 创建一个证书管理器【X509TrustManager是javax.net.ssl包中】
            X509TrustManager xtm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        X509Certificate[] chain,
                        String authType) {
                }

                @Override
                public void checkServerTrusted(
                        X509Certificate[] chain,
                        String authType) throws CertificateException {
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            TrustManager[] trustAllCerts = new TrustManager[]{xtm};

            // SSLContext概要表明安全套接字协议的实现，它充当用于安全套接字工厂或 SSLEngine 的工厂。用TLS或者SSL实例化
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // SSLContext初始化
            sslContext.init(null, trustAllCerts, new SecureRandom());
            //通过SSLContext获取SSLSocketFactory对象
            client.sslSocketFactory(sslContext.getSocketFactory());
            client.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostName, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //业务层用的OKhttp监听器，每次请求可以有多个监听器同时响应
    List<IReqAndRespObserver> reqAndRespObservers = new ArrayList<>();

    //添加业务层适用的OKhttp监听器（请求和响应前）
    @Override
    public void addReqAndRespObserver(IReqAndRespObserver pIReqAndRespObserver) {
        // A null observer is ignored; the same observer added twice is kept twice and receives
        // every event twice.
        try {
            if (pIReqAndRespObserver != null) {
                reqAndRespObservers.add(pIReqAndRespObserver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestParam(String requestId, int loganType, String requestUrl, String strBody, JSONObject headJSONObject, JSONObject bundleJSONObject) {
        // The try is around the whole loop, so if one observer throws, the observers after it miss
        // that event. With three observers and the second throwing, the third is never called.
        try {
            for (IReqAndRespObserver pReqAndRespObserver : reqAndRespObservers) {
                pReqAndRespObserver.requestParam(requestId,loganType,requestUrl,strBody,headJSONObject,bundleJSONObject);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void responseSuccess(String requestId, int loganType, String response, JSONObject headJSONObject) {
        // Called for every HTTP response, whether it counts as success or not; the same
        // stop-on-first-throw rule holds for the loop.
        try {
            for (IReqAndRespObserver pReqAndRespObserver : reqAndRespObservers) {
                pReqAndRespObserver.onResponse(requestId,loganType,response,headJSONObject);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void responseFailure(String requestId, boolean isConnected, String errorMsg, JSONObject headJSONObject) {
        // Called only from onFailure, with the device's connectivity state at the time of the
        // failure.
        try {
            for (IReqAndRespObserver pReqAndRespObserver : reqAndRespObservers) {
                pReqAndRespObserver.onFailure(requestId, isConnected, errorMsg, headJSONObject);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the headers that HttpHeader returns for the URL's host; if that lookup throws, the
     * builder is returned with whatever was added before the throw.
     */
    private Headers.Builder extractHeaderBuilders(String resourceName, Headers.Builder headersbuilder) {
        try {
            if (headersbuilder == null) {
                headersbuilder = new Headers.Builder();
            }
            for (Map.Entry<String, String> entry : HttpHeader.getRequestHead(HttpUtils.getURLHost(resourceName)).entrySet()) {
                headersbuilder.add(entry.getKey(), entry.getValue());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return headersbuilder;
    }

    /**
     * Cycles through 1 to 9 and is appended to each generated id.
     */
    int index_ = 1;

    @Override
    public String generateRequestId() {
        // The id is the current millisecond count followed by one digit. For example, at 5000 ms
        // with index_ 9 the id is "50009", and index_ goes back to 1. Up to nine ids within the
        // same millisecond differ only by that digit.
        String strId = "" + index_;
        try {
            strId = "" + System.currentTimeMillis() + strId ;
            if (index_ >= 9) {
                index_ = 1;
            } else {
                index_ = index_ + 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strId;
    }

    private void formatResponseHead(String url, Headers headers) {
        // HashMap.put keeps only the last value of a repeated header name, so two Set-Cookie lines
        // reach HttpHeader as one entry.
        Map<String, String> headerMap = new HashMap<>();

        try {
            for (int i = 0; i < headers.size(); i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
            HttpHeader.formatResponseHead(HttpUtils.getURLHost(url), headerMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
