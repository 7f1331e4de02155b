/*
 * Stand-in for the app's own servers: the endpoints that the H5 container's pages and Cordova plugins call.
 * - GET /h5/index.html (brand-site.example): an H5 page of the container, titled by its "title" parameter,
 *   loading the container's cordova.js.
 * - GET /download/file?name=N&size=S: a file of S bytes (content computed from N), typed by N's extension and
 *   sent as an attachment named N (SMFileTransfer / BeldeRiaDownloadManager); /download/image.png?w=&h=&rgb=:
 *   a PNG of that size and colour (photo-to-album from a URL). Each download served is kept in "downloads".
 * - /h5api/notes (Sys post/get through the Weibo runner): POST {"text":…} adds a note for the caller (header
 *   "token", else "guest") and answers {"code":0,"data":{"id":n,"count":c}}; GET answers the caller's notes,
 *   {"code":0,"data":[…]}; a POST without text is a 400 {"code":400,"msg":…}.
 * - /crm/placeCoupon (coupon host; BizManager sendCoupon): token (a signed-in user, table "tokens") and activityId
 *   place that activity's coupon for the user once: {"errCode":0,"data":{"couponCode":…}}, then 410001; kept in
 *   "placedCoupons". An unknown token is 400001.
 * - www.wifi-portal.example:8080 /appinterface?method=getPassword@username=P@uid=U@channelid=1@mac=M: texts a
 *   password to phone P (kept in "wifiPasswords" for uid U), {"result":0} or, for a number that is not 11
 *   digits, 400 {"result":-1}; method=byUid@uid=U: the portal releases a uid it has issued a password to
 *   (answers 410 Gone: the request no longer reaches a captive portal) and answers 200 {"result":-1,…} to a
 *   uid it does not know (still captive).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class CordovaApi {

    private CordovaApi() {
    }

    static void register(final Backend b) {
        b.on("/h5/index.html", r -> {
            String title = r.params.containsKey("title") ? r.params.get("title") : "H5";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                    + "</title><script src=\"file:///android_asset/beldeRia/cordova.js\"></script></head><body><h1>"
                    + escape(title) + "</h1></body></html>";
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html;charset=utf-8", html);
        });

        b.on("/download/file", r -> {
            String name = r.param("name");
            int size = Integer.parseInt(r.params.containsKey("size") ? r.params.get("size") : "1024");
            if (name == null || name.isEmpty() || size < 0) {
                return error(NanoHTTPD.Response.Status.BAD_REQUEST, "name and size wanted");
            }
            byte[] body = new byte[size];
            int seed = name.hashCode();
            for (int i = 0; i < size; i++) {
                body[i] = (byte) (seed + i * 31);
            }
            b.table("downloads").put(name, size);
            NanoHTTPD.Response resp = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime(name),
                    new ByteArrayInputStream(body), size);
            resp.addHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
            return resp;
        });

        b.on("/download/image.png", r -> {
            int w = Integer.parseInt(r.params.containsKey("w") ? r.params.get("w") : "16");
            int h = Integer.parseInt(r.params.containsKey("h") ? r.params.get("h") : "16");
            int rgb = Integer.parseInt(r.params.containsKey("rgb") ? r.params.get("rgb") : "3366cc", 16);
            byte[] png = Backend.solidPng(w, h, new Color(rgb));
            b.table("downloads").put("image.png", png.length);
            return Backend.png(png);
        });

        b.on("/h5api/notes", r -> {
            String who = r.headers.containsKey("token") ? r.headers.get("token") : "guest";
            @SuppressWarnings("unchecked")
            List<String> notes = (List<String>) b.table("notes").computeIfAbsent(who, k -> new ArrayList<String>());
            if ("POST".equals(r.method)) {
                String text = r.json().optString("text", "");
                if (text.isEmpty()) {
                    return error(NanoHTTPD.Response.Status.BAD_REQUEST, "text wanted");
                }
                synchronized (notes) {
                    notes.add(text);
                    return new JSONObject().put("code", 0).put("data",
                            new JSONObject().put("id", notes.size()).put("count", notes.size()));
                }
            }
            synchronized (notes) {
                return new JSONObject().put("code", 0).put("data", new JSONArray(notes));
            }
        });

        b.on("/crm/placeCoupon", r -> {
            Object phone = r.param("token") == null ? null : b.table("tokens").get(r.param("token"));
            String activity = r.param("activityId");
            if (phone == null) {
                return new JSONObject().put("errCode", 400001).put("errMsg", "登录已过期");
            }
            if (activity == null || activity.isEmpty()) {
                return new JSONObject().put("errCode", 400002).put("errMsg", "活动不存在");
            }
            String key = phone + ":" + activity;
            if (b.table("placedCoupons").containsKey(key)) {
                return new JSONObject().put("errCode", 410001).put("errMsg", "已领取");
            }
            String code = "CP" + Integer.toHexString(key.hashCode()).toUpperCase() + b.table("placedCoupons").size();
            b.table("placedCoupons").put(key, code);
            return new JSONObject().put("errCode", 0).put("data", new JSONObject().put("couponCode", code)
                    .put("activityId", activity));
        });

        b.on("/appinterface", r -> {
            String method = r.params.get("method");
            if (method == null) {
                return error(NanoHTTPD.Response.Status.BAD_REQUEST, "method wanted");
            }
            String[] parts = method.split("@");
            Map<String, String> p = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) {
                    p.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                }
            }
            String uid = p.containsKey("uid") ? p.get("uid") : "";
            Map<String, Object> passwords = b.table("wifiPasswords");
            if ("getPassword".equals(parts[0])) {
                String phone = p.get("username");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "application/json",
                            new JSONObject().put("result", -1).put("msg", "bad phone number").toString());
                }
                String password = String.format("%06d", Math.abs((phone + uid + passwords.size()).hashCode()) % 1000000);
                passwords.put(uid, new JSONObject().put("phone", phone).put("password", password).toString());
                b.table("sms").put(phone, "WiFi password: " + password);
                return new JSONObject().put("result", 0).put("msg", "sent");
            }
            if ("byUid".equals(parts[0])) {
                if (passwords.containsKey(uid)) {
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.GONE, "application/json",
                            new JSONObject().put("result", 0).put("msg", "released").toString());
                }
                return new JSONObject().put("result", -1).put("msg", "unknown uid");
            }
            return error(NanoHTTPD.Response.Status.BAD_REQUEST, "unknown method " + parts[0]);
        });
    }

    private static NanoHTTPD.Response error(NanoHTTPD.Response.Status status, String msg) throws Exception {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json",
                new JSONObject().put("code", status.getRequestStatus()).put("msg", msg).toString());
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".txt")) {
            return "text/plain";
        }
        return "application/octet-stream";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
