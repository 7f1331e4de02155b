/*
 * Sends HTTP or HTTPS requests through a filter chain, with up to three attempts, and reports
 * results to a callback. post builds a POST marked asynchronous, carrying the client's shared
 * headers and filter chain. dispatch then runs it on a new thread through RpcTask, which calls
 * executeWithRetry. The SSL context is built once in the constructor and reused for each HTTPS
 * connection.
 */
package com.valvivik.idss.framework.sdk.rpc;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.rpc.filter.AltFilter;
import com.valvivik.idss.framework.sdk.rpc.filter.DefaultFilter;
import com.valvivik.idss.framework.sdk.rpc.filter.FilterChain;
import com.valvivik.idss.framework.sdk.rpc.callback.RpcCallback;
import com.valvivik.idss.framework.sdk.rpc.model.RequestType;
import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;
import com.valvivik.idss.framework.sdk.rpc.ssl.MsecKeyStore;
import com.valvivik.idss.framework.sdk.rpc.ssl.SslContextFactory;


import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;

public class RpcClient {

    private SSLContext sslContext;
    private static RpcClient instance;

    private final MsecContext context;
    private FilterChain filterChain;
    private final HashMap headers;
    private final MsecKeyStore keyStore;

    public RpcClient(MsecContext context) {
        this.context = context;
        filterChain = new FilterChain();
        headers = new HashMap();
        filterChain.addFilter(new DefaultFilter());
        filterChain.addFilter(new AltFilter());

        synchronized (this) {
            keyStore = new MsecKeyStore();
            try {
                // Elapsed time is logged in seconds, so 1500 ms shows as take:1.50s. A failure is
                // only logged, and sslContext stays null, so HTTPS connections keep their default
                // socket factory.
                long time_begin = System.currentTimeMillis();
                sslContext = SslContextFactory.createSslContext(context, keyStore);
                long time_end = System.currentTimeMillis();
                Logger.warn(context, String.format("MsecSSLContext take:%.02fs", (time_end - time_begin) / 1000.0));
            } catch (Exception ex) {
                Logger.printStackTrace(context, ex);
            }
        }
    }

    /**
     * Creates the client on the first call only; later calls return that instance and ignore the
     * context passed in.
     */
    public static RpcClient getInstance(MsecContext context) {
        if (null == instance) {
            instance = new RpcClient(context);
        }
        return instance;
    }

    /**
     * An asynchronous request gets a fresh thread and the caller returns at once; a synchronous
     * one runs on the calling thread.
     */
    private void dispatch(MsecContext context, RpcRequest request) {
        if (request.isAsync()) {
            new Thread(new RpcTask(this, context, request)).start();
        } else {
            Logger.info(context, "1011");
            executeWithRetry(context, request);
        }
    }

    /**
     * retry starts at 3 and drops before each attempt, so the loop runs with 2, 1 and 0. It stops
     * after the third attempt, or sooner once fail turns false.
     */
    @SuppressWarnings("all")
    final void executeWithRetry(MsecContext context, RpcRequest request) {
        Logger.info(context,"execute_runnable() => " + request.getUrl());
        // Taken once before the loop, so the logged completion time includes any earlier attempts.
        long time_begin = System.currentTimeMillis();

        int retry = 3;
        boolean fail = true;
        do {
            retry--;
            Logger.warn(context, "正在重试..." + retry);

            // 建立请求
            final HttpURLConnection connection;
            final RpcCallback callback = request.getRpcCallBack();
            try {
                RpcResponse response = new RpcResponse();

                if (null != callback) {
                    callback.onRequest(request, filterChain.filters);
                }

                Logger.info(context, "1012");
                // A filter rejection skips this attempt; continue goes to the loop condition, so
                // it still uses up one retry.
                if (!filterChain.doFilter(0, request, response, filterChain, callback)) {
                    Logger.err(context, "网络不可用:" + request.getUrl());
                    continue;
                }

                if (request.isDebug()) {
                    Logger.info(context, String.format("[%s] => %s", request.getRequestType().name(), request.getUrl()));
                }

                URL url = new URL(request.getUrl());
                // Only URLs whose text starts with https are cast to HttpsURLConnection and given
                // the stored socket factory.
                if (url.toString().startsWith("https")) {
                    Logger.info(context, "1015");
                    HttpsURLConnection tmpConnection = (HttpsURLConnection) url.openConnection();
                    connection = tmpConnection;
                    if (null != sslContext) {
                        tmpConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                    }
                } else {
                    Logger.info(context, "1014");
                    connection = (HttpURLConnection) url.openConnection();
                }
                Logger.info(context, "1013");
                connection.setRequestMethod(request.getRequestType().name());
                // Header values are cast to String, so a non-string value throws into the outer
                // catch.
                for (String key : (Set<String>) request.getHeaders().keySet()) {
                    connection.setRequestProperty(key, (String) request.getHeaders().get(key));
                }

                Logger.info(context, "1016");
                connection.setConnectTimeout(5000);
                if (request.getRequestType() == RequestType.POST) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    OutputStream os = connection.getOutputStream();
                    os.write(request.getBody());
                    os.flush();
                }

                // 发送请求
                try {
                    Logger.info(context, "1017");
                    // If getResponseCode or the body read throws here, the inner catch logs the
                    // error and calls onException only when no further attempt follows.
                    int statusCode = connection.getResponseCode();
                    Logger.err(context, "statusCode=>" + statusCode);
                    response.code = statusCode;
                    // Only a 200 status reads the body as UTF-8. For any other code, fail stays
                    // true, yet the callback still gets the response with its code on that
                    // attempt.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        Logger.warn(context, String.format("开始解析response：%s", request.getUrl()));
                        InputStream responseStream = connection.getInputStream();
                        // once the body stream is open, no further retry happens even if reading fails
                        fail = false;
                        response.data = new String(IOUtils.toByteArray(responseStream),"utf-8");
                        Logger.info(context, response.data);
                    }

                    Logger.info(context, "1018");
                    if (null != callback) {
                        long time_end = System.currentTimeMillis();
                        Logger.warn(context, String.format("請求完成时间：%s == %.02f", request.getUrl(), (time_end - time_begin) / 1000.0));
                        callback.onResponse(response);
                    }
                } catch (Exception ex) {
                    Logger.printStackTrace(context, ex);
                    if (null != callback && (!fail || retry == 0)) {
                        callback.onException(ex);
                    }
                }

            } catch (Exception ex) {
                // Failures before the reply, such as a bad URL or a failed write, reach
                // onException on every attempt while the loop keeps retrying.
                Logger.info(context, "1019");
                if (null != callback) {
                    callback.onException(ex);
                }
            }
        } while (fail && retry != 0);
    }

    /**
     * Marks the request asynchronous, so dispatch returns at once and the callback runs on the
     * worker thread.
     */
    public void post(final MsecContext context, String url, byte[] body, final RpcCallback callback) {
        RpcRequest request = RpcRequest.builder()
                .setAsync(true)
                .setUrl(url)
                .setBody(body)
                .setHeaders(headers)
                .setRequestType(RequestType.POST)
                .setFilterChain(filterChain)
                .setRpcCallBack(callback)
                .build();

        Logger.info(context,"1008");
        dispatch(context, request);
    }
}
