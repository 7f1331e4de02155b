/*
 * Stand-in for the app's own servers: the endpoints that the home (PhHomeV3Activity, its service and member
 * fragments and the IPhHomeService calls of its first show) calls when it opens. The published files it
 * reads (layouts, page rule, web whitelist) are served by StartApi from data/files.
 * - /home/homePage?key=delivery|preorder|scanCode: the entry of that ordering way in the published service
 *   layout (the latest service_0_N.json);
 * - /common/keyUpdateTime?key=lawPrivacy: when the privacy text (data/law_privacy.html) last changed;
 * - /mos/mobile/mobiletMetaByServer: compares the app's version with the release in data/app_release.json
 *   (2024 = below the minimum, must update; 2025 = an update exists; 0 = up to date or version unknown);
 * - /abtest/ph/adRouter: the experiments stored in table "abtests" (channel -> {positionId -> entry}) for the
 *   channel asked, none by default;
 * - /home/v2/offlineMemCode?phone=: the ten offline member-code keys (code0..code9) of a known user ("users"
 *   table): 78 decimal digits each, derived from the user code, sent encoded with the app's ChrisTest.encodeData
 *   (TestOfflineCode decodes them and adds them digit by digit to its base code); an unknown or missing phone is
 *   refused;
 * - /home/v2/home?phone=&ts=: a known user's home (HomeManager.getHome): the service switches and the balance and
 *   recharge entries of data/home.json, with the user's stored balance ("balances", cents) and ts, the time that
 *   user's home last changed (table "homes": phone -> {home, ts}), so an app that holds that ts keeps its cache
 *   (getHomeJson); an unknown or missing phone is refused;
 * - /common/mutikeys?keys=: the asked keys' values in data/mutikeys.json (the old home's signTitle), with ts, when
 *   that file last changed.
 */
package backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

final class HomeApi {

    private HomeApi() {
    }

    static void register(Backend b) {
        b.on("/home/homePage", HomeApi::homePage);
        b.on("/common/keyUpdateTime", HomeApi::keyUpdateTime);
        b.on("/mos/mobile/mobiletMetaByServer", HomeApi::upgrade);
        b.on("/abtest/ph/adRouter", HomeApi::adRouter);
        b.on("/home/v2/offlineMemCode", HomeApi::offlineMemCode);
        b.on("/home/v2/home", HomeApi::home);
        b.on("/common/mutikeys", HomeApi::mutikeys);
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("errCode", 0).put("data", data).toString();
    }

    static String error(int code, String msg) throws Exception {
        return new JSONObject().put("errCode", code).put("msg", msg).toString();
    }

    static Object homePage(Backend.Request r) throws Exception {
        String field = "delivery".equals(r.param("key")) ? "deliveryNew" : "preorder".equals(r.param("key"))
                ? "carryoutNew" : "scanCode".equals(r.param("key")) ? "scanCodeNew" : null;
        if (field == null) {
            return error(1, "unknown key");
        }
        String version = new JSONObject(StartApi.phadIndex("service", "CRM/phad/service/app")).getJSONObject("service").getString("version");
        JSONObject layout = new JSONObject(StartApi.read(new File(StartApi.DATA,
                "files/CRM/phad/service/app/service_0_" + version + ".json"))).getJSONObject("data");
        JSONObject entry = layout.optJSONObject(field);
        return ok(new JSONObject().put("homePage", entry == null ? new JSONObject() : entry));
    }

    static Object keyUpdateTime(Backend.Request r) throws Exception {
        if (!"lawPrivacy".equals(r.param("key"))) {
            return error(1, "unknown key");
        }
        long changed = new File(StartApi.DATA, "law_privacy.html").lastModified();
        return ok(new JSONObject().put("key", "lawPrivacy").put("updateTime", changed).put("isPop", 1));
    }

    static Object mutikeys(Backend.Request r) throws Exception {
        File file = new File(StartApi.DATA, "mutikeys.json");
        JSONObject all = new JSONObject(StartApi.read(file));
        JSONObject data = new JSONObject().put("ts", file.lastModified());
        for (String key : String.valueOf(r.param("keys")).split(",")) {
            if (all.has(key)) {
                data.put(key, all.get(key));
            }
        }
        return ok(data);
    }

    static Object upgrade(Backend.Request r) throws Exception {
        JSONObject release = new JSONObject(StartApi.read(new File(StartApi.DATA, "app_release.json")));
        String have = r.param("localContainerVer");
        String code = "0";
        if (have != null && have.matches("[0-9.]+")) {
            if (compare(have, release.getString("minApkContainerVersion")) < 0) {
                code = "2024";
            } else if (compare(have, release.getString("apkContainerVersion")) < 0) {
                code = "2025";
            }
        }
        JSONObject reply = new JSONObject().put("status", "success").put("errorCode", code);
        if (!code.equals("0")) {
            reply.put("errorMessage", release.getString("apkDescription")).put("data", release);
        }
        return reply.toString();
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static Object adRouter(Backend.Request r) throws Exception {
        String channel = r.param("channel");
        if (channel == null) {
            return error(1, "channel required");
        }
        Object stored = Backend.get().table("abtests").get(channel);
        JSONObject common = stored == null ? new JSONObject() : new JSONObject(String.valueOf(stored));
        return ok(new JSONObject().put("commonAd", common).put("personnalAd", new JSONObject()));
    }

    static Object offlineMemCode(Backend.Request r) throws Exception {
        Map<String, Object> users = Backend.get().table("users");
        Object user = r.param("phone") == null ? null : users.get(r.param("phone"));
        if (user == null) {
            return error(10001, "not signed in");
        }
        String userCode = new JSONObject(String.valueOf(user)).getJSONObject("su").getString("userCode");
        JSONObject codes = new JSONObject();
        for (int digit = 0; digit < 10; digit++) {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((userCode + ":" + digit).getBytes(StandardCharsets.UTF_8));
            String key = String.format("%078d", new java.math.BigInteger(1, h));
            codes.put("code" + digit, com.bellelor.ph.utils.ChrisTest.encodeData(key));
        }
        return ok(codes);
    }

    static synchronized Object home(Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (phone == null || !Backend.get().table("users").containsKey(phone)) {
            return error(10001, "not signed in");
        }
        JSONObject home = new JSONObject(StartApi.read(new File(StartApi.DATA, "home.json")));
        home.getJSONObject("balance").put("balance", Backend.get().table("balances").getOrDefault(phone, 0));
        JSONObject kept = (JSONObject) Backend.get().table("homes").get(phone);
        if (kept == null || !kept.getString("home").equals(home.toString())) {
            kept = new JSONObject().put("home", home.toString()).put("ts", System.currentTimeMillis());
            Backend.get().table("homes").put(phone, kept);
        }
        return ok(home.put("ts", kept.getLong("ts")));
    }
}
