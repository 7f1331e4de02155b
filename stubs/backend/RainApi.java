/*
 * Stand-in for the app's own servers: the marketing server's red-packet rain draw (home popups).
 * The published popup file (CRM/phad/cms/app/redPacketRain.json) and its animation lie under data/files and
 * StartApi serves them. The campaigns and their prize stock are data/rain_campaigns.json.
 * - /lotteryDraw/v2/check (activityId, token): {"code":0,"body":{"isAllowed":b}}, allowed while the campaign
 *   is known, the member has not drawn in it and a prize is left.
 * - /lotteryDraw/v2/drawByToken (activityId, token): {"code":0,"body":prize}, the first prize of the campaign
 *   with stock left; each draw is kept in table "rainDraws" (campaignId:phone -> prize). A draw without
 *   sign-in, for an unknown campaign, a second draw or one with no stock left gets {"code":..,"message":..}
 *   without a body, which the app shows and closes on.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public final class RainApi {

    private RainApi() {
    }

    static void register(Backend b) {
        b.on("/lotteryDraw/v2/check", RainApi::check);
        b.on("/lotteryDraw/v2/drawByToken", RainApi::draw);
    }

    static JSONObject campaign(String id) throws Exception {
        JSONObject all = new JSONObject(StartApi.read(new File(StartApi.DATA, "rain_campaigns.json")));
        return id == null ? null : all.optJSONObject(id);
    }

    /** The first prize with stock left after the draws kept so far, or null. */
    static JSONObject prizeLeft(String campaignId, JSONObject campaign) throws Exception {
        Map<String, Object> draws = Backend.get().table("rainDraws");
        JSONArray prizes = campaign.getJSONArray("prizes");
        for (int i = 0; i < prizes.length(); i++) {
            JSONObject prize = prizes.getJSONObject(i);
            int given = 0;
            for (Map.Entry<String, Object> e : draws.entrySet()) {
                if (e.getKey().startsWith(campaignId + ":")
                        && prize.getString("couponActId").equals(((JSONObject) e.getValue()).getString("couponActId"))) {
                    given++;
                }
            }
            if (given < prize.getInt("stock")) {
                return prize;
            }
        }
        return null;
    }

    static String check(Backend.Request r) throws Exception {
        String phone = UiApi.phone(r);
        if (phone == null) {
            return refuse(10001, UiApi.NO_LOGIN);
        }
        String id = r.param("activityId");
        JSONObject campaign = campaign(id);
        boolean allowed = campaign != null && !Backend.get().table("rainDraws").containsKey(id + ":" + phone)
                && prizeLeft(id, campaign) != null;
        return new JSONObject().put("code", 0).put("body", new JSONObject().put("isAllowed", allowed)).toString();
    }

    static synchronized String draw(Backend.Request r) throws Exception {
        String phone = UiApi.phone(r);
        if (phone == null) {
            return refuse(10001, UiApi.NO_LOGIN);
        }
        String id = r.param("activityId");
        JSONObject campaign = campaign(id);
        if (campaign == null) {
            return refuse(40401, "活动不存在");
        }
        if (Backend.get().table("rainDraws").containsKey(id + ":" + phone)) {
            return refuse(40901, "您已参与过本次活动");
        }
        JSONObject prize = prizeLeft(id, campaign);
        if (prize == null) {
            return refuse(40902, "红包已抢完");
        }
        JSONObject won = new JSONObject(prize.toString());
        won.remove("stock");
        Backend.get().table("rainDraws").put(id + ":" + phone, won);
        return new JSONObject().put("code", 0).put("body", won).toString();
    }

    static String refuse(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message).toString();
    }
}
