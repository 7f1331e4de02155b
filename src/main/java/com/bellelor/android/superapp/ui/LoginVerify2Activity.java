/*
 * Runs a phone-number login screen: the user requests an SMS code, types it, ticks the agreement
 * box and signs in, or switches to password login. When the server asks for it, the flow branches
 * into a GTManager verification step, or into a city picker followed by registration. Each request
 * goes through LoginManager with an IHttpRep callback. The reply is parsed into a status code and
 * posted as a Message to one of the Handlers created with the activity, so view updates happen on
 * the activity's thread. Login or registration success is broadcast and caught by this activity's
 * own receiver, which pops the other activities and finishes with RESULT_OK. Fields such as phone,
 * scode, fingerprint, event_id, cityId and isActive carry state between requests, verification
 * rounds and the countdown thread.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.GTManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.utils.ImageUtil;
import com.bellelor.android.superapp.utils.ToastUtils;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.BaseInfo;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Kgu;
import com.bellelor.android.superapp.vo.Smscode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields below are shared by click listeners, network callbacks, Handlers and a background
 * countdown thread. initView must bind the views before any handler or receiver callback writes to
 * them.
 */
@SuppressLint("Override")
public class LoginVerify2Activity extends BaseActivity {

    private String tag = LoginVerify2Activity.class.getSimpleName();

    private String PassWordLogin = "PassWordLogin";

    private String SmsLogin = "SmsLogin";

    /**
     * Set from the UserLogin of a successful SMS login, together with baseInfoUserCode.
     */
    private boolean isMember;

    /**
     * Optional "action" extra from the starting Intent. When present, the login branch of the
     * receiver copies it onto the received Intent.
     */
    private String action;

    /**
     * User code taken from the login response's Kgu then BaseInfo chain. It stays null when either
     * level is absent.
     */
    private String baseInfoUserCode = null;

    /**
     * Phone number input. It is read again before every request rather than trusted from the phone
     * field, so edits made between steps are used.
     */
    EditText login_verify_hpone_et1;

    /**
     * SMS code input. Its keyboard action keys also start the login.
     */
    EditText regist_step2_et4;

    /**
     * Row that smscodeHandler makes visible as soon as any send-code result arrives.
     */
    LinearLayout login_verify_rl4;

    /**
     * Send-code button. Its enabled state, colour and label are driven by
     * handler_setSendcodeEnabled and by timerSendcodeHandler during the countdown.
     */
    Button login_verify2_bt2;

    private Button login_verify2_sms;

    /**
     * Most recently opened dialogs. Each is kept so the next open can stop the previous one and
     * closeAllDialog can dismiss it.
     */
    Login1Dialog login1Dialog;

    /**
     * Becomes true once postSensorBack has been sent from a request, so onDestroy does not send it
     * a second time.
     */
    boolean isSDKEntryCollect;

    HomeMsg2Dialog homeMsg2Dialog;

    GtAppDlgTask gtAppDlgTask;

    CommonSelectDialog commonSelectDialog;

    LoginVerify2ProgressDialog dlg;

    /**
     * Timer and task from the latest initSendMsgTimer call. These are the ones onDestroy cancels.
     */
    TimerTask task;

    Timer timer;

    /**
     * phone and scode hold the values of the current request. fingerprint is refreshed from
     * HomeManager before login, code and registration requests. The verified retry calls reuse
     * whatever fingerprint was stored last.
     */
    private String phone;

    private String scode;

    /**
     * cityId and cityName are filled by onActivityResult from the picked city and sent with both
     * registration calls.
     */
    private String cityId;

    private String cityName;

    private String fingerprint;

    /**
     * Reference to this activity, used inside anonymous listeners, callbacks and Handlers where
     * "this" would mean the inner object.
     */
    LoginVerify2Activity loginVerify2Activity;

    /**
     * Countdown thread for the send-code button. A new countdown interrupts it, and it is set to
     * null when the count reaches zero.
     */
    Thread timerSendcode;

    /**
     * True from onCreate until the end of onDestroy. The countdown loop, the button-state handlers
     * and the verification entry points check it, so they stop touching the screen once it is
     * false.
     */
    private boolean isActive = false;

    /**
     * Identifier the server returns in info[1] together with codes 5910060 and 5910061. The
     * handlers store it here, and the next verified request sends it back.
     */
    String event_id = "";

    /**
     * Service looked up as "UI_SERVICE" in onCreate. It shows and stops the busy dialog around
     * every request.
     */
    IUIManager uiManager;

    BroadcastReceiver loginCommandReceiver;

    ImageView login_phone_auth_img2;

    /**
     * Default used only until onCreate reads the real display width.
     */
    int mScreenWidth = 1080;

    /**
     * Agreement checkbox state, starting unchecked. Login is refused while it is false.
     */
    boolean isChecked = false;

