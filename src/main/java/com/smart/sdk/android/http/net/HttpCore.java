package com.smart.sdk.android.http.net;

import android.content.Context;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.exception.HttpException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * The one HTTP exchange behind HttpManager and HttpV2Manager (HttpURLConnection).
 * <p>
 * How HttpParameters are sent: "params-json" (a JSON object text) becomes the query string of a GET
 * (key=value pairs, URL-encoded) or the JSON body of a POST/PUT/DELETE; "headers-json" (a JSON
 * object text) and "user-agent" become headers; "content-type" sets the body type; any other
 * parameter is a form field (query for GET, form-urlencoded body otherwise). With a file path
 * ({@code pic}) the body is multipart/form-data: the form fields and the file. Header maps are
 * applied after those, the signing map last, so it wins.
 */
final class HttpCore {

    /**
     * 30 s, used whenever a timeout of 0 or less is passed.
     */
    static final int DEFAULT_TIMEOUT = 30000;

    /**
     * These keys are controls and are never sent as form fields, except params-json in a multipart
     * body.
     */
    private static final String[] RESERVED = {"params-json", "headers-json", "content-type", "user-agent"};

    static final class Result {
        int code;
        byte[] body;
        Map<String, java.util.List<String>> headers;

        String text() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }
    }

    private HttpCore() {
    }

    static Result execute(Context context, String url, String method, HttpParameters params, String pic,
                          String fileField, Map<?, ?> headers, Map<?, ?> signmap, String cookiesKey,
                          int connectTimeout, int readTimeout, String userAgent) {
        // A null or empty method means GET; upper-casing lets "post" work.
        String m = method == null || method.length() == 0 ? "GET" : method.toUpperCase();
        HttpURLConnection conn = null;
        try {
            String target = url;
            // Only GET and HEAD put parameters in the URL; every other method sends a body.
            boolean hasBody = !"GET".equals(m) && !"HEAD".equals(m);
            String paramsJson = params == null ? null : params.getValue("params-json");
            String form = formFields(params);
            if (!hasBody) {
                String query = join(jsonQuery(paramsJson), form);
                if (query.length() > 0) {
                    target = target + (target.contains("?") ? "&" : "?") + query;
                }
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT);
            conn.setReadTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT);
            conn.setRequestMethod(m);
            // Because this header is set by hand, the body comes back compressed, hence the
            // GZIPInputStream below.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            String ua = userAgent;
            // A per-request user-agent parameter wins over the argument.
            if (params != null && params.getValue("user-agent") != null) {
                ua = params.getValue("user-agent");
            }
            if (ua != null) {
                conn.setRequestProperty("User-Agent", ua);
            }
            if (params != null && params.getValue("headers-json") != null) {
                // Malformed headers-json is skipped and the request is still sent. Headers set
                // before the bad entry remain.
                try {
                    JSONObject h = new JSONObject(params.getValue("headers-json"));
                    Iterator<String> it = h.keys();
                    while (it.hasNext()) {
                        String k = it.next();
                        conn.setRequestProperty(k, h.getString(k));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A later setRequestProperty replaces an earlier one with the same name, so this order
            // makes signmap win over headers and headers-json.
            apply(conn, headers);
            apply(conn, signmap);
            if (cookiesKey != null && context != null) {
                // The stored cookie replaces any Cookie header set above.
                String cookie = SmartStorageManager.getProperty(cookiesKey, context);
                if (cookie != null && cookie.length() > 0) {
                    conn.setRequestProperty("Cookie", cookie);
                }
            }
            if (hasBody) {
                byte[] body;
                String type;
                // A file wins over params-json and form fields.
                if (pic != null && pic.length() > 0) {
                    String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                    type = "multipart/form-data; boundary=" + boundary;
                    body = multipart(boundary, params, pic, fileField);
                } else if (paramsJson != null) {
                    type = "application/json; charset=UTF-8";
                    body = paramsJson.getBytes(StandardCharsets.UTF_8);
                } else {
                    type = "application/x-www-form-urlencoded";
                    body = form.getBytes(StandardCharsets.UTF_8);
                }
                // A content-type parameter is ignored for multipart, because the type must carry
                // the boundary.
                if (params != null && params.getValue("content-type") != null && (pic == null || pic.length() == 0)) {
                    type = params.getValue("content-type");
                }
                // A Content-Type from headers-json or either map wins over the computed one.
                if (conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", type);
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            Result r = new Result();
            r.code = conn.getResponseCode();
            r.headers = conn.getHeaderFields();
            // 4xx and 5xx bodies come from the error stream, so their text reaches the error
            // message. A null stream gives an empty body.
            InputStream in = r.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            r.body = in == null ? new byte[0] : readAll(in);
            if (cookiesKey != null && context != null) {
                // Runs on every status, including errors.
                keepSession(context, cookiesKey, r.text());
            }
            return r;
        } catch (HttpException e) {
            // Rethrown as it is, so it is not wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        } finally {
            if (conn != null) {
                // Runs on every path, including exceptions.
                conn.disconnect();
            }
        }
    }

    /** A body carrying "sessionId" keeps it as the JSESSIONID cookie sent on later calls. */
    private static void keepSession(Context context, String cookiesKey, String response) {
        try {
            // Cheap text check first. A body that is not JSON, or has no sessionId key, leaves the
            // stored cookie unchanged.
            if (response != null && response.contains("sessionId")) {
                String value = new JSONObject(response).getString("sessionId");
                // Replaces the stored value; the whole string, attributes included, is later sent
                // as the Cookie header.
                SmartStorageManager.setProperty(cookiesKey, "JSESSIONID=" + value + "; Path=/egc/; HttpOnly", context);
            }
        } catch (Exception ignored) {
        }
    }

    private static void apply(HttpURLConnection conn, Map<?, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Null keys and null values are skipped; everything else is sent through
            // String.valueOf.
            if (e.getKey() != null && e.getValue() != null) {
                conn.setRequestProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    private static String jsonQuery(String paramsJson) throws Exception {
        if (paramsJson == null) {
            return "";
        }
        JSONObject json = new JSONObject(paramsJson);
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(json.getString(k), "UTF-8"));
        }
        return sb.toString();
    }

    private static boolean reserved(String key) {
        for (String r : RESERVED) {
            if (r.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the HttpParameters order and returns "" when there are no fields.
     */
    private static String formFields(HttpParameters params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.size(); i++) {
            String k = params.getKey(i);
            if (reserved(k)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(params.getValue(i), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Skips empty sides, so there is never a stray &.
     */
    private static String join(String a, String b) {
        if (a.length() == 0) {
            return b;
        }
        return b.length() == 0 ? a : a + "&" + b;
    }

    private static byte[] multipart(String boundary, HttpParameters params, String pic, String fileField) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        String crlf = "\r\n";
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                String k = params.getKey(i);
                // params-json is sent as a plain form part here; the other reserved keys are
                // dropped.
                if (reserved(k) && !"params-json".equals(k)) {
                    continue;
                }
                // Names and values are written without escaping.
                bos.write(("--" + boundary + crlf + "Content-Disposition: form-data; name=\"" + k + "\"" + crlf + crlf
                        + params.getValue(i) + crlf).getBytes(StandardCharsets.UTF_8));
            }
        }
        File file = new File(pic);
        String field = fileField == null || fileField.length() == 0 ? "pic" : fileField;
        bos.write(("--" + boundary + crlf + "Content-Disposition: form-data; name=\"" + field + "\"; filename=\""
                + file.getName() + "\"" + crlf + "Content-Type: application/octet-stream" + crlf + crlf)
                .getBytes(StandardCharsets.UTF_8));
        InputStream in = new FileInputStream(file);
        try {
            bos.write(readAll(in));
        } finally {
            in.close();
        }
        // The closing boundary ends with "--".
        bos.write((crlf + "--" + boundary + "--" + crlf).getBytes(StandardCharsets.UTF_8));
        return bos.toByteArray();
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            // Closes the stream on every path, so callers need not.
            in.close();
        }
    }

    /** The body text of a 2xx answer; any other status throws HttpException("code:body"). */
    static String okText(Result r) {
        if (r.code >= 200 && r.code < 300) {
            return r.text();
        }
        throw new HttpException(r.code + ":" + r.text());
    }
}
