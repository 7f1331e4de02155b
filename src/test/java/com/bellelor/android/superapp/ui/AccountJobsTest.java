package com.bellelor.android.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.utils.DesUtil;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.AppRunner;
import com.bellelor.ph.Mos3ServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.platform.AndroidContext;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.AccountApi;
import backend.Backend;
import backend.HomeJobsApi;

/** The account jobs, driven through the screens as a user would, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13800138000";
    private final AppRunner run = new AppRunner();
    private Backend b;
    private Activity host;

    /** The app as SplashAct starts it (SDKs, service locator), with an activity the login is opened from. */
    @Before
    public void setUp() {
        CommonManager.getInstance().isInitSplash = true;
        b = Backend.start();
        b.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonManager.getInstance().initAppHandler();
        CommonManager.getInstance().initSDK(run.app(), host);
        AndroidContext context = new AndroidContext(run.app());
        BeldeRia.singleton().init(context, new Mos3ServiceLocator(context));
    }

    @After
    public void tearDown() {
        run.close();
    }

    // 1. SMS login from the app's login entry: slider captcha, code, login; wrong code and bad phone refused.
    @Test
    public void smsLoginSignsInAfterSliderAndCode() throws Exception {
        AccountApi.account(b, PHONE, null);
        CommonManager.getInstance().gotoLogin(host);
        Activity login = run.settle(300);
        assertTrue(login instanceof LoginVerify2Activity);

        type(login, R.id.login_verify_hpone_et1, "1380013");
        tap("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_verify_hpone_et1, PHONE);
        tap("获取验证码");
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        assertTrue(served("/svc/startCaptcha") && served("/svc/to/gtSmsCode"));

        type(login, R.id.regist_step2_et4, "999999".equals(AccountApi.smsTo(b, PHONE)) ? "111111" : "999999");
        click(login, R.id.login_phone_auth_img2);
        tap("登录");
        assertTrue(textsOf(shown(HomeMsg2Dialog.class)).contains("短信验证码错误"));
        tap("知道了");

        type(login, R.id.regist_step2_et4, AccountApi.smsTo(b, PHONE));
        tap("登录");
        until(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, UserAccountService.getInstance().getUser(run.app()).getString("phone"));
        assertTrue(broadcast("ACTION_USER_LOGIN"));
    }

    // 1b. A phone with no account that logs in by code is offered sign-up, picks a city and is signed up in place.
    @Test
    public void smsLoginRegistersUnknownPhoneInPlace() throws Exception {
        homeLoaded();
        Activity login = run.start(new Intent(run.app(), LoginVerify2Activity.class));
        type(login, R.id.login_verify_hpone_et1, PHONE);
        tap("获取验证码");
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        type(login, R.id.regist_step2_et4, AccountApi.smsTo(b, PHONE));
        click(login, R.id.login_phone_auth_img2);
        tap("登录");
        assertTrue(textsOf(shown(Login1Dialog.class)).contains("该手机号尚未注册，是否在此注册？"));
        tap("同意并注册");
        pickCity(login, "Shanghai");
        until(login::isFinishing);
        assertTrue(broadcast("ACTION_USER_REGIST"));
        JSONObject user = (JSONObject) b.table("users").get(PHONE);
        assertEquals("20", user.getJSONObject("kgu").getJSONObject("baseInfo").getString("cityId"));
        assertEquals(user.getString("token"), UserAccountService.getInstance().getUser(run.app()).getString("token"));
    }

    // 2. Password login: the DES password signs in; a wrong one is refused.
    @Test
    public void passwordLoginSignsInAndRefusesWrongPassword() throws Exception {
        AccountApi.account(b, PHONE, DesUtil.encrypt("secret12"));
        Activity pwLogin = openPasswordLogin(host);
        type(pwLogin, R.id.regist_step2_et2, "wrong123");
        click(pwLogin, R.id.login_phone_auth_img2);
        tap("登录");
        assertTrue(textsOf(shown(CommonSelectDialog.class)).contains("请输入正确的账号或密码"));
        assertNull(UserAccountService.getInstance().getUser(run.app()));
        tap("重新输入");

        type(pwLogin, R.id.regist_step2_et2, "secret12");
        tap("登录");
        until(() -> UserAccountService.getInstance().getUser(run.app()) != null);
        run.settle(200);
        assertTrue(broadcast("ACTION_USER_LOGIN"));
        assertEquals(PHONE, UserAccountService.getInstance().getUser(run.app()).getString("phone"));
    }

    // 3. One-click login: the carrier gateway refuses, so the app falls back to the SMS login.
    @Test
    public void oneClickLoginFallsBackToSmsLogin() throws Exception {
        HomeManager.getInstance().getAppconfigSwitchMap(run.app(),
                "[{\"key\":\"oneclickLogin_DC\",\"value\":\"true\",\"appVer\":\"\"}]", 0);
        CommonManager.getInstance().gotoLogin(host);
        assertTrue(run.settle(300) instanceof LoginVerify2Activity);

        Activity auth = run.start(new Intent(run.app(), LoginPhoneAuthActivity.class).putExtra("phone", "138****8000"));
        click(auth, R.id.login_phone_auth_img2);
        tap("一键登录");
        until(auth::isFinishing);
        assertTrue(run.settle(200) instanceof LoginVerify2Activity);
        assertTrue(!served("/user/login/phone"));
    }

    // 4. The chooser needs the terms ticked; the old SMS login asks for the image captcha from the third code.
    @Test
    public void oldSmsLoginWithImageCaptchaAndCode() throws Exception {
        AccountApi.account(b, PHONE, null);
        Activity chooser = run.start(new Intent(run.app(), LoginUnrest1Activity.class).putExtra("option", "{}"));
        click(chooser, R.id.regist_step2_iv9);
        tap("注册");
        assertEquals("请同意注册使用条款", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(run.app()).peekNextStartedActivity());
        click(chooser, R.id.regist_step2_iv9);

        type(chooser, R.id.login_verify_hpone_et1, PHONE);
        tap("短信验证码登录");
        Activity sms = run.settle(300);
        assertTrue(sms instanceof LoginBysms1Activity);
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        String first = AccountApi.smsTo(b, PHONE);
        tap("重新发送");
        until(() -> !first.equals(AccountApi.smsTo(b, PHONE)));
        assertNull(showing(LoginVerify2ProgressDialog.class));
        tap("重新发送");
        Dialog picture = shown(LoginVerify2ProgressDialog.class);
        String second = AccountApi.smsTo(b, PHONE);
        ((EditText) picture.findViewById(R.id.login_step2_et5)).setText(AccountApi.captchaFor(b, PHONE));
        tap("确定");
        until(() -> !picture.isShowing() && !second.equals(AccountApi.smsTo(b, PHONE)));

        type(sms, R.id.regist_step1_et2, AccountApi.smsTo(b, PHONE));
        tap("登录");
        until(() -> UserAccountService.getInstance().getUser(run.app()) != null);
        assertEquals(PHONE, UserAccountService.getInstance().getUser(run.app()).getString("phone"));
    }

    // 5. Registration: phone, captcha and code, then the form with the law texts; the new user is signed in.
    @Test
    public void registrationSignsUpNewUser() throws Exception {
        homeLoaded();
        Activity chooser = run.start(new Intent(run.app(), LoginUnrest1Activity.class).putExtra("option", "{}"));
        type(chooser, R.id.login_verify_hpone_et1, PHONE);
        tap("注册");
        Activity step1 = run.settle(300);
        assertTrue(step1 instanceof RegistStep1Activity);
        tap("获取验证码");
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        String code = AccountApi.smsTo(b, PHONE);
        type(step1, R.id.regist_step1_et2, code);
        tap("下一步");
        Activity form = run.settle(500);
        assertTrue(form instanceof RegistStep3Activity);

        tap("《会员协议》");
        assertTrue(textsOf(shown(RegistStep3RuleDialog.class)).contains("用户协议"));
        tap("同意");
        tap("《隐私政策》");
        assertTrue(textsOf(shown(RegistStep3PrivacyDialog.class)).contains("隐私政策"));
        tap("同意");

        type(form, R.id.regist_step2_et1, PHONE);
        type(form, R.id.regist_step3_pwd, code);
        type(form, R.id.regist_step3_pwd2, "secret12");
        tap("完善资料（选填）");
        type(form, R.id.regist_step3_nickname, "Ann");
        tap("女");
        click(form, R.id.regist_step3_rt_1);
        pickDate(1990, 2, 7);
        click(form, R.id.regist_step3_rt_2);
        pickCity(form, "Guangzhou");
        tap("立即注册");
        until(form::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject base = ((JSONObject) b.table("users").get(PHONE)).getJSONObject("kgu").getJSONObject("baseInfo");
        assertEquals("Ann", base.getString("nickName"));
        assertEquals("1", base.getString("sex"));
        assertEquals("19900307", base.getString("birthday"));
        assertNotNull(UserAccountService.getInstance().getUser(run.app()).getString("token"));
    }

    // 6. Password reset, the way the app opens it: the home the user opened signed in filled KEY_HOME; signed out,
    // the user forgets the password, the reset sends a code, the new password is set and then signs in.
    @Test
    public void passwordResetThenNewPasswordSignsIn() throws Exception {
        Activity home = homeThenSignedOut();
        Activity profile = resetPassword(home, "newpass1");
        assertEquals(PHONE, text(profile, R.id.usermsg_login_verify_et1));
        assertEquals(DesUtil.encrypt("newpass1"), b.table("passwords").get(PHONE));

        click(profile, R.id.common_iv_back);
        assertNull(UserAccountService.getInstance().getUser(run.app()));
        Activity pwLogin = openPasswordLogin(home);
        type(pwLogin, R.id.regist_step2_et2, "newpass1");
        click(pwLogin, R.id.login_phone_auth_img2);
        tap("登录");
        until(() -> UserAccountService.getInstance().getUser(run.app()) != null);
    }

    // 7. Profile after the reset: the profile's own code comes (no captcha), the details are saved and kept.
    @Test
    public void profileAfterResetIsSavedAndShownBack() throws Exception {
        homeLoaded();
        Activity profile = resetPassword(homeThenSignedOut(), "newpass1");
        assertNull(AccountApi.smsTo(b, PHONE)); // the reset used its code up
        tap("获取验证码");
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        assertEquals("已发送短信验证码，请注意接收！", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.usermsg_verify_num_tv, AccountApi.smsTo(b, PHONE));
        click(profile, R.id.usermsg_usermsg_iv);
        type(profile, R.id.usermsg_nickname_et, "Bob");
        tap("男");
        click(profile, R.id.usermsg_birthdat_iv);
        pickDate(1988, 11, 24);
        click(profile, R.id.usermsg_city_iv);
        pickCity(profile, "Beijing");
        tap("完成");
        until(profile::isFinishing);

        JSONObject kept = UserAccountService.getInstance().getUser(run.app());
        JSONObject base = kept.getJSONObject("kgu").getJSONObject("baseInfo");
        assertEquals("Bob", base.getString("nickName"));
        assertEquals("0", base.getString("sex"));
        assertEquals("19881224", base.getString("birthday"));
        assertEquals("10", base.getString("cityId"));
        assertTrue(kept.getBoolean("member"));
    }

    // 8. A second reset's profile asks for the third code: the image captcha shows, and once entered the code comes.
    @Test
    public void profileCodeAfterImageCaptcha() throws Exception {
        Activity home = homeThenSignedOut();
        click(resetPassword(home, "newpass1"), R.id.common_iv_back);
        resetPassword(home, "newpass2");
        tap("获取验证码");
        Dialog picture = shown(LoginVerify2ProgressDialog.class);
        ((EditText) picture.findViewById(R.id.login_step2_et5)).setText(AccountApi.captchaFor(b, PHONE));
        tap("确定");
        until(() -> !picture.isShowing() && AccountApi.smsTo(b, PHONE) != null);
    }

    // ---- helpers

    /** The login entry, then 密码登录 with the phone typed in. */
    private Activity openPasswordLogin(Activity from) {
        CommonManager.getInstance().gotoLogin(from);
        Activity login = run.settle(300);
        assertTrue(login instanceof LoginVerify2Activity);
        type(login, R.id.login_verify_hpone_et1, PHONE);
        tap("密码登录");
        Activity pwLogin = run.settle(300);
        assertTrue(pwLogin instanceof LoginVerify3Activity);
        assertEquals(PHONE, text(pwLogin, R.id.login_verify_hpone_et1));
        return pwLogin;
    }

    /**
     * An account whose user opened the home signed in (the home's start, OnCreateActivityPlug, asks for
     * /home/v2/home, which fills KEY_HOME) and has signed out since.
     */
    private Activity homeThenSignedOut() throws Exception {
        AccountApi.account(b, PHONE, DesUtil.encrypt("oldpass1"));
        UserAccountService.getInstance().saveOrUpdateUser(run.app(), HomeJobsApi.signIn(b, PHONE));
        Activity home = run.home();
        PhHome.getPhHomeService().homeV2();
        until(() -> SmartStorageManager.getProperty("KEY_HOME", run.app()) != null);
        UserAccountService.getInstance().clearUser(run.app());
        return home;
    }

    /** A wrong password, 忘记密码, the code the reset sends, the new password: the profile to complete shows. */
    private Activity resetPassword(Activity home, String newPassword) {
        Activity pwLogin = openPasswordLogin(home);
        type(pwLogin, R.id.regist_step2_et2, "wrong123");
        click(pwLogin, R.id.login_phone_auth_img2);
        tap("登录");
        shown(CommonSelectDialog.class);
        tap("忘记密码");
        Activity reset = run.settle(300);
        assertTrue(reset instanceof LoginRestpsd2Activity);
        assertEquals(PHONE, text(reset, R.id.login_verify_hpone_et1));
        until(() -> AccountApi.smsTo(b, PHONE) != null);
        type(reset, R.id.login_restpsd_et2, AccountApi.smsTo(b, PHONE));
        type(reset, R.id.login_restpsd_et3, newPassword);
        tap("确定");
        until(() -> run.current() instanceof UserMsgActivity);
        return run.current();
    }

    /** What the home caches when it opens: the city list and the legal texts. */
    private void homeLoaded() {
        HomeManager.getInstance().common_citiesV2(run.app(), new IHttpRep() {
            public void onError(String[] out) {
            }

            public void onComplete(String response) {
                HomeManager.getInstance().getCommonCitiesJson(run.app(), response, 2);
            }
        });
        HomeManager.getInstance().common_lawV2(run.app(), new IHttpRep() {
            public void onError(String[] out) {
            }

            public void onComplete(String response) {
                HomeManager.getInstance().getCommonLawJson(run.app(), response, 2);
            }
        });
        until(() -> SmartStorageManager.getProperty("KEY_CITIES", run.app()) != null
                && SmartStorageManager.getProperty("KEY_COMMONLAW_RESP", run.app()) != null);
    }

    /** Taps the city in the city list the caller opened, and hands the choice back to the caller. */
    private void pickCity(Activity caller, String name) {
        until(() -> run.current() instanceof SearchListActivity);
        Activity search = run.current();
        ListView list = (ListView) search.findViewById(R.id.country_lvcountry);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() && !search.isFinishing(); i++) {
            View row = adapter.getView(i, null, list);
            View city = row.findViewById(R.id.ll_city);
            TextView title = (TextView) row.findViewById(R.id.title);
            if (city != null && city.getVisibility() == View.VISIBLE && name.contentEquals(title.getText())) {
                city.performClick();
            }
        }
        assertTrue("no " + name + " in the city list of " + adapter.getCount(), search.isFinishing());
        shadowOf(caller).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        run.settle(100);
    }

    private void pickDate(int year, int month, int day) {
        DatePickerDialog picker = shown(DatePickerDialog.class);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The dialog of that kind that shows, once it shows. */
    private <T extends Dialog> T shown(Class<T> kind) {
        until(() -> showing(kind) != null);
        return showing(kind);
    }

    private static <T extends Dialog> T showing(Class<T> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) {
                return kind.cast(d);
            }
        }
        return null;
    }

    private static String textsOf(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run.settle(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
        run.settle(100);
    }

    private boolean served(String suffix) {
        synchronized (b.log) {
            return b.log.stream().anyMatch(r -> r.path.endsWith(suffix));
        }
    }

    private boolean broadcast(String action) {
        return shadowOf(run.app()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    /** Taps the control that shows these words, on the window on top. */
    private void tap(String words) {
        assertTrue("nothing to tap that reads " + words + " in " + run.texts(), run.click(words));
        run.settle(100);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
