/*
 * Stand-in for the app's own servers: the account endpoints of the sign-in hosts (login.* "All" host and
 * authlogin.* "Wei" host, see LoginManager) and the legal texts of the common host.
 * SMS codes (/smscode, /svc/gtSmsCode and the slider-gated /svc/to/gtSmsCode), sign-in by code, password or
 * token (/user/smsLogin, /user/login2, /user/token, /user/login/phone and their /svc/to/ forms), sign-up
 * (/user/register2), phone checks (/user/phone/registered, /user/phone/verify), a new password
 * (/user/resetpwd), the profile (/crm/info/updateBaseInfo), the slider captcha's API1 (/svc/startCaptcha) and
 * /common/law (texts in data/law_ua.html and data/law_privacy.html).
 * Tables (shared with HomeJobsApi): "users" phone -> the user object the app keeps, "tokens" token -> phone;
 * own: "passwords" phone -> password as the app sends it (DES), "smscodes" phone -> the code last sent to that
 * phone (what the user reads in the SMS), "captchas" phone -> the text of the image captcha sent to it,
 * "codeTimes" phone -> times of the codes sent to it, "challenges" slider challenge -> event id or "",
 * "events" event id -> phone, "trusted" device id -> time it passed the slider, "failures" phone -> count.
 * Risk rules: the Wei host's /smscode asks a device that never passed the slider for it (5910060 + event id);
 * the All host sends a phone two codes within 10 minutes, and a third or later one only after the image
 * captcha; three wrong passwords ask for the slider before the next password sign-in.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class AccountApi {

    /** errCodes the app's code tells apart. */
    static final int OK = 0;
    static final int NEED_SLIDER = 5910060;
    static final int BAD_PHONE = 400020;
    static final int WRONG_CODE = 400021;
    static final int WRONG_PASSWORD = 400007;
    static final int NOT_REGISTERED = 400009;
    static final int NO_PASSWORD = 400008;
    static final int REGISTERED = 400006;
    static final int NEED_CODE = 400044;
    static final int TOKEN_INVALID = 400001;
    static final int AUTH_FAILED = 400003;

    static final long RESEND_WINDOW = 10 * 60 * 1000L;
    /** Codes a phone gets within RESEND_WINDOW before the image captcha is asked. */
    static final int CODES_WITHOUT_CAPTCHA = 2;
    static final int MAX_FAILURES = 3;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger SERIAL = new AtomicInteger(5000);

    private AccountApi() {
    }

    static void register(Backend b) {
        b.on("/smscode", r -> smscode(b, r));
        b.on("/svc/gtSmsCode", r -> oldSlider(r) ? smscode(b, r) : error(NEED_SLIDER, "请完成滑动验证"));
        b.on("/svc/startCaptcha", r -> startCaptcha(b));
        b.on("/svc/to/gtSmsCode", r -> afterSlider(b, r, () -> sendCode(b, r)));
        b.on("/user/smsLogin", r -> smsLogin(b, r));
        b.on("/svc/to/user/smsLogin", r -> afterSlider(b, r, () -> smsLogin(b, r)));
        b.on("/user/login2", r -> login2(b, r, false));
        b.on("/svc/to/user/login2", r -> afterSlider(b, r, () -> login2(b, r, true)));
        b.on("/user/register2", r -> register2(b, r));
        b.on("/svc/to/user/register2", r -> afterSlider(b, r, () -> register2(b, r)));
        b.on("/user/login/phone", r -> error(AUTH_FAILED, "本机号码认证失败"));
        b.on("/svc/to/user/login/phone", r -> afterSlider(b, r, () -> error(AUTH_FAILED, "本机号码认证失败")));
        b.on("/user/phone/registered", r -> phoneRegistered(b, r));
        b.on("/user/phone/verify", r -> phoneVerify(b, r));
        b.on("/user/token", r -> byToken(b, r));
        b.on("/user/resetpwd", r -> resetPassword(b, r));
        b.on("/crm/info/updateBaseInfo", r -> updateBaseInfo(b, r));
        b.on("/common/law", r -> law());
    }

    interface Reply {
        Object get() throws Exception;
    }

    // ---- codes and captchas

    static Object smscode(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        if (wei(r)) {
            String device = r.param("deviceId");
            if (device == null || !b.table("trusted").containsKey(device)) {
                String event = "evt_" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + "_" + phone;
                b.table("events").put(event, phone);
                return error(NEED_SLIDER, "请完成滑动验证", new JSONObject().put("data", event));
            }
            return sendCode(b, r);
        }
        String captcha = r.param("captcha");
        String expected = (String) b.table("captchas").get(phone);
        if (captcha != null && !captcha.isEmpty()) {
            if (expected == null || !expected.equalsIgnoreCase(captcha)) {
                return captchaImage(b, phone);
            }
            b.table("captchas").remove(phone);
            return sendCode(b, r);
        }
        if (expected != null || recentCodes(b, phone) >= CODES_WITHOUT_CAPTCHA) {
            return captchaImage(b, phone);
        }
        return sendCode(b, r);
    }

    @SuppressWarnings("unchecked")
    static JSONObject sendCode(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        b.table("smscodes").put(phone, code);
        ((List<Long>) b.table("codeTimes").computeIfAbsent(phone, k -> new CopyOnWriteArrayList<Long>()))
                .add(System.currentTimeMillis());
        return ok(new JSONObject().put("sent", true));
    }

    /** How many codes the phone got within the last RESEND_WINDOW. */
    static long recentCodes(Backend b, String phone) {
        List<?> times = (List<?>) b.table("codeTimes").get(phone);
        long since = System.currentTimeMillis() - RESEND_WINDOW;
        return times == null ? 0 : times.stream().filter(t -> (Long) t > since).count();
    }

    /** A new image captcha for the phone: a row of bars per digit, the text kept in "captchas". */
    static JSONObject captchaImage(Backend b, String phone) throws Exception {
        String text = String.format("%04d", RANDOM.nextInt(10000));
        b.table("captchas").put(phone, text);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            for (int k = 0; k <= d; k++) {
                g.fillRect(4 + i * 19 + (k % 5) * 3, 4 + (k / 5) * 12, 2, 10);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return ok(new JSONObject().put("sent", false).put("captcha", Base64.getEncoder().encodeToString(out.toByteArray())));
    }

    static JSONObject startCaptcha(Backend b) throws Exception {
        String challenge = md5("challenge:" + RANDOM.nextLong() + ":" + System.nanoTime());
        b.table("challenges").put(challenge, "");
        return ok(new JSONObject().put("gt", md5("gt:account")).put("challenge", challenge).put("success", 1)
                .put("userid", "PH_USER").put("gtServerStatus", 1));
    }

    /** The old captcha's proof: validate is the MD5 of the challenge it was given. */
    static boolean oldSlider(Backend.Request r) throws Exception {
        String challenge = r.param("gtChallenge");
        return challenge != null && md5(challenge).equals(r.param("gtValidate"));
    }

    /** The slider's proof for a challenge this server issued and an event it raised; then the plain request. */
    static Object afterSlider(Backend b, Backend.Request r, Reply then) throws Exception {
        String challenge = r.param("gtChallenge");
        String event = r.param("event_id");
        if (challenge == null || b.table("challenges").remove(challenge) == null
                || !md5(challenge).equals(r.param("gtValidate"))
                || (event != null && !event.isEmpty() && b.table("events").remove(event) == null)) {
            return error(NEED_SLIDER, "滑动验证未通过", new JSONObject().put("data", event == null ? "" : event));
        }
        String device = r.param("deviceId");
        if (device != null) {
            b.table("trusted").put(device, System.currentTimeMillis());
        }
        String phone = r.param("phone");
        if (phone != null) {
            b.table("failures").remove(phone);
        }
        return then.get();
    }

    // ---- sign-in and sign-up

    static Object smsLogin(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        if (!codeMatches(b, phone, r.param("smsCode"))) {
            return error(WRONG_CODE, "短信验证码错误");
        }
        if (!b.table("users").containsKey(phone)) {
            return error(NOT_REGISTERED, "该手机号尚未注册");
        }
        b.table("smscodes").remove(phone);
        return signedIn(b, phone);
    }

    static Object login2(Backend b, Backend.Request r, boolean sliderPassed) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        String smsCode = r.param("smsCode");
        if (smsCode != null && !smsCode.isEmpty()) {
            return smsLogin(b, r);
        }
        if (!b.table("users").containsKey(phone)) {
            return error(NOT_REGISTERED, "该手机号尚未注册");
        }
        Integer failures = (Integer) b.table("failures").get(phone);
        if (!sliderPassed && failures != null && failures >= MAX_FAILURES) {
            String event = "evt_" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + "_" + phone;
            b.table("events").put(event, phone);
            return error(NEED_SLIDER, "请完成滑动验证", new JSONObject().put("data", event));
        }
        Object pwd = b.table("passwords").get(phone);
        if (pwd == null) {
            return error(NO_PASSWORD, "该账号未设置密码，请使用验证码登录");
        }
        if (!pwd.equals(r.param("pwd"))) {
            b.table("failures").merge(phone, 1, (a, c) -> (Integer) a + 1);
            return error(WRONG_PASSWORD, "账号或密码错误");
        }
        b.table("failures").remove(phone);
        return signedIn(b, phone);
    }

    static Object register2(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        if (b.table("users").containsKey(phone)) {
            return error(REGISTERED, "该手机号已注册");
        }
        if (!codeMatches(b, phone, r.param("smsCode"))) {
            return error(WRONG_CODE, "短信验证码错误");
        }
        b.table("smscodes").remove(phone);
        JSONObject user = newUser(b, phone);
        String nick = r.param("nickName") != null ? r.param("nickName") : r.param("nickname");
        JSONObject base = user.getJSONObject("kgu").getJSONObject("baseInfo");
        copy(r, base, "sex", "birthday", "cityId", "cityName", "email");
        if (nick != null) {
            base.put("nickName", nick);
            user.put("member", true);
        }
        if (r.param("birthday") != null) {
            user.put("birthday", r.param("birthday"));
        }
        if (r.param("pwd") != null) {
            b.table("passwords").put(phone, r.param("pwd"));
        }
        return signedIn(b, phone);
    }

    static Object resetPassword(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        if (!b.table("users").containsKey(phone)) {
            return error(NOT_REGISTERED, "该手机号尚未注册");
        }
        if (!codeMatches(b, phone, r.param("smsCode"))) {
            return error(WRONG_CODE, "短信验证码错误");
        }
        String pwd = r.param("pwd");
        if (pwd == null || pwd.isEmpty()) {
            return error(NO_PASSWORD, "请输入新密码");
        }
        b.table("smscodes").remove(phone);
        b.table("passwords").put(phone, pwd);
        b.table("failures").remove(phone);
        return signedIn(b, phone);
    }

    static Object byToken(Backend b, Backend.Request r) throws Exception {
        String token = r.param("token");
        Object phone = token == null ? null : b.table("tokens").get(token);
        if (phone == null) {
            return error(TOKEN_INVALID, "登录已过期");
        }
        return ok(view((JSONObject) b.table("users").get(phone)));
    }

    // ---- phone checks and profile

    static Object phoneRegistered(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        JSONObject user = (JSONObject) b.table("users").get(phone);
        return ok(new JSONArray().put(user != null).put(user != null && user.optBoolean("member"))
                .put(b.table("passwords").containsKey(phone)));
    }

    /** Checks the code without using it up: the next screen sends it again with the sign-up or new password. */
    static Object phoneVerify(Backend b, Backend.Request r) throws Exception {
        String phone = r.param("phone");
        if (!validPhone(phone)) {
            return error(BAD_PHONE, "手机号格式不正确");
        }
        if (!codeMatches(b, phone, r.param("smsCode"))) {
            return error(WRONG_CODE, "短信验证码错误");
        }
        return ok(new JSONObject().put("result", md5("verify:" + phone + ":" + b.table("smscodes").get(phone)))
                .put("registered", b.table("users").containsKey(phone)).put("type", 1));
    }

    static Object updateBaseInfo(Backend b, Backend.Request r) throws Exception {
        String token = r.param("token");
        Object phone = token == null ? null : b.table("tokens").get(token);
        if (phone == null) {
            return error(TOKEN_INVALID, "登录已过期");
        }
        String smscode = r.param("smscode");
        if (r.param("isCompleteCenter") == null || r.param("isCompleteCenter").isEmpty()) {
            if (smscode == null || smscode.isEmpty()) {
                return error(NEED_CODE, "需要手机验证码");
            }
            if (!codeMatches(b, (String) phone, smscode)) {
                return error(WRONG_CODE, "短信验证码错误");
            }
        }
        JSONObject user = (JSONObject) b.table("users").get(phone);
        JSONObject base = user.getJSONObject("kgu").getJSONObject("baseInfo");
        copy(r, base, "nickName", "sex", "email", "birthday", "identityCard", "cityId", "address", "adress",
                "headportrait");
        if (r.param("birthday") != null) {
            user.put("birthday", r.param("birthday"));
        }
        user.put("member", true);
        return ok(new JSONObject(base.toString()));
    }

    static Object law() throws Exception {
        String dir = System.getProperty("backend.data", "stubs/backend/data");
        String ua = new String(Files.readAllBytes(Paths.get(dir, "law_ua.html")), StandardCharsets.UTF_8);
        String privacy = new String(Files.readAllBytes(Paths.get(dir, "law_privacy.html")), StandardCharsets.UTF_8);
        long ts = Math.max(Paths.get(dir, "law_ua.html").toFile().lastModified(),
                Paths.get(dir, "law_privacy.html").toFile().lastModified());
        return ok(new JSONObject().put("ts", ts).put("ua", ua).put("privacy", privacy));
    }

    // ---- users

    /** A new account for the phone, not yet a member (no profile), with its user code. */
    static JSONObject newUser(Backend b, String phone) throws Exception {
        String code = "T" + SERIAL.incrementAndGet();
        JSONObject user = new JSONObject().put("id", code.substring(1)).put("phone", phone).put("photo", "")
                .put("member", false).put("su", new JSONObject().put("userCode", code))
                .put("kgu", new JSONObject().put("baseInfo", new JSONObject().put("userCode", code)));
        b.table("users").put(phone, user);
        return user;
    }

    /** Issues a new token for the phone (the old one stops working) and replies with the user the app keeps. */
    static JSONObject signedIn(Backend b, String phone) throws Exception {
        JSONObject user = (JSONObject) b.table("users").get(phone);
        String old = user.optString("token", null);
        if (old != null && b.table("tokens").remove(old) != null) {
            b.table("replacedTokens").put(old, phone);
        }
        String token = md5("token:" + phone + ":" + RANDOM.nextLong());
        user.put("token", token);
        b.table("tokens").put(token, phone);
        return ok(view(user));
    }

    /** A copy of the user as the app keeps it. */
    static JSONObject view(JSONObject user) throws Exception {
        return new JSONObject(user.toString());
    }

    static boolean codeMatches(Backend b, String phone, String code) {
        Object sent = b.table("smscodes").get(phone);
        return sent != null && code != null && sent.equals(code.trim());
    }

    static void copy(Backend.Request r, JSONObject to, String... names) throws Exception {
        for (String n : names) {
            String v = r.param(n);
            if (v != null && !v.isEmpty() && !"-1".equals(v)) {
                to.put(n.equals("adress") ? "address" : n, v);
            }
        }
    }

    static boolean wei(Backend.Request r) {
        return r.host != null && r.host.contains("authlogin.");
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("errCode", OK).put("data", data);
    }

    static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("errCode", code).put("errMsg", msg).put("errData", "");
    }

    static JSONObject error(int code, String msg, JSONObject errData) throws Exception {
        return new JSONObject().put("errCode", code).put("errMsg", msg).put("errData", errData);
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Test setup: an existing account (not yet a member) with its password as the app would send it. */
    public static JSONObject account(Backend b, String phone, String desPassword) throws Exception {
        JSONObject user = newUser(b, phone);
        if (desPassword != null) {
            b.table("passwords").put(phone, desPassword);
        }
        return user;
    }

    /** The SMS code last sent to the phone, as its owner reads it. */
    public static String smsTo(Backend b, String phone) {
        return (String) b.table("smscodes").get(phone);
    }

    /** The text of the image captcha last shown for the phone, as the user reads it off the picture. */
    public static String captchaFor(Backend b, String phone) {
        return (String) b.table("captchas").get(phone);
    }
}
