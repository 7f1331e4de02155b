/*
 * Stand-in for the app's own servers: the endpoints that the other screens of the ui area call.
 * Members are AccountApi's ("users" phone -> user, "tokens" token -> phone); session(phone) signs one in.
 * - Evaluation (appcamp /api/evaluate/page by methodName, /ges/getCouponInfo, /ges/sendCouponInfo): the
 *   questionnaire is data/ui/evaluate.json; answers and stars are checked against it (the store path against the
 *   store pages, the delivery path against the delivery store pages and the rider pages) and kept per push id
 *   (table "evaluations"); the reward coupons (data/ui/evaluate_coupons.json) are offered only after a saved
 *   evaluation, and one pick per push id is kept (table "evaluationCoupons").
 * - Member code (/crm/membercode/dynamic, /egc/ws/person/balance/v2, /prime/primeTree): the dynamic code is
 *   the member's user code plus a five-minute time slot; balance (cents) and privileges are what is stored
 *   for the phone in tables "balances" and "primes".
 * - Messages (/user/msg): the phone's messages in table "messages" newer than the
 *   request's ts, with ts = the server's time (or the newest message's, if later).
 * - Nearby stores (/emap/getByRange, /emap/getByCityName): data/ui/stores.json, distance computed from the
 *   request's point, filtered by radius, nearest first. The home's store (/emap/getNearestStore): the store of
 *   the city sent (gbCityCode) nearest to the point sent, or the city's first without a point; the store the
 *   member last ordered from (/emap/queryOrderedStore): the store code that the ordering side recorded for the
 *   phone (table "orderedStores"), none yet: errCode 1.
 * - Home popups: new-guest coupons (/lr/queryNewGuestCoupon, /lr/drawNewGuestCoupon, pool
 *   data/ui/new_guest_coupons.json, one draw per phone, table "newGuestDraws"); the AI ad popup
 *   (/ai/prediction: the ads of data/ui/ai_ads.json the member has not been shown yet, table "aiShown"),
 *   the cms files (CRM/phad/cms/...) from data/ui/cms; the app's switches (CRM/phad/appconfig/index.json)
 *   are the published file data/ui/appconfig.json.
 * - Channel popups (CRM/phad/apppop/<channel>/<platform>/...), published per channel in data/ui/apppop.json:
 *   index.json names the channel's version and the cities that have their own popups; the file
 *   <channel>_<city>_<version>.json holds the popups of that city ("0": every other city) as {"data": ...}.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UiApi {

    static final File DATA = new File(StartApi.DATA, "ui");

    private UiApi() {
    }

    static void register(Backend b) {
        b.on("/evaluate/page", UiApi::evaluatePage);
        b.on("/ges/getCouponInfo", UiApi::evaluateCoupons);
        b.on("/ges/sendCouponInfo", UiApi::evaluateCouponPick);
        b.on("/crm/membercode/dynamic", UiApi::memberCode);
        b.on("/egc/ws/person/balance/v2", UiApi::balance);
        b.on("/prime/primeTree", UiApi::primeTree);
        b.on("/user/msg", UiApi::messages);
        b.on("/emap/getByRange", UiApi::storesByRange);
        b.on("/emap/getByCityName", UiApi::storesByCity);
        b.on("/emap/getNearestStore", UiApi::nearestStore);
        b.on("/emap/queryOrderedStore", UiApi::orderedStore);
        b.on("/lr/queryNewGuestCoupon", UiApi::queryNewGuestCoupon);
        b.on("/lr/drawNewGuestCoupon", UiApi::drawNewGuestCoupon);
        b.on("/ai/prediction", UiApi::aiPrediction);
        b.on("/CRM/phad/appconfig/index.json", r -> read(new File(DATA, "appconfig.json")));
        registerChannelPopups(b);
        File[] cms = new File(DATA, "cms").listFiles();
        for (final File f : cms == null ? new File[0] : cms) {
            b.on("/CRM/phad/cms/" + f.getName(), r -> read(f));
            b.on("/CRM/phad/cms/app/" + f.getName(), r -> read(f));
        }
    }

    // ------------------------------------------------------------------ sessions

    /**
     * Test setup: signs the phone's account in (made first if new) and returns the user the app keeps, as the
     * sign-in reply carries it ({id, token, phone, su: {userCode}, kgu}).
     */
    public static JSONObject session(String phone) throws Exception {
        Backend b = Backend.get();
        if (!b.table("users").containsKey(phone)) {
            AccountApi.account(b, phone, null);
        }
        return AccountApi.signedIn(b, phone).getJSONObject("data");
    }

    /** The phone signed in with the request's token, or null. */
    static String phone(Backend.Request r) {
        String token = r.param("token");
        return token == null ? null : (String) Backend.get().table("tokens").get(token);
    }

    static String userCode(String phone) throws Exception {
        JSONObject user = (JSONObject) Backend.get().table("users").get(phone);
        return user.getJSONObject("su").getString("userCode");
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static JSONObject data(String name) throws Exception {
        return new JSONObject(read(new File(DATA, name)));
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("errCode", 0).put("data", data).toString();
    }

    static String error(int code, String msg) throws Exception {
        return new JSONObject().put("errCode", code).put("msg", msg).put("errMsg", msg).toString();
    }

    static final String NO_LOGIN = "请先登录";

    // ------------------------------------------------------------------ evaluation

    static String evaluatePage(Backend.Request r) throws Exception {
        JSONObject body = r.json();
        JSONObject in = body.optJSONObject("data");
        String method = body.optString("methodName");
        JSONObject form = data("evaluate.json");
        if (in == null) {
            return new JSONObject().put("success", false).put("msg", "data required").toString();
        }
        switch (method) {
            case "getPageInfo":
            case "getDeliveryPageInfo":
                if (in.optString("uuid").isEmpty() || in.optString("brandCode").isEmpty()) {
                    return new JSONObject().put("success", false).put("msg", "uuid and brandCode required").toString();
                }
                JSONObject page = form.getJSONObject(method.equals("getPageInfo") ? "store" : "delivery");
                return new JSONObject().put("success", true).put("data", page).toString();
            case "saveEvaluate":
            case "saveDeliveryEvaluate":
                return new JSONObject().put("success", true)
                        .put("data", saveEvaluate(form, in, method.equals("saveDeliveryEvaluate"))).toString();
            default:
                return new JSONObject().put("success", false).put("msg", "no such method: " + method).toString();
        }
    }

    /**
     * Checks the answer ids against the questions of the chosen star level and keeps the evaluation: the store
     * path (saveEvaluate) against the store pages, the delivery path (saveDeliveryEvaluate) against the delivery
     * store pages and the rider pages, each with its own level and ids.
     */
    static JSONObject saveEvaluate(JSONObject form, JSONObject in, boolean delivery) throws Exception {
        String pushId = in.optString("id");
        Map<String, Object> saved = Backend.get().table("evaluations");
        if (pushId.isEmpty()) {
            return new JSONObject().put("flag", "1").put("msg", "评价不存在");
        }
        if (saved.containsKey(pushId)) {
            return new JSONObject().put("flag", "2").put("msg", "您已评价过了");
        }
        String refused;
        if (delivery) {
            JSONObject pages = form.getJSONObject("delivery").getJSONObject("pageInfo");
            refused = refusal(pages.getJSONObject("storeData").getJSONArray("storeList"), in.optString("storeLevelId"),
                    in.optString("storeQuestionId"), in.optString("storeAnswerId"), "请对用餐星级评价");
            if (refused == null) {
                refused = refusal(pages.getJSONObject("riderData").getJSONArray("riderList"), in.optString("riderLevelId"),
                        in.optString("riderQuestionId"), in.optString("riderAnswerId"), "请对骑手星级评价");
            }
        } else {
            refused = refusal(form.getJSONObject("store").getJSONArray("pageInfo"), in.optString("storeLevelId"),
                    in.optString("questionId"), in.optString("answerId"), "请对用餐星级评价");
        }
        if (refused != null) {
            return new JSONObject().put("flag", "1").put("msg", refused);
        }
        JSONObject kept = new JSONObject(in.toString()).put("savedAt", System.currentTimeMillis());
        saved.put(pushId, kept);
        return new JSONObject().put("flag", "0").put("msg", "感谢您的评价");
    }

    /** Why the answers (comma-separated ids) don't fit the page of the given level, or null when they do. */
    static String refusal(JSONArray pages, String level, String questionIds, String answerIds, String noLevel)
            throws Exception {
        JSONObject page = null;
        for (int i = 0; i < pages.length(); i++) {
            if (pages.getJSONObject(i).getString("levelType").equals(level)) {
                page = pages.getJSONObject(i);
            }
        }
        if (page == null) {
            return noLevel;
        }
        String[] questions = questionIds.split(",");
        String[] answers = answerIds.split(",");
        if (questions.length != answers.length || questions[0].isEmpty()) {
            return "请回答全部问题";
        }
        JSONArray list = page.getJSONArray("questionList");
        for (int k = 0; k < questions.length; k++) {
            boolean found = false;
            for (int i = 0; i < list.length(); i++) {
                JSONObject q = list.getJSONObject(i);
                if (q.getString("id").equals(questions[k])) {
                    JSONArray al = q.getJSONArray("answerList");
                    for (int j = 0; j < al.length(); j++) {
                        found |= al.getJSONObject(j).getString("id").equals(answers[k]);
                    }
                }
            }
            if (!found) {
                return "答案与问题不符";
            }
        }
        return null;
    }

    static String evaluateCoupons(Backend.Request r) throws Exception {
        String pushId = r.param("pushId");
        if (pushId == null || !Backend.get().table("evaluations").containsKey(pushId)) {
            return error(40001, "请先完成评价");
        }
        if (Backend.get().table("evaluationCoupons").containsKey(pushId)) {
            return error(40002, "奖励已领取");
        }
        JSONArray pool = data("evaluate_coupons.json").getJSONArray("couponList");
        String brand = r.param("brandCode");
        JSONArray offered = new JSONArray();
        for (int i = 0; i < pool.length() && offered.length() < 3; i++) {
            JSONObject c = pool.getJSONObject(i);
            if (!c.has("brandCode") || c.getString("brandCode").equals(brand)) {
                offered.put(new JSONObject(c.toString()));
            }
        }
        return ok(new JSONObject().put("couponList", offered));
    }

    static String evaluateCouponPick(Backend.Request r) throws Exception {
        String pushId = r.param("pushId");
        String couponId = r.param("couponId");
        if (pushId == null || !Backend.get().table("evaluations").containsKey(pushId)) {
            return error(40001, "请先完成评价");
        }
        JSONArray pool = data("evaluate_coupons.json").getJSONArray("couponList");
        boolean known = false;
        for (int i = 0; i < pool.length(); i++) {
            known |= pool.getJSONObject(i).getString("couponId").equals(couponId);
        }
        if (!known) {
            return error(40003, "券不存在");
        }
        if (Backend.get().table("evaluationCoupons").putIfAbsent(pushId, couponId) != null) {
            return error(40002, "奖励已领取");
        }
        return ok(new JSONObject().put("couponId", couponId));
    }

    // ------------------------------------------------------------------ member code

    static String memberCode(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        String userCode = userCode(phone);
        long slot = 5 * 60 * 1000L;
        long from = System.currentTimeMillis() / slot * slot;
        String code = userCode + String.format("%04d", from / slot % 10000);
        return ok(new JSONObject().put("crmcode", code).put("aheadValidThru", from + slot - 30000)
                .put("validThru", from + slot));
    }

    static String balance(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null || !phone.equals(r.param("mobile"))) {
            return error(10001, NO_LOGIN);
        }
        Object cents = Backend.get().table("balances").getOrDefault(phone, 0);
        String balance = String.valueOf(cents);
        String signature = Integer.toHexString((phone + ":" + balance).hashCode());
        JSONObject inner = new JSONObject().put("balance", balance).put("signature", signature);
        return ok(new JSONObject().put("balance", inner.toString()));
    }

    static String primeTree(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        Object primes = Backend.get().table("primes").get(phone);
        JSONArray trees = primes == null ? new JSONArray() : new JSONArray(String.valueOf(primes));
        return ok(new JSONObject().put("remote", new JSONObject().put("primeTrees", trees)));
    }

    // ------------------------------------------------------------------ messages

    static String messages(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        Object stored = Backend.get().table("messages").get(phone);
        JSONArray msgs = stored == null ? new JSONArray() : new JSONArray(String.valueOf(stored));
        // only the messages newer than the ts the app last got (all without one); ts = the server's time now
        long since = r.param("ts") == null ? 0 : Long.parseLong(r.param("ts"));
        JSONArray newer = new JSONArray();
        long ts = System.currentTimeMillis();
        for (int i = 0; i < msgs.length(); i++) {
            ts = Math.max(ts, msgs.getJSONObject(i).optLong("time"));
            if (msgs.getJSONObject(i).optLong("time") > since) {
                newer.put(msgs.getJSONObject(i));
            }
        }
        return ok(new JSONObject().put("ts", ts).put("msgs", newer));
    }

    // ------------------------------------------------------------------ stores

    static String storesByRange(Backend.Request r) throws Exception {
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(r.param("lon"));
            lat = Double.parseDouble(r.param("lat"));
        } catch (Exception e) {
            return error(20001, "lon and lat required");
        }
        String radius = r.param("radius");
        double limit = radius == null ? 3000 : Double.parseDouble(radius);
        return stores(lon, lat, limit, null, r.param("keywords") != null ? r.param("keywords") : r.param("keyword"));
    }

    static String storesByCity(Backend.Request r) throws Exception {
        String city = r.param("cityName");
        if (city == null || city.isEmpty()) {
            return error(20001, "cityName required");
        }
        return stores(Double.NaN, Double.NaN, Double.MAX_VALUE, city, r.param("keyword"));
    }

    static String stores(double lon, double lat, double radius, String city, String keyword) throws Exception {
        JSONArray all = data("stores.json").getJSONArray("stores");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = new JSONObject(all.getJSONObject(i).toString());
            if (city != null && !s.getString("cityName").startsWith(city.replace("市", ""))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !(s.getString("storeNameShort").contains(keyword)
                    || s.getString("storeAddress").contains(keyword))) {
                continue;
            }
            double d = Double.isNaN(lat) ? 0 : distance(lat, lon, Double.parseDouble(s.getString("latitude")),
                    Double.parseDouble(s.getString("longitude")));
            if (d > radius) {
                continue;
            }
            s.put("distance", Math.round(d));
            found.add(s);
        }
        Collections.sort(found, (a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return ok(new JSONArray(found));
    }

    static String nearestStore(Backend.Request r) throws Exception {
        String city = r.param("gbCityCode");
        double lon = r.param("lon") == null ? Double.NaN : Double.parseDouble(r.param("lon"));
        double lat = r.param("lat") == null ? Double.NaN : Double.parseDouble(r.param("lat"));
        if (city == null && Double.isNaN(lat)) {
            return error(20001, "gbCityCode or lon and lat required");
        }
        JSONArray all = data("stores.json").getJSONArray("stores");
        JSONObject best = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (city != null && !city.equals(s.getString("cityCode"))) {
                continue;
            }
            JSONObject found = new JSONObject(s.toString()).put("gbCityCode", s.getString("cityCode"));
            if (!Double.isNaN(lat)) {
                found.put("distance", Math.round(distance(lat, lon, Double.parseDouble(s.getString("latitude")),
                        Double.parseDouble(s.getString("longitude")))));
            }
            if (best == null || found.optLong("distance") < best.optLong("distance")) {
                best = found;
            }
        }
        return best == null ? error(1, "该城市暂无门店") : ok(best);
    }

    static String orderedStore(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        Object code = Backend.get().table("orderedStores").get(phone);
        JSONArray all = data("stores.json").getJSONArray("stores");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("storeCode").equals(code)) {
                return ok(new JSONObject(s.toString()).put("gbCityCode", s.getString("cityCode")));
            }
        }
        return error(1, "暂无下单门店");
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ home popups

    /** The channels of data/ui/apppop.json, each at its platforms: its index.json and its popups per city. */
    static void registerChannelPopups(Backend b) {
        try {
            JSONObject all = data("apppop.json");
            for (String channel : all.keySet()) {
                JSONObject c = all.getJSONObject(channel);
                JSONArray platforms = c.getJSONArray("platforms");
                for (int i = 0; i < platforms.length(); i++) {
                    String at = "/CRM/phad/apppop/" + channel + "/" + platforms.getString(i) + "/";
                    b.on(at + "index.json", r -> channelIndex(channel));
                    for (String city : c.getJSONObject("popups").keySet()) {
                        b.on(at + channel + "_" + city + "_" + c.getString("version") + ".json",
                                r -> ok(data("apppop.json").getJSONObject(channel).getJSONObject("popups").getJSONObject(city)));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("data/ui/apppop.json: " + e, e);
        }
    }

    /** {"<channel>": {"version", "scope": the cities with their own popups}}. */
    static String channelIndex(String channel) throws Exception {
        JSONObject c = data("apppop.json").getJSONObject(channel);
        JSONArray scope = new JSONArray();
        for (String city : c.getJSONObject("popups").keySet()) {
            if (!city.equals("0")) {
                scope.put(Long.parseLong(city));
            }
        }
        return new JSONObject().put(channel, new JSONObject().put("version", c.getString("version")).put("scope", scope))
                .toString();
    }

    static String queryNewGuestCoupon(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        JSONObject out = new JSONObject();
        if (!Backend.get().table("newGuestDraws").containsKey(phone)) {
            out.put("data", data("new_guest_coupons.json"));
        }
        return ok(out);
    }

    static String drawNewGuestCoupon(Backend.Request r) throws Exception {
        String phone = phone(r);
        if (phone == null) {
            return error(10001, NO_LOGIN);
        }
        JSONObject pool = data("new_guest_coupons.json");
        String encoded = r.param("coupons");
        String[] ids = encoded == null ? new String[0]
                : new String(java.util.Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8).split(",");
        Set<String> known = new HashSet<>();
        JSONArray list = pool.getJSONArray("couponList");
        for (int i = 0; i < list.length(); i++) {
            known.add(list.getJSONObject(i).getString("activityId"));
        }
        Set<String> picked = new HashSet<>(java.util.Arrays.asList(ids));
        if (picked.size() != pool.getInt("getNum") || !known.containsAll(picked)) {
            return error(30001, "请选择" + pool.getInt("getNum") + "张券");
        }
        if (Backend.get().table("newGuestDraws").putIfAbsent(phone, new ArrayList<>(picked)) != null) {
            return error(30002, "您已领取过新人礼");
        }
        return ok(new JSONObject().put("success", true));
    }

    static String aiPrediction(Backend.Request r) throws Exception {
        JSONObject in = r.json();
        if (!"HOMEPAGEPOPUP".equals(in.optString("scene"))) {
            return new JSONObject().put("code", 1).put("body", new JSONObject().put("list", new JSONArray())).toString();
        }
        String phone = phone(r);
        JSONArray ads = data("ai_ads.json").getJSONArray("list");
        JSONArray list = new JSONArray();
        Map<String, Object> shown = Backend.get().table("aiShown");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.optBoolean("membersOnly") && phone == null) {
                continue;
            }
            if (phone != null && "HomePagePopup".equals(ad.optString("positionType"))) {
                if (shown.putIfAbsent(phone + ":" + ad.getString("id"), Boolean.TRUE) != null) {
                    continue;
                }
            }
            list.put(new JSONObject(ad.toString()).put("rank", list.length() + 1));
        }
        JSONObject body = new JSONObject().put("uniqueId", "u" + System.nanoTime())
                .put("experimentId", "exp1").put("list", list);
        return new JSONObject().put("code", 0).put("body", body).toString();
    }
}
