/*
 * Stand-in for the app's own servers: the home screen's jobs after its first load (see HomeApi for that).
 * Sign-in token check and extension (/user/token/valid, /user/token/extend), the member tab's coupons to claim
 * (/clv/crowd/queryCoupon, /clv/crowd/receiveCoupon, /crm/queryAvailableCoupon), the second floor's lucky draw
 * (/mkt/ld/lotteryDraw/draw) and its game file, the member's points (/vgold/v2/gold), the member's coupon count
 * (/crm/priOwnCount: the coupons the stand-in holds for the user, from "claims", "prizes", "placedCoupons",
 * "rainDraws" and "newGuestDraws"), the member header's name and photo (/user/getNameAndImg: what the user's record
 * holds), paid memberships (/prime/queryPrimeInfoCommon: the user's entries in "primes") and gift coupons
 * (/util/coupon/queryCouponByUsercode: the user's entries in "giftCoupons" of the status asked, one page), the RN data
 * preload (/api/preload/all and its items), and the art that the
 * data and the code name on the cdn.example host (*.png, *.jpg): a small placeholder PNG of one solid colour, derived from the path.
 * Replies are computed from the request and from the tables earlier requests filled: "users" (phone -> user),
 * "tokens" (live token -> phone), "replacedTokens" (token -> phone, signed in elsewhere since), "claims"
 * (userCode|linkId -> time), "draws" (userCode|activityId|day -> count), "points" (phone -> points), "primes" (phone ->
 * JSON array of paid memberships), "giftCoupons" (userCode -> JSON array of coupons). The offered coupons, the draw
 * prizes, the game file, the novice guide's pictures (/phapp/jsonConfig/cmsSetting_NoviceGuidance.json) and the
 * preload list are the static campaign configuration in data/home_jobs.json.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

public final class HomeJobsApi {

    /** errCodes the app's code tells apart. */
    static final int OK = 0;
    static final int TOKEN_ELSEWHERE = 521901;
    static final int TOKEN_INVALID = 400001;
    static final int NO_SUCH_COUPON = 30001;
    static final int ALREADY_CLAIMED = 30002;
    static final int NO_MORE_DRAWS = 50001;
    static final int NO_SUCH_ACTIVITY = 50002;
    /** Draws a user may make per activity and day. */
    static final int DRAWS_PER_DAY = 2;

    private static final AtomicInteger SERIAL = new AtomicInteger(1000);

    private HomeJobsApi() {
    }

    static void register(Backend b) {
        b.on("/user/token/valid", r -> tokenValid(b, r));
        b.on("/user/token/extend", r -> tokenExtend(b, r));
        b.on("/clv/crowd/queryCoupon", r -> queryCrowdCoupons(b, r));
        b.on("/clv/crowd/receiveCoupon", r -> receiveCoupon(b, r));
        b.on("/crm/queryAvailableCoupon", r -> availableCoupons(b, r));
        b.on("/mkt/ld/lotteryDraw/draw", r -> lotteryDraw(b, r));
        b.on("/vgold/v2/gold", r -> points(b, r));
        b.on("/luckydrag/index.json", r -> config().getJSONObject("luckyDrag"));
        b.on("/luckydrag/drag.json", r -> config().getJSONObject("lottie"));
        b.on("/luckydrag/draw.json", r -> config().getJSONObject("lottie"));
        b.on("/phapp/jsonConfig/cmsSetting_NoviceGuidance.json", r -> config().getJSONObject("noviceGuidance"));
        b.on("/api/preload/all", r -> config().getJSONObject("preload"));
        b.on("/api/preload/member", r -> preloadMember(b, r));
        b.on("/api/preload/nearby", r -> preloadNearby(r));
        b.on("/crm/priOwnCount", r -> couponCount(b, r));
        b.on("/user/getNameAndImg", r -> nameAndImg(b, r));
        b.on("/prime/queryPrimeInfoCommon", r -> primeInfo(b, r));
        b.on("/util/coupon/queryCouponByUsercode", r -> giftCoupons(b, r));
        b.on(".png", HomeJobsApi::art);
        b.on(".jpg", HomeJobsApi::art);
    }

    /**
     * Signs a user up and in, as the sign-in server does (AccountApi), and returns the user object the app
     * keeps (token, phone, su.userCode). A second sign-in of the same phone replaces the earlier token.
     */
    public static JSONObject signIn(Backend b, String phone) throws Exception {
        if (!b.table("users").containsKey(phone)) {
            AccountApi.newUser(b, phone);
        }
        return AccountApi.signedIn(b, phone).getJSONObject("data");
    }

    /** The signed-in user that owns the request's token, or null. */
    static JSONObject userOf(Backend b, Backend.Request r) {
        String token = r.param("token");
        Object phone = token == null ? null : b.table("tokens").get(token);
        return phone == null ? null : (JSONObject) b.table("users").get(phone);
    }

    static JSONObject reply(int errCode, String msg) throws Exception {
        return new JSONObject().put("errCode", errCode).put("msg", msg);
    }

    static JSONObject refuse(Backend b, Backend.Request r) throws Exception {
        String token = r.param("token");
        if (token != null && b.table("replacedTokens").containsKey(token)) {
            return reply(TOKEN_ELSEWHERE, "你在其他地方登录");
        }
        return reply(TOKEN_INVALID, "登录已过期");
    }

    static Object tokenValid(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        return reply(OK, "").put("data", true);
    }

    /** Gives the user a new token; the one sent stays good for the requests already under way. */
    static Object tokenExtend(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        b.table("tokens").put(token, user.getString("phone"));
        return reply(OK, "").put("data", new JSONObject(user.toString()));
    }

    static String userCode(JSONObject user) throws Exception {
        return user.getJSONObject("su").getString("userCode");
    }

    /** The crowd coupons this user may still claim. */
    static Object queryCrowdCoupons(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        JSONArray offered = config().getJSONArray("crowdCoupons");
        JSONArray open = new JSONArray();
        for (int i = 0; i < offered.length(); i++) {
            JSONObject c = offered.getJSONObject(i);
            if (!b.table("claims").containsKey(userCode(user) + "|" + c.getString("linkId"))) {
                open.put(c);
            }
        }
        return reply(OK, "").put("data", new JSONObject().put("linkIdList", open));
    }

    static Object receiveCoupon(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        String linkId = r.param("linkid");
        JSONObject coupon = crowdCoupon(linkId);
        if (coupon == null) {
            return reply(NO_SUCH_COUPON, "券不存在");
        }
        String key = userCode(user) + "|" + linkId;
        if (b.table("claims").putIfAbsent(key, System.currentTimeMillis()) != null) {
            return reply(ALREADY_CLAIMED, "已领取");
        }
        return reply(OK, "领取成功");
    }

    static JSONObject crowdCoupon(String linkId) throws Exception {
        JSONArray offered = config().getJSONArray("crowdCoupons");
        for (int i = 0; i < offered.length(); i++) {
            if (offered.getJSONObject(i).getString("linkId").equals(linkId)) {
                return offered.getJSONObject(i);
            }
        }
        return null;
    }

    /** The coupons the user holds (claimed ones), newest first, at most pageSize. */
    static Object availableCoupons(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        String prefix = userCode(user) + "|";
        JSONArray held = new JSONArray();
        for (Map.Entry<String, Object> e : b.table("claims").entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                String linkId = e.getKey().substring(prefix.length());
                JSONObject c = crowdCoupon(linkId);
                held.put(new JSONObject().put("activityId", linkId + "_" + e.getValue())
                        .put("title", c == null ? linkId : c.getString("linkName")));
            }
        }
        return reply(OK, "").put("data", new JSONObject()
                .put("remote", new JSONObject().put("availableCouponInfos", held)));
    }

    /** One draw: a prize from the activity's pool, at most DRAWS_PER_DAY a day for each user. */
    static Object lotteryDraw(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        String activityId = r.param("activityId");
        JSONArray pool = config().getJSONObject("lotteryPrizes").optJSONArray(String.valueOf(activityId));
        if (pool == null || pool.length() == 0) {
            return reply(NO_SUCH_ACTIVITY, "活动不存在");
        }
        String key = userCode(user) + "|" + activityId + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int count = (Integer) b.table("draws").merge(key, 1, (a, c) -> (Integer) a + 1);
        if (count > DRAWS_PER_DAY) {
            b.table("draws").put(key, DRAWS_PER_DAY);
            return reply(NO_MORE_DRAWS, "今日抽奖次数已用完");
        }
        JSONObject prize = new JSONObject(pool.getJSONObject((count - 1) % pool.length()).toString());
        prize.put("couponCode", "LD" + SERIAL.incrementAndGet());
        b.table("prizes").put(prize.getString("couponCode"), userCode(user));
        return reply(OK, "").put("data", prize);
    }

    /** The signed-in member's points balance, as stored for the phone (none yet: 0). */
    static Object points(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        Object points = b.table("points").getOrDefault(user.getString("phone"), 0);
        return reply(OK, "").put("data", new JSONObject().put("valid", ((Number) points).longValue()));
    }

    /** How many coupons the signed-in user holds, over every kind of coupon the stand-in hands out. */
    static Object couponCount(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        String phone = user.getString("phone");
        String code = userCode(user);
        long count = b.table("claims").keySet().stream().filter(k -> k.startsWith(code + "|")).count()
                + b.table("prizes").values().stream().filter(code::equals).count()
                + b.table("placedCoupons").keySet().stream().filter(k -> k.startsWith(phone + ":")).count()
                + b.table("rainDraws").keySet().stream().filter(k -> k.endsWith(":" + phone)).count();
        Object guest = b.table("newGuestDraws").get(phone);
        count += guest instanceof java.util.Collection ? ((java.util.Collection<?>) guest).size() : 0;
        return reply(OK, "").put("data", new JSONObject().put("totalCount", count).put("ts", System.currentTimeMillis()));
    }

    /** The name and photo the signed-in user's record holds (set at sign-up or by the profile). */
    static Object nameAndImg(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        JSONObject base = user.getJSONObject("kgu").getJSONObject("baseInfo");
        return reply(OK, "").put("data", new JSONObject().put("nickName", base.optString("nickName"))
                .put("headImg", base.optString("headportrait", user.optString("photo"))));
    }

    /** The signed-in user's paid memberships. */
    static Object primeInfo(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return refuse(b, r);
        }
        Object primes = b.table("primes").get(user.getString("phone"));
        return reply(OK, "").put("data", new JSONObject()
                .put("primeInfoCommons", primes == null ? new JSONArray() : new JSONArray(String.valueOf(primes))));
    }

    /** One page (page from 0) of the user's gift coupons in the status asked. */
    static Object giftCoupons(Backend b, Backend.Request r) throws Exception {
        Object held = b.table("giftCoupons").get(r.param("userCode"));
        JSONArray all = held == null ? new JSONArray() : new JSONArray(String.valueOf(held));
        int page = Integer.parseInt(r.param("page") == null ? "0" : r.param("page"));
        int size = Integer.parseInt(r.param("pageSize") == null ? "20" : r.param("pageSize"));
        JSONArray body = new JSONArray();
        for (int i = 0, n = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (r.param("couponStatus") == null || r.param("couponStatus").equals(c.optString("couponStatus"))) {
                if (n >= page * size && n < (page + 1) * size) {
                    body.put(c);
                }
                n++;
            }
        }
        return new JSONObject().put("body", body);
    }

    /** A placeholder for the art on cdn.example: a 16x16 PNG of one colour, its hue taken from the path. */
    static Object art(Backend.Request r) throws Exception {
        if (r.host == null || !r.host.startsWith("cdn.example")) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no such file");
        }
        float hue = (r.path.hashCode() & 0xffff) / 65536f;
        return Backend.png(Backend.solidPng(16, 16, java.awt.Color.getHSBColor(hue, 0.45f, 0.85f)));
    }

    /** The signed-in user's member summary, for the RN member page. */
    static Object preloadMember(Backend b, Backend.Request r) throws Exception {
        JSONObject user = userOf(b, r);
        if (user == null) {
            return new JSONObject().put("errorCode", TOKEN_INVALID).put("msg", "未登录");
        }
        int claimed = 0;
        for (String k : b.table("claims").keySet()) {
            if (k.startsWith(userCode(user) + "|")) {
                claimed++;
            }
        }
        return new JSONObject().put("errorCode", OK).put("data", new JSONObject()
                .put("userCode", userCode(user)).put("couponCount", claimed));
    }

    /** The configured stores ordered by distance from the sent position. */
    static Object preloadNearby(Backend.Request r) throws Exception {
        JSONObject geo = r.json().optJSONObject("body");
        geo = geo == null ? new JSONObject() : geo.optJSONObject("geoLocation");
        if (geo == null || (geo.optDouble("lat", 0) == 0 && geo.optDouble("lng", 0) == 0)) {
            return new JSONObject().put("errorCode", 1).put("msg", "无定位");
        }
        double lat = geo.getDouble("lat");
        double lng = geo.getDouble("lng");
        JSONArray stores = config().getJSONArray("stores");
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < stores.length(); i++) {
            JSONObject s = stores.getJSONObject(i);
            double d = Math.hypot(s.getDouble("lat") - lat, s.getDouble("lng") - lng);
            list.add(new JSONObject(s.toString()).put("distance", Math.round(d * 111000)));
        }
        list.sort((x, y) -> Long.compare(x.optLong("distance"), y.optLong("distance")));
        return new JSONObject().put("errorCode", OK).put("data", new JSONObject().put("stores", new JSONArray(list)));
    }

    static JSONObject config() throws Exception {
        return new JSONObject(StartApi.read(new File(StartApi.DATA, "home_jobs.json")));
    }
}
