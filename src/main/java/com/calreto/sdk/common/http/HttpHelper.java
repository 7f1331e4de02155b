/*
 * Posts JSON bodies to a configured server over HTTPS and remembers the device id the server
 * returns. init sets the base host, which postback needs. postback builds an OkHttp client from
 * getSSLSocketFactory and getX509TrustManager and posts asynchronously to <host>/api/v1/<method>.
 * Any "uuid" in the response is saved to the "ldss_pfd" preferences, where getServerDeviceId reads
 * it back.
 */
package com.calreto.sdk.common.http;

import android.content.Context;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.common.util.SSLUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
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

public class HttpHelper {

    private static HttpHelper httpHelper;

    private Context context;

    private String host;

    public HttpHelper(Context context) {
        this.context = context;
    }
    
    /**
     * Lazily created with the first caller's context, which is then used for every preferences
     * access.
     */
    public static HttpHelper INSTANCE(Context context) {
        if(null == httpHelper)
            httpHelper = new HttpHelper(context);
        return httpHelper;
    }

    // Platform default trust manager, backed by the system CA store
    @STEE
    private X509TrustManager getX509TrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A KeyStoreException is rethrown as IllegalStateException, so callers only have to
            // declare NoSuchAlgorithmException.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    @STEE
    public SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No key managers are given, so no client certificate is presented. Server certificates
        // are checked against the default trust manager.
        sslContext.init(null, new TrustManager[]{getX509TrustManager()}, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        sslSocketFactory = SSLUtils.fixSSLLowerThanLollipop(sslSocketFactory);
        return sslSocketFactory;
    }
    
    /** The device id the fingerprint server returns ({"uuid": ...}), kept for SDKEntry.getuuid. */
    private void saveServerDeviceId(String result) {
        try {
            // A missing or empty uuid, or a body that is not a JSON object, leaves any previously
            // stored id unchanged. Parse errors are only logged.
            String uuid = new org.json.JSONObject(result).optString("uuid", "");
            if (uuid.length() > 0) {
                context.getSharedPreferences("ldss_pfd", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static String getServerDeviceId(Context context) {
        // Returns null until a response carrying a non-empty uuid has been saved.
        return context.getSharedPreferences("ldss_pfd", Context.MODE_PRIVATE).getString("uuid", null);
    }

    public void init(String host) {
        // The host must be set before postback, or the URL begins with "null".
        // The app passes a host without scheme ("fp.example:443"); it is reached over https.
        this.host = host != null && !host.contains("://") ? "https://" + host : host;
    }

    @STEE
    public void postback(String method, String body) throws KeyManagementException, NoSuchAlgorithmException {
        RequestBody requestBody;
        String bod = body;
        MediaType MEDIA_TYPE_JSON= MediaType.parse("application/json");
        requestBody = RequestBody.create(MEDIA_TYPE_JSON, bod);
        Map<String,String> header = new LinkedHashMap<>();
        header.put("Content-Encoding","gzip");
        // A new client with 20-second connect and read timeouts is built on every call. Exceptions
        // from getSSLSocketFactory propagate to the caller.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(getSSLSocketFactory(), getX509TrustManager())
                .build();
        final Request request = new Request.Builder()
                .headers(Headers.of(header))
                .url(String.format("%s/api/v1/%s", this.host, method))
                .post(requestBody)
                .build();
        Logger.info("HTTPS request ->> " + request.url());
        // enqueue returns at once, and the outcome is seen only in these callbacks. A network
        // failure is just logged.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.printStackTrace(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read for any HTTP status, so an error response also reaches
                // saveServerDeviceId, which stores nothing if the body lacks a uuid.
                String result = response.body().string();
                Logger.info("HTTPS ->> " + result);
                saveServerDeviceId(result);
            }
        });
    }
}
