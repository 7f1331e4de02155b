/*
 * Stand-in for the app's own servers: the card wallet (VpayBankManager: /VirtualPay and /VirtualPayQrCode on
 * (qa-)pay.brand-*.example), its bank form page, the wallet agreement/privacy (login.brand-*.example
 * /CRM/payad/, served as the text that VpayPrivacy shows; the documents are in data/vpay*.json) and the
 * address tree of the common server (/common/areaAddr, CItySelectedDialog).
 * Wallet requests carry their JSON in the query string, encoded with com.wustrive.VpayEncryUtil (the same
 * replacement the app uses) and checked against its md5; their ssoToken must be a sign-in token that the
 * account server issued to that mobile (AccountApi's "tokens"). Tables: vpayCards (mobile -> bound cards),
 * vpayBinds (bind orders), vpaySms (mobile -> SMS code sent, as the phone would receive it), vpayOrders
 * (tn or qrCode -> paid order), vpayQrCodes, vpayCaptcha (mobile -> challenge), vpayTrusted (sessionKey that
 * passed the captcha). Also the gift-card sign-in (egc/ws/sso/login on card.brand-*.example) and the cashier's
 * ad index (CRM/ad/payad/payadnew.json).
 */
package backend;

import com.wustrive.VpayEncryUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import fi.iki.elonen.NanoHTTPD;

