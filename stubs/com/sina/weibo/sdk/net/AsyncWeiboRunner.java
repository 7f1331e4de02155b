/*
 * Stand-in for the (old, modified) Weibo SDK's request runner (vendor jar, not served by any registry).
 * It really sends the HTTP request, through OkHttp, on a worker thread, and answers the listener there.
 * Parameters (see WeiboParameters): GET puts the "params-json" fields (and any plain parameters) in the
 * query; POST/PUT/DELETE send the "params-json" text as the body with the "content-type" parameter as its
 * type (plain parameters form-encoded when there is no "params-json"); "headers-json" and the headers map
 * become request headers.
 * - request: onComplete(body) for a 2xx answer, otherwise onError(WeiboException with the status code).
 * - requestAndHeadJson: onComplete with {"responseData": body (parsed when it is JSON), "responseHeaders":
 *   {name: value}, "responseCookies": {name: value}, "responseStatusCode": code} for every answer.
 * - doUpload: a multipart/form-data POST of the "params-json" fields, "serviceName" when given, and the
 *   file at "pic" under the field "key" (default "file") named "filename"; answers as request does.
 * A request that gets no answer (bad URL, connection or I/O failure) ends in onError.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AsyncWeiboRunner {

    private static final String PARAMS_JSON = "params-json";
    private static final String HEADERS_JSON = "headers-json";
    private static final String CONTENT_TYPE = "content-type";
    private static final String PIC = "pic";
    private static final String FILE_KEY = "key";
    private static final String FILE_NAME = "filename";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void request(Context context, final String url, final WeiboParameters params,
                               final String method, final RequestListener listener) {
        run(new Job(listener) {
            @Override
            void call() throws IOException, WeiboException {
                Request.Builder b = build(url, params, method);
                answerPlain(b.build(), listener);
            }
        });
    }

    public static void requestAndHeadJson(Context context, final String url, final WeiboParameters params,
                                          final Map<String, String> headers, final String method,
                                          final RequestListener listener) {
        run(new Job(listener) {
            @Override
            void call() throws IOException, WeiboException {
                Request.Builder b = build(url, params, method);
                addHeaders(b, headers);
                try (Response r = CLIENT.newCall(b.build()).execute()) {
                    String body = r.body() != null ? r.body().string() : "";
                    listener.onComplete(headJson(r, body).toString());
                }
            }
        });
    }

    public static void doUpload(Context context, final String url, final String serviceName,
                                final WeiboParameters params, final Map<String, String> headers,
                                final String method, final RequestListener listener) {
        run(new Job(listener) {
            @Override
            void call() throws IOException, WeiboException {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                JSONObject fields = json(params.getValue(PARAMS_JSON));
                if (fields != null) {
                    for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                        String k = it.next();
                        mb.addFormDataPart(k, fields.optString(k));
                    }
                }
                if (serviceName != null) {
                    mb.addFormDataPart("serviceName", serviceName);
                }
                String pic = params.getValue(PIC);
                boolean hasPart = fields != null && fields.length() > 0 || serviceName != null;
                if (pic != null && pic.length() > 0) {
                    File f = new File(pic);
                    if (!f.isFile()) {
                        throw new WeiboException("file not found: " + pic);
                    }
                    String field = nonEmpty(params.getValue(FILE_KEY), "file");
                    String name = nonEmpty(params.getValue(FILE_NAME), f.getName());
                    mb.addFormDataPart(field, name, RequestBody.create(MediaType.parse("application/octet-stream"), f));
                    hasPart = true;
                }
                if (!hasPart) {
                    mb.addFormDataPart("serviceName", "");
                }
                Request.Builder b = new Request.Builder().url(parseUrl(url));
                b.method(method == null ? "POST" : method.toUpperCase(), mb.build());
                addHeadersJson(b, params.getValue(HEADERS_JSON));
                addHeaders(b, headers);
                answerPlain(b.build(), listener);
            }
        });
    }

    // ---- internals ----

    private abstract static class Job implements Runnable {
        final RequestListener listener;

        Job(RequestListener listener) {
            this.listener = listener;
        }

        abstract void call() throws IOException, WeiboException;

        @Override
        public void run() {
            try {
                call();
            } catch (WeiboException e) {
                listener.onError(e);
            } catch (IOException | RuntimeException e) {
                listener.onError(new WeiboException(e));
            }
        }
    }

    private static void run(Job job) {
        Thread t = new Thread(job, "AsyncWeiboRunner");
        t.setDaemon(true);
        t.start();
    }

    private static void answerPlain(Request request, RequestListener listener) throws IOException {
        try (Response r = CLIENT.newCall(request).execute()) {
            String body = r.body() != null ? r.body().string() : "";
            if (r.isSuccessful()) {
                listener.onComplete(body);
            } else {
                listener.onError(new WeiboException(body.length() > 0 ? body : r.message(), r.code()));
            }
        }
    }

    private static HttpUrl parseUrl(String url) throws WeiboException {
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        if (u == null) {
            throw new WeiboException("bad url: " + url);
        }
        return u;
    }

    private static Request.Builder build(String url, WeiboParameters params, String method) throws WeiboException {
        String m = method == null ? "GET" : method.toUpperCase();
        if (params == null) {
            params = new WeiboParameters();
        }
        JSONObject fields = json(params.getValue(PARAMS_JSON));
        Request.Builder b = new Request.Builder();
        if ("GET".equals(m) || "HEAD".equals(m)) {
            HttpUrl.Builder ub = parseUrl(url).newBuilder();
            if (fields != null) {
                for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String k = it.next();
                    ub.addQueryParameter(k, fields.optString(k));
                }
            }
            for (Map.Entry<String, String> e : plain(params).entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            b.url(ub.build()).method(m, null);
        } else {
            String type = params.getValue(CONTENT_TYPE);
            RequestBody body;
            if (params.getValue(PARAMS_JSON) != null) {
                String text = fields != null ? fields.toString() : params.getValue(PARAMS_JSON);
                body = RequestBody.create(MediaType.parse(nonEmpty(type, "application/json")), text);
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : plain(params).entrySet()) {
                    fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                body = fb.build();
            }
            b.url(parseUrl(url)).method(m, body);
        }
        addHeadersJson(b, params.getValue(HEADERS_JSON));
        return b;
    }

    /** The parameters that are not one of the special names. */
    private static Map<String, String> plain(WeiboParameters params) {
        Map<String, String> all = params.asMap();
        all.remove(PARAMS_JSON);
        all.remove(HEADERS_JSON);
        all.remove(CONTENT_TYPE);
        all.remove(PIC);
        all.remove(FILE_KEY);
        all.remove(FILE_NAME);
        return all;
    }

    private static void addHeadersJson(Request.Builder b, String headersJson) {
        JSONObject h = json(headersJson);
        if (h != null) {
            for (Iterator<String> it = h.keys(); it.hasNext(); ) {
                String k = it.next();
                b.header(k, h.optString(k));
            }
        }
    }

    private static void addHeaders(Request.Builder b, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.header(e.getKey(), e.getValue());
                }
            }
        }
    }

    private static JSONObject headJson(Response r, String body) {
        JSONObject out = new JSONObject();
        try {
            Object data = body;
            String t = body.trim();
            try {
                if (t.startsWith("{")) {
                    data = new JSONObject(t);
                } else if (t.startsWith("[")) {
                    data = new JSONArray(t);
                }
            } catch (JSONException notJson) {
                data = body;
            }
            out.put("responseData", data);
            JSONObject headers = new JSONObject();
            for (String name : r.headers().names()) {
                headers.put(name, r.header(name));
            }
            out.put("responseHeaders", headers);
            JSONObject cookies = new JSONObject();
            List<String> setCookies = r.headers("Set-Cookie");
            for (String c : setCookies) {
                String pair = c.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            out.put("responseCookies", cookies);
            out.put("responseStatusCode", r.code());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static JSONObject json(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String nonEmpty(String s, String fallback) {
        return s == null || s.length() == 0 ? fallback : s;
    }
}