    long[] mHits = null;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify2);

        DisplayMetrics metrics = new DisplayMetrics();
        // The display width is read before initView, because initView sizes the header image from
        // it.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.mScreenWidth = metrics.widthPixels;

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.homecolor_bg));

        this.loginVerify2Activity = this;
        TCAgent.onEvent(this, "APP_LoginPage_PageView", "APP_LoginPage_PageView");
        this.uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
        // isActive is set before any request can start, because the countdown and button handlers
        // drop messages while it is false.
        this.isActive = true;
        this.isEyeclose = true;
        this.isSDKEntryCollect = false;
        this.action = getIntent().getStringExtra("action");
        // Order matters here. Views are bound first so the receiver can write into the phone
        // field. initData then starts the SDK, the nonces and GTManager before the user can
        // trigger a request.
        initView();
        initReceiver();
        initData();

    }

    /**
     * 初始化方法
     */
    private void initView () {

        // Binds the inputs and buttons, wires their listeners, builds the agreement line with two
        // links, and sizes the header image to the screen width.
        this.login_verify_hpone_et1 = (EditText) findViewById(R.id.login_verify_hpone_et1);
        this.regist_step2_et4 = (EditText) findViewById(R.id.regist_step2_et4);
        this.login_verify_rl4 = (LinearLayout) findViewById(R.id.login_verify_rl4);
        this.login_verify2_sms = (Button) findViewById(R.id.login_verify2_sms);
        this.login_verify2_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                // 登录按钮
                LogUtils.i("applog", "------user_smsLogin_init,");
                // Same entry point as the keyboard action on the code field. All validation
                // happens inside user_smsLogin_init.
                user_smsLogin_init();
            }
        });
        this.login_verify2_bt2 = (Button) findViewById(R.id.login_verify2_bt2);
        this.login_verify2_bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                // 获取验证码按钮
                try {
                    String string = login_verify2_bt2.getText().toString();
                    LogUtils.i("applog", "------login_verify2_bt2.string," + string);
                    // Picks the resend or first-send analytics event by comparing the button's
                    // current label. The comparison only chooses the event; any exception is
                    // printed and the code request in smscode_init still runs.
                    if (StringUtils.isNotEmpty(string) && string.equals("重新发送")) {
                        TCAgent.onEvent(loginVerify2Activity, "APP_LoginPage_Resend_Click", "APP_LoginPage_Resend_Click");
                    } else {
                        TCAgent.onEvent(loginVerify2Activity, "APP_LoginPage_SendCode_Click", "APP_LoginPage_SendCode_Click");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                smscode_init();
            }
        });
        findViewById(R.id.login_verify2_bt1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                // 密码登录
                TCAgent.onEvent(loginVerify2Activity, "APP_LoginPage_PassWordLogin_Click", "APP_LoginPage_PassWordLogin_Click");
                gotoLoginVerify3Activity();
            }
        });
        findViewById(R.id.base_titlebar_x).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                TCAgent.onEvent(loginVerify2Activity, "APP_LoginPage_Close_Click", "APP_LoginPage_Close_Click");
                // Closing reports RESULT_CANCELED to the caller. onDestroy then broadcasts
                // ACTION_USER_LOGIN_CANCLE.
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });
        this.regist_step2_et4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction ( TextView v, int actionId, KeyEvent event ) {

                // Each listed keyboard action starts the SMS login and returns true to consume the
                // event. Any other action id falls through to false, so the system handles it
                // normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // Search 搜索
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) { // done 完成
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_NONE) { // none 无动作
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_GO) { // go 按钮
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // Search 搜索
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND) { // Send 发送
                    user_smsLogin_init();
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_NEXT) { // next 下一步
                    user_smsLogin_init();
                    return true;
                }
                return false;
            }
        });

        try {
            TextView message_tx = (TextView) findViewById(R.id.regist_step2_tv_login_message_new);
            // Three spans are appended in order: plain text, then the agreement link, then the
            // privacy link. A failure anywhere in building them is printed, and the text view
            // keeps whatever was appended so far.
            SpannableString _1 = new SpannableString("同意 ");
            SpannableString _2 = new SpannableString("《示例用户协议》、");
            SpannableString _4 = new SpannableString("《隐私政策》");

            // The link paints itself in homecolor_red without underline. A tap opens the agreement
            // URL from ServiceConfig in HomeManager's container, and the privacy span below
            // follows the same pattern with its own URL.
            _2.setSpan(new ClickableSpan() {

                @Override
                public void onClick ( @NonNull View view ) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginVerify2Activity, ServiceConfig.getAgreementUrl(), Boolean.FALSE, null, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState ( @NonNull TextPaint ds ) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.homecolor_red));
                        ds.setUnderlineText(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, _2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            _4.setSpan(new ClickableSpan() {

                @Override
                public void onClick ( @NonNull View view ) {
                    try {
                        HomeManager.getInstance().openSysContainer(loginVerify2Activity, ServiceConfig.getLawprivacyUrl(), Boolean.FALSE, null, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState ( @NonNull TextPaint ds ) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.homecolor_red));
                        ds.setUnderlineText(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, _4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            message_tx.append(_1);
            message_tx.append(_2);
            message_tx.append(_4);

            // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
            // highlight keeps a pressed link from getting a coloured background.
            message_tx.setMovementMethod(LinkMovementMethod.getInstance());
            message_tx.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.login_phone_auth_img2 = (ImageView) findViewById(R.id.login_phone_auth_img2);
        this.login_phone_auth_img2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View v ) {
                // Flips isChecked and swaps the checkbox image. The _on drawable marks the checked
                // state that user_smsLogin_init requires.
                if (isChecked) {
                    login_phone_auth_img2.setImageResource(R.drawable.circle_checkbox_checked);
                    isChecked = false;
                } else {
                    login_phone_auth_img2.setImageResource(R.drawable.circle_checkbox_checked_on);
                    isChecked = true;
                }

            }
        });


        try {
            ImageView headerIvTop = (ImageView) findViewById(R.id.login_header_iv);
            RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) headerIvTop.getLayoutParams();
            bannerLayoutParams.width = mScreenWidth;
            // The height keeps a fixed proportion to the width: the width times what
            // DoubleTools.divisionForInt returns for 928 and 750, truncated by intValue(). Any
            // failure is swallowed and leaves the size defined in the layout.
            int height = ((Double) (mScreenWidth * DoubleTools.divisionForInt(928, 750))).intValue();
            bannerLayoutParams.height = height;
            headerIvTop.setLayoutParams(bannerLayoutParams);
        } catch (Throwable t) {
            t.getMessage();
        }

    }

    /**
     * 一、手机号码 + 验证码登陆
     */
    public void user_smsLogin_init () {
        // Validates input in order (phone, code, agreement), shows the busy dialog and starts the
        // login request. It returns early with a toast at the first failed check.
        TCAgent.onEvent(loginVerify2Activity, "APP_LoginPage_Login_Click", "APP_LoginPage_Login_Click");

        // sendMsgTime, counted since the latest code request, is attached to this event through
        // HomeManager's map.
        TCAgent.onEvent(loginVerify2Activity, "app_ph_smsloginpage_smslogin_click", "app_ph_smsloginpage_smslogin_click", HomeManager.getInstance().getTCMapSendMsgTime(loginVerify2Activity, sendMsgTime));

        phone = login_verify_hpone_et1.getText().toString();
        // The phone check only looks at length and first character. A value must be exactly 11
        // characters and start with "1", so a 10-character value or one starting with "2" is
        // rejected with a toast and no request is sent.
        if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(loginVerify2Activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        scode = regist_step2_et4.getText().toString().trim();
        // The trimmed code must be longer than two characters. For example "12" is rejected and
        // "123" passes.
        if (scode == null || scode == "" || scode.length() <= 2) {
            Toast.makeText(loginVerify2Activity, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!this.isChecked) {
            Toast.makeText(loginVerify2Activity, "请同意示例会员相关协议", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // runOnUiThread lets the busy dialog be shown whichever thread calls this method.
            // user_smsLoginHandler stops it when a result arrives, and the catch below stops it if
            // starting the request throws.
            loginVerify2Activity.runOnUiThread(new Runnable() {

                @Override
                public void run () {
                    uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
                }
            });
            // A fresh fingerprint is fetched for each attempt and stored in the field.
            // user_smslogin_imageSuccess reuses it for the verified retry.
            this.fingerprint = HomeManager.getInstance().getFingerprint(loginVerify2Activity);
            user_smsLogin(phone, scode);

            // 收集商
            this.isSDKEntryCollect = true;
            // Sensor data is posted once the request is under way, and the flag stops onDestroy
            // from posting it again.
            SDKEntry.INSTANCE(loginVerify2Activity).postSensorBack();

        } catch (Exception e) {
            e.printStackTrace();
            uiManager.stopBusyDialog(loginVerify2Activity);
        }
    }

    /**
     * 一、手机号码 + 验证码登陆
     */
    public void user_smsLogin ( String phone, String smsCode ) {
        // onError does not parse anything. It posts 100000 (toast) when the network is reachable
        // and 200000 (dialog) when it is not. onComplete passes the raw body to
        // user_smsLogin_response, which the verified retry also uses.
        LoginManager.getInstance().user_smsLogin_fingerV2(loginVerify2Activity, phone, smsCode, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------onError,user_smsLogin," + response[1]);
                Message message = new Message();
                if (NetWorkStateUtil.isNetworkAvailable(loginVerify2Activity)) {
                    message.what = 100000;
                    user_smsLoginHandler.sendMessage(message);
                } else {
                    message.what = 200000;
                    user_smsLoginHandler.sendMessage(message);
                }
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------------onComplete,user_smsLogin," + response);
                user_smsLogin_response(response);
            }
        }, fingerprint);
    }

    private void user_smsLogin_response ( String response ) {

        // info[0] is the status code as text and info[1] carries the payload or a message.
        // Integer.valueOf throws NumberFormatException for a non-numeric code, and nothing here
        // catches it.
        String[] info = LoginManager.getInstance().getUserLoginJson(loginVerify2Activity, response, 2, null);
        if (Integer.valueOf(info[0]) == 0) {
            // 登陆成功
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_pass");
            // On status 0 the payload is parsed into UserLogin. isMember and baseInfoUserCode are
            // recorded before the success message is posted with the dto.
            UserLogin dto = LoginManager.getInstance().getUserLogin(info[1]);
            if (dto != null) {
                isMember = dto.isMember();
                Kgu kgu = dto.getKgu();
                if (kgu != null) {
                    BaseInfo baseInfo = kgu.getBaseInfo();
                    if (baseInfo != null) {
                        baseInfoUserCode = baseInfo.getUserCode();
                    }
                }

                Message message = new Message();
                message.what = 0;

                message.obj = dto;
                user_smsLoginHandler.sendMessage(message);
            } else {
                // 登陆失败。
                Message message = new Message();
                // Status 0 with an unparseable payload is treated as a generic failure, which
                // shows the default network toast.
                message.what = 100000;
                user_smsLoginHandler.sendMessage(message);
            }
        } else if (Integer.valueOf(info[0]) == 400003) {
            // Each failure code posts its own what value and logs a fail event. The event's reason
            // is info[1] when it is non-blank, otherwise the code itself as text.
            Message message = new Message();
            message.what = 400003;
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "400003"));
        } else if (Integer.valueOf(info[0]) == 400007) {
            Message message = new Message();
            message.what = 400007;
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "400007"));
        } else if (Integer.valueOf(info[0]) == 400009) {
            Message message = new Message();
            message.what = 400009;
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "400009"));
        } else if (Integer.valueOf(info[0]) == 400020) {
            // 400020 is posted as 400003, so the user sees the same account-or-password dialog.
            // Only the analytics reason keeps 400020.
            Message message = new Message();
            message.what = 400003;
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "400020"));
        } else if (Integer.valueOf(info[0]) == 400021) {
            Message message = new Message();
            message.what = 400021;
            message.obj = info[1];
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "400021"));
        } else if (Integer.valueOf(info[0]) == 5910060) {
            // For 5910060 and 5910061, info[1] travels in msg.obj so the handler can store it as
            // event_id. The analytics reason is always the code string here.
            Message message = new Message();
            message.what = 5910060;
            message.obj = info[1];
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, "5910060"));
        } else if (Integer.valueOf(info[0]) == 5910061) {
            Message message = new Message();
            message.what = 5910061;
            message.obj = info[1];
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, "5910061"));
        } else if (Integer.valueOf(info[0]) == 5910100) {
            Message message = new Message();
            message.what = 5910100;
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "5910100"));
        } else {
            // Any other code posts 100000 with info[1] as the toast text. A blank info[1] falls
            // back to the handler's network message.
            Message message = new Message();
            message.what = 100000;
            message.obj = info[1];
            user_smsLoginHandler.sendMessage(message);
            TCAgent.onEvent(loginVerify2Activity, "app_phapp_loginresult_sms_fail", "app_phapp_loginresult_sms_fail", LoginManager.getInstance().getTCMapLoginFail(loginVerify2Activity, Utils.isStringNotBlank(info[1]) ? info[1] : "100000"));
        }
    }

    /**
     * Created with no explicit Looper, so it handles messages on the thread that built the
     * activity, even when network callbacks post from elsewhere. Every branch starts by stopping
     * the busy dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler user_smsLoginHandler = new Handler() {

        @Override
        public void handleMessage ( Message msg ) {

            uiManager.stopBusyDialog(loginVerify2Activity);
            switch (msg.what) {
                case 0:
                    // The receiver from initReceiver listens for this action and finishes the
                    // screen with RESULT_OK.
                    Intent intent = new Intent("ACTION_USER_LOGIN");
                    sendBroadcast(intent);
                    break;
                case 100000:
                    Toast.makeText(loginVerify2Activity, msg.obj != null && Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    break;
                case 200000:
                    openHomeMsg2Dialog(null, "网络无法访问，请尝试确认您的网络设置");
                    break;
                case 400003:
                case 400007:
                    openHomeMsg2Dialog(null, "请输入正确的账号或密码");
                    break;
                case 400009:
                    // 400009 opens Login1Dialog. Its confirm leads through doOpenSearchList and
                    // the city picker into registration.
                    openLogin1Dialog();
                    break;
                case 400021:
                    openHomeMsg2Dialog(null, "收不到验证码短信？请去短信垃圾箱看看；" + (msg.obj != null && Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj : ""));
                    break;
                case 5910060:// 二次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The verified retry feeds its reply back into user_smsLogin_response. So a
                    // 5910061 reply after a round started with 5910060 brings the user here again
                    // with rt 2.
                    user_smslogin_image(1);
                    break;
                case 5910061:// 三次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    user_smslogin_image(2);
                    break;
                case 5910100:
                    ToastUtils.show(baseActivity, "抱歉，您的账号可能存在异常，请稍后再试。");
                    break;
            }
        }
    };

    private boolean isEyeclose = true;

    private Handler smscodeHandler = new Handler() {

        @Override
        public void handleMessage ( Message msg ) {
            // Every send-code result first re-enables the button and reveals the code row. Cases 0
            // and 1 then start the countdown, which disables the button again.
            uiManager.stopBusyDialog(loginVerify2Activity);
            setSendcodeEnabled(true);
            login_verify_rl4.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 0:
                    timerSendcode();
                    Toast.makeText(loginVerify2Activity, "已发送短信验证码，请注意接收！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    timerSendcode();
                    Smscode dto = (Smscode) msg.obj;
                    // A non-empty captcha string is decoded into a Bitmap by ImageUtil and shown
                    // with the phone number in LoginVerify2ProgressDialog. Otherwise only the
                    // network toast appears.
                    if (dto.getCaptcha() != null && dto.getCaptcha() != "") {
                        Bitmap bitmap = ImageUtil.stringtoBitmap(dto.getCaptcha());
                        openPicDialog(bitmap, phone);
                        Toast.makeText(loginVerify2Activity, "请输入图片验证码！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(loginVerify2Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100000:
                    if (msg.obj != null && Utils.isStringNotBlank((String) msg.obj)) {
                        Toast.makeText(loginVerify2Activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(loginVerify2Activity, "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 521008:
                    // smscode_response posts this what value for both 521008 and 400041.
                    Toast.makeText(loginVerify2Activity, "短信请求次数过多，请改天再试", Toast.LENGTH_SHORT).show();
                    break;
                case 5910060:// 二次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike the login branch, smscode_image disables the send button until
                    // verification finishes or fails.
                    smscode_image(1);
                    break;
                case 5910061:// 三次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    smscode_image(2);
                    break;
                case 5910100:
                    ToastUtils.show(baseActivity, "抱歉，您的账号可能存在异常，请稍后再试。");
                    break;
            }
        }
    };

    /**
     * Handles registration results. Success broadcasts ACTION_USER_REGIST, which the receiver
     * treats like a login success, and then shows the registered toast.
     */
    private Handler user_registerHandler = new Handler() {

        @Override
        public void handleMessage ( Message msg ) {
            uiManager.stopBusyDialog(loginVerify2Activity);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent("ACTION_USER_REGIST");
                    sendBroadcast(intent);
                    Toast.makeText(loginVerify2Activity, "注册成功", Toast.LENGTH_SHORT).show();
                    break;
                case 100000:
                    Toast.makeText(baseActivity, msg.obj != null && Utils.isStringNotBlank((String) msg.obj) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置", Toast.LENGTH_SHORT).show();
                    break;
                case 200000:
                    openHomeMsg2Dialog(null, "网络无法访问，请尝试确认您的网络设置");
                    break;
                case 5910060:// 二次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // phone and scode are re-read from the inputs so that the verified
                    // registration retry sends the values currently on screen.
                    phone = login_verify_hpone_et1.getText().toString().trim();
                    scode = regist_step2_et4.getText().toString().trim();
                    user_register_image(1);
                    break;
                case 5910061:// 三次图形验证码
                    try {
                        event_id = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    phone = login_verify_hpone_et1.getText().toString().trim();
                    scode = regist_step2_et4.getText().toString().trim();
                    user_register_image(2);
                    break;
                case 5910100:
                    ToastUtils.show(baseActivity, "抱歉，您的账号可能存在异常，请稍后再试。");
                    break;
            }
        }
    };

    private Handler timerSendcodeHandler = new Handler() {

        // Applies one countdown tick. A positive count shows on the disabled, greyed button. Zero
        // restores the send label and colour, re-enables the button and clears timerSendcode so
        // the next countdown starts clean. Ticks that arrive after destruction are ignored.
        public void handleMessage ( Message msg ) {
            if (isActive && msg.what == 1) {
                try {
                    int seconds = (Integer) msg.obj;
                    if (seconds == 0) {
                        login_verify2_bt2.setText(R.string.regist_step2_getcode);
                        login_verify2_bt2.setEnabled(true);
                        login_verify2_bt2.setTextColor(getResources().getColor(R.color.ph_login_btn_bg));
                        timerSendcode = null;
                    } else {
                        login_verify2_bt2.setText("重新发送" + "(" + seconds + ")");
                        login_verify2_bt2.setEnabled(false);
                        login_verify2_bt2.setTextColor(getResources().getColor(R.color.ph_login_btn_bg2));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    };

    private void openHomeMsg2Dialog ( String title, String message ) {
        // Stops the previous message dialog before opening a new one, so only the latest is
        // referenced for closeAllDialog.
        if (homeMsg2Dialog != null) {
            homeMsg2Dialog.stop();
        }
        homeMsg2Dialog = HomeMsg2Dialog.show(loginVerify2Activity, true, title, message);
    }

    private void openLogin1Dialog () {
        if (login1Dialog != null) {
            login1Dialog.stop();
        }
        // Confirming the dialog opens the city picker. Its result arrives in onActivityResult with
        // request code 1001.
        login1Dialog = Login1Dialog.show(loginVerify2Activity, true, new Login1Dialog.IConfirmDialog() {

            @Override
            public void confirm () {
                doOpenSearchList();
            }
        });
    }

    public boolean doOpenSearchList () {
        try {
            // Loads the common-city list through HomeManager, converts it with cityJson and passes
            // it as the "option" extra with reqType "1". Wrapping the object in a JSONArray and
            // reading index 0 returns the same object. The method returns true only when
            // SearchListActivity was started; a non-zero code or any exception returns false and
            // opens nothing.
            String[] response = HomeManager.getInstance().getCommonCitiesJson(baseActivity, null, 1);
            if (Integer.valueOf(response[0]) == 0) {
                String json = HomeManager.getInstance().cityJson(loginVerify2Activity, response[1]);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(new JSONObject(json));
                JSONObject obj = jsonArray.getJSONObject(0);
                Intent intent = new Intent(loginVerify2Activity, SearchListActivity.class);
                intent.putExtra("option", obj.toString());
                intent.putExtra("reqType", "1");
                loginVerify2Activity.startActivityForResult(intent, 1001);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void initReceiver () {
        // Listens for three app actions. Login and registration success both close the flow, while
        // ACTION_DEVICE_CHANGE updates the phone field and may request a code.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_USER_REGIST");
        filter.addAction("ACTION_DEVICE_CHANGE");
        loginCommandReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive ( Context context, Intent intent ) {
                if (intent.getAction().equals("ACTION_USER_LOGIN")) {
                    if (action != null) {
                        intent.putExtra("action", action);
                    }
                    // Every other activity tracked by BaseActivityManager is popped, leaving this
                    // one, which returns RESULT_OK and hides the keyboard before finishing.
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerify2Activity);
                    loginVerify2Activity.setResult(Activity.RESULT_OK, null);
                    hintKeyBoard();
                    finish();
                } else if (intent.getAction().equals("ACTION_USER_REGIST")) {
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginVerify2Activity);
                    loginVerify2Activity.setResult(Activity.RESULT_OK, null);
                    hintKeyBoard();
                    finish();
                } else if (intent.getAction().equals("ACTION_DEVICE_CHANGE")) {
                    try {
                        Bundle bundle = intent.getExtras();
                        // "myphone" fills the phone field, and an empty value clears it. When
                        // "isGoSmsCode" is true, a code is requested at once for that number
                        // through the normal checks in smscode_init.
                        if (bundle != null && bundle.containsKey("myphone")) {
                            String myphone = bundle.getString("myphone");
                            LogUtils.i("applog", "------myphone," + myphone);
                            if (StringUtils.isNotEmpty(myphone)) {
                                login_verify_hpone_et1.setText(myphone);
                            } else {
                                login_verify_hpone_et1.setText("");
                            }
                        }

                        if (bundle != null && bundle.containsKey("isGoSmsCode")) {
                            boolean isGoSmsCode = bundle.getBoolean("isGoSmsCode");
                            LogUtils.i("applog", "------isGoSmsCode," + isGoSmsCode);
                            if (isGoSmsCode) {
                                smscode_init();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Registered through BaseActivityManager. onDestroy unregisters it after super.onDestroy.
        BaseActivityManager.registerAppReceiver(this, loginCommandReceiver, filter);
    }

    /**
     * Counter advanced by handlerTimer on each TimerTask tick, about once per second starting
     * immediately. initSendMsgTimer zeroes it at every code request, so about 30 seconds after a
     * request it reads roughly 31 when the login click reports it.
     */
    int sendMsgTime = 0;

    /**
     * Runs on the activity's thread. The Timer thread only posts here, so sendMsgTime is changed
     * on a single thread.
     */
    private Handler handlerTimer = new Handler() {

        public void handleMessage ( Message msg ) {
            if (msg.what == 1) {
                try {
                    sendMsgTime++;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    };

    public void gotoLoginVerify3Activity () {
        // Passes the phone field's current text to the password-login screen. This activity stays
        // open behind it.
        Intent intent = new Intent(loginVerify2Activity, LoginVerify3Activity.class);
        intent.putExtra("myphone", login_verify_hpone_et1.getText().toString());
        startActivity(intent);
    }

    private void openPicDialog ( Bitmap bitmap, String phone ) {
        // Stops the previous picture dialog before showing a new bitmap for the given phone.
        if (dlg != null) {
            dlg.stop();
        }
        dlg = LoginVerify2ProgressDialog.show(loginVerify2Activity, true, bitmap, phone);
    }

    // 提前初始化参数
    private void initData () {
        // Exceptions are printed and the screen stays usable. initSDKEntry catches its own
        // failures, so initNonces and initGT still run after it fails.
        try {
            // 初始化SDKEntry
            initSDKEntry();
            LoginManager.getInstance().initNonces();
            GTManager.getInstance().initGT(loginVerify2Activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSDKEntry () {
        try {
            // Starts the SDK with an empty map, then its sensor collector on the Application
            // context. The sensor data is posted later by postSensorBack.
            SDKEntry.INSTANCE(loginVerify2Activity).start(null, new HashMap());
            SDKEntry.INSTANCE(loginVerify2Activity).startSensorCollector(loginVerify2Activity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void smscode_image ( final int rt ) {
        // Opens GTManager's custom verification with rt only while the screen is active. Success
        // sends a verified code request, and failure just re-enables the send button.
        try {
            if (this.isActive) {
                setSendcodeEnabled(false);
                GTManager.getInstance().startCustomVerify(loginVerify2Activity, rt, new GTManager.IGTDialogResult() {

                    @Override
                    public void success ( Map<String, String> params, JSONObject jsonObject1, JSONObject jsonObject2 ) {
                        LogUtils.i("applog", "------smscode_image------success,");
                        smscode_imageSuccess(params, rt);
                    }

                    @Override
                    public void fail () {
                        LogUtils.i("applog", "------smscode_image------fail,");
                        setSendcodeEnabled(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void smscode_imageSuccess ( final Map<String, String> params, final int rt ) {
        // Re-reads the phone and sends svcTo_gtSmsCodeV2 with the verification params, the stored
        // fingerprint and event_id. Both callbacks stop the busy dialog and re-enable the button.
        // onComplete reuses smscode_response, so a further verification code can start another
        // round.
        phone = login_verify_hpone_et1.getText().toString();
        loginVerify2Activity.runOnUiThread(new Runnable() {

            @Override
            public void run () {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcTo_gtSmsCodeV2(loginVerify2Activity, params, phone, null, null, fingerprint, event_id, rt, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------svcTo_gtSmsCode------onError," + response[1]);
                uiManager.stopBusyDialog(loginVerify2Activity);
                setSendcodeEnabled(true);
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------svcTo_gtSmsCode------onComplete," + response);
                uiManager.stopBusyDialog(loginVerify2Activity);
                setSendcodeEnabled(true);
                smscode_response(response);
            }
        });
    }

    public void user_smslogin_image ( final int rt ) {
        // Same verification entry as smscode_image, but for login, and it leaves the send button
        // alone. A failure only logs, and the user can tap login again.
        try {
            if (this.isActive) {
                GTManager.getInstance().startCustomVerify(loginVerify2Activity, rt, new GTManager.IGTDialogResult() {

                    @Override
                    public void success ( Map<String, String> params, JSONObject jsonObject1, JSONObject jsonObject2 ) {
                        LogUtils.i("applog", "------user_smslogin_image------success,");
                        user_smslogin_imageSuccess(params, rt);
                    }

                    @Override
                    public void fail () {
                        LogUtils.i("applog", "------user_smslogin_image------fail,");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void user_smslogin_imageSuccess ( final Map<String, String> params, final int rt ) {
        // Re-reads phone and code so the verified login sends the current inputs. onError only
        // closes the busy dialog and shows no message, while onComplete goes through the normal
        // login response path.
        phone = login_verify_hpone_et1.getText().toString();
        scode = regist_step2_et4.getText().toString().trim();
        loginVerify2Activity.runOnUiThread(new Runnable() {

            @Override
            public void run () {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcToUser_smsLoginV2(loginVerify2Activity, params, phone, scode, fingerprint, event_id, rt, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------user_smslogin_imageSuccess------onError," + response[1]);
                uiManager.stopBusyDialog(loginVerify2Activity);
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------user_smslogin_imageSuccess------onComplete," + response);
                uiManager.stopBusyDialog(loginVerify2Activity);
                user_smsLogin_response(response);
            }
        });
    }

    /**
     * 二、SMS验证码登陆 smscode_init() 获取验证码
     */
    public void smscode_init () {
        // Requests an SMS code. It needs only a valid phone; neither the code field nor the
        // agreement box is checked here.
        TCAgent.onEvent(loginVerify2Activity, "A_LoginPage_GetVerifyCode", "LoginPage_GetVerifyCode");

        phone = login_verify_hpone_et1.getText().toString();
        // Same phone rule as login: exactly 11 characters starting with "1".
        if (phone == null || phone.length() != 11 || !phone.startsWith("1")) {
            Toast.makeText(loginVerify2Activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // sendMsgTime restarts here. The send button is then disabled until smscodeHandler
            // re-enables it, and the catch undoes the dialog and button if starting the request
            // throws.
            initSendMsgTimer();
            setSendcodeEnabled(false);
            loginVerify2Activity.runOnUiThread(new Runnable() {

                @Override
                public void run () {
                    uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
                }
            });
            fingerprint = HomeManager.getInstance().getFingerprint(loginVerify2Activity);
            smscode();

            // 收集商
            this.isSDKEntryCollect = true;
            SDKEntry.INSTANCE(loginVerify2Activity).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
            uiManager.stopBusyDialog(loginVerify2Activity);
            setSendcodeEnabled(true);
        }
    }

    /**
     * 二、SMS验证码登陆 smscode() 请求发送验证码
     */
    public void smscode () {
        // The number is read from the field again rather than from phone. onError always posts
        // 100000 without text, which gives the default network toast.
        LoginManager.getInstance().smscode_fingerV2(loginVerify2Activity, login_verify_hpone_et1.getText().toString(), null, null, null, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------onError,smscode," + response[1]);
                Message message = new Message();
                message.what = 100000;
                smscodeHandler.sendMessage(message);
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------------onComplete,smscode," + response);
                smscode_response(response);
            }
        }, fingerprint);
    }

    private void smscode_response ( String response ) {
        // Maps the send-code reply onto smscodeHandler. Status 0 posts 0 when the code was sent
        // and 100000 when it was not, and a null Smscode posts no message at all.
        String[] info = LoginManager.getInstance().getSmscodeJson(loginVerify2Activity, response, 2);
        if (Integer.valueOf(info[0]) == 0) {
            Smscode dto = LoginManager.getInstance().getSmscode(info[1]);
            if (dto != null) {
                if (dto.getSent()) {
                    Message message = new Message();
                    message.what = 0;
                    smscodeHandler.sendMessage(message);
                } else if (!dto.getSent()) {
                    // 验证码未发送。
                    Message message = new Message();
                    message.what = 100000;
                    smscodeHandler.sendMessage(message);
                }
            }
        } else if (Integer.valueOf(info[0]) == 521008) {
            Message message = new Message();
            message.what = 521008;
            smscodeHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 400041) {
            // 400041 is posted as 521008, so it shows the same too-many-requests toast.
            Message message = new Message();
            message.what = 521008;
            smscodeHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 5910060) { // 二次图形验证码
            Message message = new Message();
            message.what = 5910060;
            message.obj = info[1];
            smscodeHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 5910061) { // 三次图形验证码
            Message message = new Message();
            message.what = 5910061;
            message.obj = info[1];
            smscodeHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 5910100) {
            Message message = new Message();
            message.what = 5910100;
            smscodeHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 100000;
            message.obj = info[1];
            smscodeHandler.sendMessage(message);
        }
    }

    /**
     * #三、注册流程 user_register() user_register(String phone,String smsCode)
     */
    public void user_register ( String cityId ) {
        // Entered from onActivityResult once a city is picked. It registers with phone, code, the
        // city id and the cityName field, leaving the other profile arguments null.
        phone = login_verify_hpone_et1.getText().toString();
        scode = regist_step2_et4.getText().toString().trim();

        try {
            loginVerify2Activity.runOnUiThread(new Runnable() {

                @Override
                public void run () {
                    uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
                }
            });
            fingerprint = HomeManager.getInstance().getFingerprint(loginVerify2Activity);
            // The cityName passed here is the field set by onActivityResult just before this call.
            user_register(phone, scode, null, null, null, null, null, null, null, null, null, null, null, cityId, cityName);

            // 收集商
            this.isSDKEntryCollect = true;
            SDKEntry.INSTANCE(loginVerify2Activity).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
            uiManager.stopBusyDialog(loginVerify2Activity);
        }
    }

    /**
     * #三、注册流程 user_register(String phone,String smsCode)
     */
    public void user_register ( String phone, String smsCode, String email, String nickname, Integer sex, String byear, String bday, String pwd, String photo, String photoPath, String sns, String snsUID, String snsToken, String cityId, String cityName ) {

        // Error mapping matches login: 100000 when the network is reachable, 200000 when it is
        // not. onComplete parses through user_register_response.
        LoginManager.getInstance().user_registerV2(loginVerify2Activity, phone, smsCode, email, nickname, sex, byear, bday, pwd, photo, photoPath, sns, snsUID, snsToken, cityId, cityName, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------onError,user_register," + response[1]);
                Message message = new Message();
                if (NetWorkStateUtil.isNetworkAvailable(loginVerify2Activity)) {
                    message.what = 100000;
                    user_registerHandler.sendMessage(message);
                } else {
                    message.what = 200000;
                    user_registerHandler.sendMessage(message);
                }
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------------onComplete,user_register," + response);
                user_register_response(response);
            }
        }, fingerprint);
    }

    private void user_register_response ( String response ) {
        String[] info = LoginManager.getInstance().getUserLoginJson(loginVerify2Activity, response, 2, null);
        // Success needs status 0 and a UserLogin with a non-blank token. Status 0 without a token
        // counts as a failure with the default toast.
        if (Integer.valueOf(info[0]) == 0) {
            UserLogin dto = LoginManager.getInstance().getUserLogin(info[1]);
            if (dto != null && Utils.isStringNotBlank(dto.getToken())) {
                // 注册成功;
                Message message = new Message();
                message.what = 0;
                user_registerHandler.sendMessage(message);
            } else {
                // 注册失败。
                Message message = new Message();
                message.what = 100000;
                user_registerHandler.sendMessage(message);
            }
        } else if (Integer.valueOf(info[0]) == 5910060) {// 二次图形验证码
            Message message = new Message();
            message.what = 5910060;
            message.obj = info[1];
            user_registerHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 5910061) {// 三次图形验证码
            Message message = new Message();
            message.what = 5910061;
            message.obj = info[1];
            user_registerHandler.sendMessage(message);
        } else if (Integer.valueOf(info[0]) == 5910100) {
            Message message = new Message();
            message.what = 5910100;
            user_registerHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 100000;
            message.obj = info[1];
            user_registerHandler.sendMessage(message);
        }
    }

    /**
     * 滑动图形验证码 user_register_image()
     */
    public void user_register_image ( final int rt ) {
        // Opens verification for registration while the screen is active. Success sends the
        // verified registration, and failure only logs.
        try {
            if (this.isActive) {
                GTManager.getInstance().startCustomVerify(loginVerify2Activity, rt, new GTManager.IGTDialogResult() {

                    @Override
                    public void success ( Map<String, String> params, JSONObject jsonObject1, JSONObject jsonObject2 ) {
                        LogUtils.i("applog", "------user_register_image------success,");
                        user_register_imageSuccess(params, rt);
                    }

                    @Override
                    public void fail () {
                        LogUtils.i("applog", "------user_register_image------fail,");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动图形验证码 user_register_imageSuccess()
     */
    public void user_register_imageSuccess ( final Map<String, String> params, final int rt ) {
        // Re-reads phone and code, then sends the verified registration with the stored cityId,
        // cityName, fingerprint and event_id. Its reply goes back through user_register_response.
        phone = login_verify_hpone_et1.getText().toString();
        scode = regist_step2_et4.getText().toString().trim();

        loginVerify2Activity.runOnUiThread(new Runnable() {

            @Override
            public void run () {
                uiManager.showBusyDialog(loginVerify2Activity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcToUser_registerV2(loginVerify2Activity, params, phone, scode, null, null, null, null, null, null, null, null, null, null, null, cityId, cityName, fingerprint, event_id, rt, new IHttpRep() {

            @Override
            public void onError ( String[] response ) {
                LogUtils.i("applog", "------svcToVerifyLogin------onError," + response[1]);
                uiManager.stopBusyDialog(loginVerify2Activity);
            }

            @Override
            public void onComplete ( String response ) {
                LogUtils.i("applog", "------svcToVerifyLogin------onComplete," + response);
                uiManager.stopBusyDialog(loginVerify2Activity);
                user_register_response(response);
            }
        });
    }

    /**
     * #获取验证码。验证码发送： 1.请求成功发送验证码，请查看短信，验证码点击后灰转蓝设置 timerSendcode(); 2.失败，则莫倒计时执行。
     */
    public void timerSendcode () {
        // Starts a thread that posts counts 60 down to 0, one per second, to timerSendcodeHandler.
        // That is 61 messages, so the button shows (60) through (1) and is restored about 60
        // seconds after the start. Interrupting an earlier thread makes its sleep throw
        // InterruptedException, which ends that loop. The loop also stops when isActive turns
        // false.
        try {
            this.login_verify2_bt2.setEnabled(false);
            if (timerSendcode != null) {
                timerSendcode.interrupt();
            }
            timerSendcode = new Thread(new Runnable() {

                @Override
                public void run () {
                    try {
                        if (isActive) {
                            for (int i = 60; i >= 0; i--) {
                                if (!isActive) {
                                    break;
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = i;
                                timerSendcodeHandler.sendMessage(msg);
                                Thread.sleep(1000);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            timerSendcode.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts to handler_setSendcodeEnabled instead of touching the button, so callers on any thread
     * can use it. Message 0 enables the button and 1 disables it.
     */
    public void setSendcodeEnabled ( boolean isenable ) {
        try {
            if (isenable) {
                handler_setSendcodeEnabled.sendEmptyMessage(0);
            } else {
                handler_setSendcodeEnabled.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored after onDestroy. The colours match those timerSendcodeHandler uses for the same
     * enabled and disabled states.
     */
    private Handler handler_setSendcodeEnabled = new Handler() {

        public void handleMessage ( Message msg ) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        try {
                            login_verify2_bt2.setEnabled(true);
                            login_verify2_bt2.setTextColor(getResources().getColor(R.color.ph_login_btn_bg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            login_verify2_bt2.setEnabled(false);
                            login_verify2_bt2.setTextColor(getResources().getColor(R.color.ph_login_btn_bg2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        }
    };

    /**
     * Stops the busy dialog and dismisses each tracked dialog that has been opened. Null entries
     * are skipped, and any exception is printed.
     */
    public void closeAllDialog () {
        try {
            uiManager.stopBusyDialog(loginVerify2Activity);
            if (this.homeMsg2Dialog != null) {
                this.homeMsg2Dialog.dismiss();
            }
            if (this.login1Dialog != null) {
                this.login1Dialog.dismiss();
            }
            if (this.commonSelectDialog != null) {
                this.commonSelectDialog.dismiss();
            }
            if (this.dlg != null) {
                this.dlg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged ( boolean hasFocus ) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy () {
        // Posts sensor data if no request did, cancels the send-time timer, closes the dialogs and
        // broadcasts ACTION_USER_LOGIN_CANCLE, all before super.onDestroy. isActive is cleared
        // last, and the countdown thread exits at its next check after that.
        try {
            if (!this.isSDKEntryCollect) {
                this.isSDKEntryCollect = true;
                SDKEntry.INSTANCE(loginVerify2Activity).postSensorBack();
            }
            // Only the latest Timer is held, and cancelling it stops its further ticks.
            if (this.task != null) {
                this.task.cancel();
                this.timer.cancel();
            }
            closeAllDialog();
            Intent intent = new Intent("ACTION_USER_LOGIN_CANCLE");
            loginVerify2Activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        if (this.loginCommandReceiver != null) {
            unregisterReceiver(loginCommandReceiver);
        }

        this.isActive = false;

    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent intent ) {
        // Request 1001 is the city picker started by doOpenSearchList. HomeManager.getCity parses
        // the "result" string, and a city with an id fills cityId and cityName and starts
        // registration at once. A null intent or extras throws inside the try and is only printed,
        // and a cancel only logs.
        if (1001 == requestCode) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = intent.getExtras();
                    String city = extras.getString("result");
                    LogUtils.i("applog", "---onActivityResult---RESULT_OK---," + city);
                    City info = HomeManager.getInstance().getCity(baseActivity, city, 2);
                    if (info != null && info.getId() != null) {
                        // String concatenation turns the values into text, so a null name becomes
                        // the string "null".
                        cityId = info.getId() + "";
                        cityName = info.getName() + "";
                        LogUtils.i("applog", "---onActivityResult---cityId," + cityId);
                        user_register(cityId);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // 封闭返回。
                    LogUtils.i("applog", "---onActivityResult---RESULT_CANCELED---");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initSendMsgTimer () {
        // Each call creates a new Timer whose task posts to handlerTimer immediately and then
        // every 1000 ms. sendMsgTime is zeroed first, so it counts ticks since this request.
        try {
            // 开始计时
            sendMsgTime = 0;
            timer = new Timer();
            task = new TimerTask() {

                @Override
                public void run () {
                    Message msg = new Message();
                    msg.what = 1;
                    handlerTimer.sendMessage(msg);
                }
            };
            timer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hintKeyBoard () {
        try {
            // Hides the soft keyboard only when the input method is active and a focused view with
            // a window token exists. Any failure is printed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