final class PayApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The password the gift-card server keeps for the signing user (scrubbed in the app too). */
    private static final String EGC_PASSWORD = "MD5_PASSWORD_PLACEHOLDER";
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1000000L);

    private PayApi() {
    }

    static void register(final Backend b) {
        // ---- /VirtualPay: cards ----
        b.on("/VirtualPay/bind", r -> {
            JSONObject in = decode(r, "bindCardIn");
            if (in == null) {
                return resp("96", "报文校验失败");
            }
            JSONObject user = user(b, in);
            if (user == null) {
                return resp("14", "登录已失效，请重新登录");
            }
            String accNo = in.optString("accNo").replace(" ", "");
            if (!accNo.matches("\\d{12,19}") || !luhn(accNo)) {
                return resp("02", "卡号有误，请核对后重新输入");
            }
            JSONObject bank = bank(accNo);
            if (bank == null) {
                return resp("04", "暂不支持该银行的卡");
            }
            String mobile = user.optString("mobile");
            for (JSONObject c : cards(b, mobile)) {
                if (c.optString("cardNoHash").equals(md5(accNo))) {
                    return resp("05", "该卡已绑定");
                }
            }
            String orderId = "B" + SEQ.incrementAndGet();
            String txnTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            JSONObject order = new JSONObject();
            order.put("orderId", orderId);
            order.put("txnTime", txnTime);
            order.put("mobile", mobile);
            order.put("accNo", accNo);
            order.put("frontUrl", in.optString("frontUrl"));
            order.put("status", "pending");
            b.table("vpayBinds").put(orderId, order);
            String action = (r.host != null && r.host.startsWith("qa-") ? "http://" : "https://")
                    + (r.host == null ? "pay.brand-one.example" : r.host.replaceAll(":\\d+$", ""))
                    + "/VirtualPay/bankGateway";
            String html = "<html><body><form id=\"bank_form\" action=\"" + action + "\" method=\"post\">"
                    + "<input type=\"hidden\" name=\"orderId\" value=\"" + orderId + "\"/>"
                    + "<input type=\"hidden\" name=\"txnTime\" value=\"" + txnTime + "\"/>"
                    + "</form><script>document.getElementById('bank_form').submit();</script></body></html>";
            JSONObject out = resp("00", "成功");
            out.put("html", html);
            out.put("orderId", orderId);
            out.put("txnTime", txnTime);
            return out;
        });
        // The bank's page: the form of the bind reply lands here; the card is then bound and the page
        // goes back to the app's frontUrl.
        b.on("/VirtualPay/bankGateway", r -> {
            JSONObject order = (JSONObject) b.table("vpayBinds").get(String.valueOf(r.param("orderId")));
            if (order == null || !order.optString("txnTime").equals(r.param("txnTime"))) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/html",
                        "<html><body>订单不存在</body></html>");
            }
            if ("pending".equals(order.optString("status"))) {
                String accNo = order.optString("accNo");
                JSONObject bank = bank(accNo);
                List<JSONObject> cards = cards(b, order.optString("mobile"));
                synchronized (cards) {
                    JSONObject card = new JSONObject();
                    card.put("id", SEQ.incrementAndGet());
                    card.put("cardNoHash", md5(accNo));
                    card.put("cardNoAnonymous", accNo.substring(0, 6) + "******" + accNo.substring(accNo.length() - 4));
                    card.put("cardIssue", bank.optString("cardIssue"));
                    card.put("issueName", bank.optString("issueName"));
                    card.put("cardType", bank.optString("cardType"));
                    card.put("phoneNo", order.optString("mobile"));
                    card.put("defaultIn", cards.isEmpty() ? "1" : "0");
                    cards.add(card);
                }
                order.put("status", "bound");
            }
            NanoHTTPD.Response redirect = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.REDIRECT,
                    "text/html", "");
            redirect.addHeader("Location", order.optString("frontUrl") + "?orderId=" + order.optString("orderId")
                    + "&respCode=00");
            return redirect;
        });
        wallet(b, "/VirtualPay/queryCardResult", "queryCardStatusIn", (in, user) -> {
            JSONObject order = (JSONObject) b.table("vpayBinds").get(in.optString("orderId"));
            if (order == null || !order.optString("mobile").equals(in.optString("mobile"))) {
                return resp("01", "绑卡订单不存在");
            }
            if (!"bound".equals(order.optString("status"))) {
                return resp("03", "绑卡处理中，请稍后查询");
            }
            JSONObject out = resp("00", "绑卡成功");
            out.put("orderId", order.optString("orderId"));
            out.put("data", "[]");
            return out;
        });
        wallet(b, "/VirtualPay/queryUserCard", "userCardListIn", (in, user) -> {
            JSONObject out = resp("00", "成功");
            List<JSONObject> cards = cards(b, user.optString("mobile"));
            synchronized (cards) {
                out.put("userCards", new JSONArray(cards));
            }
            return out;
        });
        wallet(b, "/VirtualPay/unBind", "unBindCardIn", (in, user) -> {
            List<JSONObject> cards = cards(b, user.optString("mobile"));
            synchronized (cards) {
                JSONObject card = find(cards, in.optString("cardNoHash"));
                if (card == null) {
                    return resp("06", "银行卡不存在");
                }
                cards.remove(card);
                if ("1".equals(card.optString("defaultIn")) && !cards.isEmpty()) {
                    cards.get(0).put("defaultIn", "1");
                }
            }
            return resp("00", "解绑成功");
        });
        wallet(b, "/VirtualPay/setDefault", "defaultIn", (in, user) -> {
            List<JSONObject> cards = cards(b, user.optString("mobile"));
            synchronized (cards) {
                JSONObject card = find(cards, in.optString("cardNoHash"));
                if (card == null) {
                    return resp("06", "银行卡不存在");
                }
                for (JSONObject c : cards) {
                    c.put("defaultIn", c == card ? "1" : "0");
                }
            }
            return resp("00", "设置成功");
        });
        // ---- /VirtualPay: pay by card with an SMS code ----
        wallet(b, "/VirtualPay/consumeSms", "smsIn", (in, user) -> {
            String mobile = user.optString("mobile");
            if (find(cards(b, mobile), in.optString("cardNoHash")) == null) {
                return resp("06", "银行卡不存在");
            }
            if (in.optString("tn").isEmpty() || !in.optString("txnAmt").matches("[1-9]\\d*")) {
                return resp("30", "订单信息有误");
            }
            if (b.table("vpayOrders").containsKey(in.optString("tn"))) {
                return resp("12", "订单已支付");
            }
            sendSms(b, mobile, in.optString("tn"));
            return resp("00", "验证码已发送");
        });
        wallet(b, "/VirtualPay/consume", "consumeIn", (in, user) -> {
            String mobile = user.optString("mobile");
            String tn = in.optString("tn");
            if (find(cards(b, mobile), in.optString("cardNoHash")) == null) {
                return resp("06", "银行卡不存在");
            }
            if (!smsMatches(b, mobile, tn, in.optString("smsCode"))) {
                return resp("11", "短信验证码错误");
            }
            if (b.table("vpayOrders").containsKey(tn)) {
                return resp("12", "订单已支付");
            }
            JSONObject order = new JSONObject();
            order.put("tn", tn);
            order.put("orderId", in.optString("orderId"));
            order.put("txnAmt", in.optString("txnAmt"));
            order.put("cardNoHash", in.optString("cardNoHash"));
            order.put("mobile", mobile);
            order.put("traceTime", new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date()));
            b.table("vpayOrders").put(tn, order);
            b.table("vpaySms").remove(mobile);
            JSONObject out = resp("00", "支付已受理");
            out.put("tn", tn);
            out.put("orderId", order.optString("orderId"));
            out.put("txnAmt", order.optString("txnAmt"));
            return out;
        });
        wallet(b, "/VirtualPay/appQueryStatus", "queryStatusIn", (in, user) -> {
            JSONObject order = (JSONObject) b.table("vpayOrders").get(in.optString("tn"));
            JSONObject out = resp("00", "成功");
            if (order == null || !order.optString("mobile").equals(user.optString("mobile"))) {
                out.put("origRespCode", "34");
                out.put("origRespMsg", "原交易不存在");
                return out;
            }
            out.put("origRespCode", "00");
            out.put("origRespMsg", "交易成功");
            for (String k : new String[]{"tn", "orderId", "txnAmt", "traceTime"}) {
                out.put(k, order.optString(k));
            }
            return out;
        });
        wallet(b, "/VirtualPay/queryUserOrders", "queryUserOrdersIn", (in, user) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : b.table("vpayOrders").values()) {
                if (((JSONObject) o).optString("mobile").equals(user.optString("mobile"))) {
                    mine.add((JSONObject) o);
                }
            }
            int num = Math.max(1, parseInt(in.optString("pageNum"), 1));
            int size = Math.max(1, parseInt(in.optString("pageSize"), 10));
            JSONArray page = new JSONArray();
            for (int i = (num - 1) * size; i < Math.min(mine.size(), num * size); i++) {
                page.put(mine.get(i));
            }
            JSONObject out = resp("00", "成功");
            out.put("total", mine.size());
            out.put("orders", page);
            return out;
        });
        wallet(b, "/VirtualPay/appw", "appwIn", (in, user) -> {
            JSONObject out = resp("00", "成功");
            out.put("isWhite", cards(b, user.optString("mobile")).isEmpty() ? "0" : "1");
            return out;
        });
        // ---- /VirtualPayQrCode: large payment ----
        wallet(b, "/VirtualPayQrCode/requestForQrCode", "forqrCardIn", (in, user) -> {
            if (find(cards(b, user.optString("mobile")), in.optString("cardNoHash")) == null) {
                return resp("06", "银行卡不存在");
            }
            String qrCode = "62" + String.format(Locale.US, "%017d", Math.abs(RANDOM.nextLong()) % 100000000000000000L);
            JSONObject qr = new JSONObject();
            qr.put("qrCode", qrCode);
            qr.put("mobile", user.optString("mobile"));
            qr.put("cardNoHash", in.optString("cardNoHash"));
            b.table("vpayQrCodes").put(qrCode, qr);
            JSONObject out = resp("00", "成功");
            out.put("qrCode", qrCode);
            return out;
        });
        wallet(b, "/VirtualPayQrCode/needPopValidateFace", "popFaceIn", (in, user) -> {
            JSONObject out = resp("00", "成功");
            out.put("needPop", "0");
            out.put("payStatus", b.table("vpayOrders").containsKey(in.optString("qrCode")) ? "1" : "0");
            return out;
        });
        wallet(b, "/VirtualPayQrCode/accessRisk", "accessRiskPojoIn", (in, user) -> {
            String key = sessionKey(in);
            // A device that has not passed the captcha in this scenario is asked for it (eval 60).
            String eval = b.table("vpayTrusted").containsKey(key + "|" + in.optString("deviceClientId")) ? "0" : "60";
            b.table("vpayRisk").put(key, eval);
            b.table("vpayDevices").put(key + "|" + in.optString("deviceClientId"), "1");
            JSONObject out = resp("00", "成功");
            out.put("eval_code", eval);
            return out;
        });
        wallet(b, "/VirtualPayQrCode/getHuaDongCode", "huaDongCodeIn", (in, user) -> {
            String challenge = md5(user.optString("mobile") + ":" + RANDOM.nextLong()).toLowerCase(Locale.US);
            b.table("vpayCaptcha").put(user.optString("mobile"), challenge);
            JSONObject result = new JSONObject();
            result.put("success", 1);
            result.put("gt", md5("vpay-captcha").toLowerCase(Locale.US));
            result.put("challenge", challenge);
            result.put("new_captcha", true);
            JSONObject out = resp("00", "成功");
            out.put("result", result.toString());
            return out;
        });
        wallet(b, "/VirtualPayQrCode/updateSession", "geePojo", (in, user) -> {
            String mobile = user.optString("mobile");
            Object challenge = b.table("vpayCaptcha").get(mobile);
            String validate = in.optString("geetestValidate");
            // The captcha service's answer for a solved challenge: validate = MD5(challenge),
            // seccode = validate + "|jordan".
            if (challenge == null || !challenge.equals(in.optString("geetestChallenge"))
                    || !validate.equalsIgnoreCase(md5(challenge.toString()))
                    || !in.optString("geetestSeccode").equals(validate + "|jordan")) {
                return resp("41", "安全验证未通过");
            }
            b.table("vpayCaptcha").remove(mobile);
            String key = in.optString("sessionKey");
            b.table("vpayRisk").put(key, "0");
            for (Object d : b.table("vpayDevices").keySet()) {
                if (d.toString().startsWith(key + "|")) {
                    b.table("vpayTrusted").put(d.toString(), "1");
                }
            }
            return resp("00", "成功");
        });
        wallet(b, "/VirtualPayQrCode/requireSms", "vSmsIn", (in, user) -> {
            String mobile = user.optString("mobile");
            JSONObject qr = (JSONObject) b.table("vpayQrCodes").get(in.optString("qrCode"));
            if (qr == null || !qr.optString("mobile").equals(mobile)
                    || !qr.optString("cardNoHash").equals(in.optString("cardNoHash"))) {
                return resp("31", "付款码无效");
            }
            if (!"0".equals(b.table("vpayRisk").get(sessionKey(in)))) {
                return resp("40", "请先完成安全验证");
            }
            sendSms(b, mobile, in.optString("qrCode"));
            return resp("00", "验证码已发送");
        });
        wallet(b, "/VirtualPayQrCode/validateSms", "validateSmsIn", (in, user) -> {
            String mobile = user.optString("mobile");
            String qrCode = in.optString("qrCode");
            JSONObject qr = (JSONObject) b.table("vpayQrCodes").get(qrCode);
            if (qr == null || !qr.optString("mobile").equals(mobile)) {
                return resp("31", "付款码无效");
            }
            if (!smsMatches(b, mobile, qrCode, in.optString("smsCode"))) {
                return resp("11", "短信验证码错误");
            }
            b.table("vpaySms").remove(mobile);
            qr.put("validated", "1");
            JSONObject out = resp("00", "验证成功");
            out.put("qrCode", qrCode);
            return out;
        });
        // ---- static agreement pages ----
        // VpayPrivacy shows the body as it comes: the text of the document.
        b.on("/CRM/payad/vpayagreement.json", r -> text(new JSONObject(data("vpayagreement.json")).getString("content")));
        b.on("/CRM/payad/vpayprivacy.json", r -> text(new JSONObject(data("vpayprivacy.json")).getString("content")));
        // The cashier's ad index (CardManager.vpay_payadnew): the latest version of the published files
        // data/files/CRM/ad/payad/payadnew_city_version.json and the cities with their own file at it.
        b.on("/CRM/ad/payad/payadnew.json", r -> new JSONObject().put("appadnew",
                new JSONObject(StartApi.mergeIndex("payadnew", "CRM/ad/payad")).getJSONObject("payadnew")));
        // ---- gift-card server (CardManager.login): the session of a member signed in on the account server ----
        // The body is the ssoLoginPojo; md5 signs it as CardManager.getMD5Code does: the password, the user
        // name, then the pojo's key=value pairs in key order, joined by "_". The reply's sessionId is the
        // JSESSIONID the app keeps (table egcSessions: sessionId -> mobile).
        b.on("/egc/ws/sso/login", r -> {
            JSONObject in = r.json();
            java.util.TreeSet<String> keys = new java.util.TreeSet<>();
            in.keys().forEachRemaining(keys::add);
            StringBuilder pojo = new StringBuilder();
            for (String k : keys) {
                pojo.append(pojo.length() == 0 ? "" : "_").append(k).append('=').append(in.get(k));
            }
            String signed = EGC_PASSWORD + "_" + r.params.get("md5username") + "_{" + pojo + "}";
            if (!md5(signed).equalsIgnoreCase(r.params.get("md5"))) {
                return resp("96", "报文校验失败");
            }
            if (!in.optString("ssoUserName").equals(b.table("tokens").get(in.optString("ssoToken")))) {
                return resp("14", "登录已失效，请重新登录");
            }
            String sessionId = md5("egc:" + in.optString("ssoUserName") + ":" + RANDOM.nextLong());
            b.table("egcSessions").put(sessionId, in.optString("ssoUserName"));
            JSONObject out = resp("00", "登录成功");
            out.put("sessionId", sessionId);
            return out;
        });
        // ---- address tree of the common server ----
        b.on("/common/areaAddr", r -> {
            JSONObject areas = new JSONObject(data("areas.json"));
            JSONObject out = new JSONObject();
            out.put("errCode", 0);
            out.put("errMsg", "成功");
            out.put("data", areas);
            return out;
        });
    }

    // ---- helpers ----

    /** A wallet call of a signed-in member: its request JSON and the member it speaks for. */
    interface WalletCall {
        Object handle(JSONObject in, JSONObject user) throws Exception;
    }

    /**
     * Registers a wallet call: the request JSON under name must decode (else 96) and speak for a signed-in
     * member (else 14) before the call runs.
     */
    private static void wallet(Backend b, String path, String name, WalletCall call) {
        b.on(path, r -> {
            JSONObject in = decode(r, name);
            if (in == null) {
                return resp("96", "报文校验失败");
            }
            JSONObject user = user(b, in);
            if (user == null) {
                return resp("14", "登录已失效，请重新登录");
            }
            return call.handle(in, user);
        });
    }

    /** The request JSON of a wallet call: the encoded parameter, checked against md5; null when it fails. */
    static JSONObject decode(Backend.Request r, String name) {
        String json = VpayEncryUtil.server(r.params.get(name), r.params.get("md5"));
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The signed-in member a request speaks for: ssoToken must be a sign-in token that the account server
     * issued (AccountApi's "tokens" table, token -> phone) and still holds for this mobile.
     */
    private static JSONObject user(Backend b, JSONObject in) {
        Object phone = b.table("tokens").get(in.optString("ssoToken"));
        if (!in.optString("mobile").equals(phone)) {
            return null;
        }
        return in;
    }

    private static String sessionKey(JSONObject in) {
        return in.optString("mobile") + "_" + in.optString("brandId") + "_SCENARIO0029_EVTTYP0001_"
                + in.optString("brandId") + "0001";
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> cards(Backend b, String mobile) {
        return (List<JSONObject>) b.table("vpayCards").computeIfAbsent(mobile,
                k -> java.util.Collections.synchronizedList(new ArrayList<JSONObject>()));
    }

    private static JSONObject find(List<JSONObject> cards, String cardNoHash) {
        synchronized (cards) {
            for (JSONObject c : cards) {
                if (c.optString("cardNoHash").equals(cardNoHash)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void sendSms(Backend b, String mobile, String ref) throws Exception {
        JSONObject sms = new JSONObject();
        sms.put("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        sms.put("ref", ref);
        sms.put("sentAt", System.currentTimeMillis());
        b.table("vpaySms").put(mobile, sms);
    }

    private static boolean smsMatches(Backend b, String mobile, String ref, String code) {
        JSONObject sms = (JSONObject) b.table("vpaySms").get(mobile);
        return sms != null && sms.optString("ref").equals(ref) && sms.optString("code").equals(code)
                && System.currentTimeMillis() - sms.optLong("sentAt") < 5 * 60 * 1000L;
    }

    /** The issuing bank by the card number's first six digits (data/vpay-bins.json). */
    private static JSONObject bank(String accNo) throws Exception {
        JSONObject bins = new JSONObject(data("vpay-bins.json"));
        return bins.optJSONObject(accNo.substring(0, 6));
    }

    static boolean luhn(String digits) {
        int sum = 0;
        boolean dbl = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static JSONObject resp(String code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("respCode", code);
            o.put("respMsg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static NanoHTTPD.Response text(String body) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain;charset=utf-8", body);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    static String data(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/backend/data", name).toPath()), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
