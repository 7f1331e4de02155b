/*
 * Stand-in for the app's own servers: the device-fingerprint host (fp.example / fptest.example, posted to by
 * the risk SDK's HttpHelper: /api/v1/android-info and /api/v1/android-sensor, bodies Base64 of UTF-8 text as
 * com.calreto.serialize.CryptUtil makes them) and the site-analytics track endpoint (MzSite SDK,
 * HttpConfig's track URL, bodies "k=v&k=v" as MzSiteCore builds them). Tables: fingerprints (device id ->
 * the device info posted), sensorReports (n -> the sensor JSON posted), siteEvents (n -> one event's fields).
 */
package backend;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import fi.iki.elonen.NanoHTTPD;

final class SdkApi {

    private SdkApi() {
    }

    static void register(final Backend b) {
        // Device info: "<device info JSON>_lds!@#_<extra JSON>". The device id is computed from the device info
        // part, so the same device gets the same id again.
        b.on("/api/v1/android-info", r -> {
            String text = unBase64(r.body);
            if (text == null || text.isEmpty()) {
                return bad("body is not Base64 of UTF-8 text");
            }
            int cut = text.indexOf("_lds!@#_");
            String info = cut >= 0 ? text.substring(0, cut) : text;
            String extra = cut >= 0 ? text.substring(cut + "_lds!@#_".length()) : "{}";
            String id = PayApi.md5("dfp:" + info).toLowerCase();
            JSONObject record = new JSONObject();
            record.put("info", info);
            record.put("extra", extra);
            record.put("at", System.currentTimeMillis());
            b.table("fingerprints").put(id, record);
            JSONObject out = new JSONObject();
            out.put("code", 0);
            out.put("msg", "success");
            out.put("uuid", id);
            return out;
        });
        b.on("/api/v1/android-sensor", r -> {
            String text = unBase64(r.body);
            if (text == null || text.isEmpty()) {
                return bad("body is not Base64 of UTF-8 text");
            }
            int n;
            synchronized (b) {
                n = b.table("sensorReports").size() + 1;
                b.table("sensorReports").put(String.valueOf(n), text);
            }
            JSONObject out = new JSONObject();
            out.put("code", 0);
            out.put("msg", "success");
            out.put("count", n);
            return out;
        });
        // Site analytics: one event per request; the site id (tid) and the event name (t) must be there.
        b.on("/mzsite/track", r -> {
            JSONObject event = new JSONObject();
            String body = r.body == null ? "" : r.body;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    event.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (event.optString("tid").isEmpty() || event.optString("t").isEmpty()) {
                return bad("tid and t are required");
            }
            int n;
            synchronized (b) {
                n = b.table("siteEvents").size() + 1;
                b.table("siteEvents").put(String.valueOf(n), event);
            }
            JSONObject out = new JSONObject();
            out.put("code", 0);
            out.put("count", n);
            return out;
        });
    }

    private static String unBase64(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static NanoHTTPD.Response bad(String why) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "application/json",
                "{\"code\":400,\"msg\":\"" + why + "\"}");
    }
}
