/*
 * Runs the one-tap phone-number login screen: it shows the number passed in the launching Intent,
 * requires the agreement checkbox to be ticked, then asks MobileAuthChengDeManager for a login
 * token and sends it to the server through LoginManager. Results cross threads as Message objects.
 * Token outcomes go to token_LoginHandler. Server replies are parsed by smsLogin_response and
 * posted to user_smsLoginHandler, which either broadcasts ACTION_USER_LOGIN or falls back to the
 * default login screen. When the server asks for an extra check, GTManager supplies validation
 * parameters in validateParams_temp, and user_phoneLoginSuccess resubmits them with the stored
 * token and fingerprint. onDestroy unregisters the login receiver, sends a cancel broadcast unless
 * the user switched login type, and blanks three stored properties.
 */
package com.bellelor.android.superapp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.hp.belderia.IServiceTokenResultListener;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.IUIManager;
import com.valvivik.idss.framework.sdk.SDKEntry;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.GTManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.MobileAuthChengDeManager;
import com.bellelor.android.superapp.utils.ToastUtils;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动认证 登录界面
 */
public class LoginPhoneAuthActivity extends BaseActivity {
    TextView login_phone_auth_tv2;
    TextView login_phone_auth_tv4;
    Button login_phone_auth_but1;
    ImageView login_phone_auth_img2;
    /**
     * Number from the launching Intent's "phone" extra; when it is empty, the login button only
     * shows a toast asking for another login method.
     */
    String phone;
    /**
     * Token string extracted from the SDK's token XML in onTokenSuccess; both the first login
     * request and the verified resubmission reuse it.
     */
    String token;
    /**
     * protocolName is the text of the first clickable span in the consent line and appears in the
     * consent toast; protocolUrl is the page that span opens.
     */
    String protocolName;
    String protocolUrl;
    /**
     * Kept in a field so that onDestroy can unregister it.
     */
    BroadcastReceiver loginCommandReceiver; /*登录完成广播*/
    /**
     * Alias of this, used inside anonymous listeners and handlers, where this would mean the inner
     * object.
     */
    LoginPhoneAuthActivity loginPhoneAuthActivity;
    /**
     * Set once the sensor SDK's start and postSensorBack have run for a login attempt, so
     * onDestroy does not run them a second time.
     */
    boolean isSDKEntryCollect;
    /**
     * Set only by the other-login-method link; when true, onDestroy skips the
     * ACTION_USER_LOGIN_CANCLE broadcast, so moving on to LoginVerify2Activity is not reported as
     * a cancelled login.
     */
    boolean isChangeLoginType = false;
    /**
     * Default until onCreate reads the real display width; initView sizes the header image from
     * it.
     */
    int mScreenWidth = 1080;
    /**
     * Null until the verification dialog succeeds; it then holds the dialog's parameters plus rt
     * and event_id and is passed to svcto_user_phoneLoginV2.
     */
    Map<String, String> validateParams_temp;//图形验证code,过GT,公共参数
    /**
     * Agreement checkbox state. login_phone_auth_img2 toggles it, and the login button requires it
     * before requesting a token.
     */
    boolean isChecked = false;
    /**
     * Sliding window of the last five tap times on the log link; null before the first tap and set
     * back to null after each trigger.
     */
    long[] mHits = null;
    /**
     * UI service looked up in onCreate; it shows and hides the busy dialog during token and login
     * requests.
     */
    private IUIManager uiManager;
    /**
     * Device fingerprint obtained in user_phoneLogin and sent with both login requests.
     */
    private String fingerprint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPhoneAuthActivity = this;
        // isActive gates user_phoneLogin_image, so the verification dialog only starts while this
        // screen is alive; onDestroy clears it.
        isActive = true;
        setContentView(R.layout.login_phone_auth_activity);
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The real pixel width lets initView stretch the header image across the screen.
        mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.merlin));
        // Must be set before any busy dialog is shown, because getVerifyToken, both handlers and
        // user_phoneLoginSuccess all dereference uiManager.
        uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");

        isActive = true;
        // Order matters: initData fills phone and protocolName before initView writes them into
        // the labels and the consent text.
        initData();
        initView();
        initReceiver();
        TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_android_oneclicklogin_loginpage_load_dc");
    }

    private void initData() {
        try {
            // Everything here shares one try block, so an exception from initGT skips the extras
            // reads and leaves phone and the protocol fields null.
            initSDKEntry();
            GTManager.getInstance().initGT(loginPhoneAuthActivity);
            //读取传入的手机号及协议信息
            phone = this.getIntent().getStringExtra("phone");
            protocolName = this.getIntent().getStringExtra("protocolName");
            protocolUrl = this.getIntent().getStringExtra("protocolUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initSDKEntry() {
        try {
            // Starts the sensor collector on the Application context, then starts the SDK with an
            // empty parameter map and posts the collected sensor data; failures are only printed.
            SDKEntry.INSTANCE(loginPhoneAuthActivity).startSensorCollector(loginPhoneAuthActivity.getApplication());
            SDKEntry.INSTANCE(loginPhoneAuthActivity).start(null, new HashMap<String, String>());
            SDKEntry.INSTANCE(loginPhoneAuthActivity).postSensorBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initReceiver() {
        IntentFilter filter = new IntentFilter();   // 创建IntentFilter对象
        // Besides other senders, user_smsLoginHandler broadcasts ACTION_USER_LOGIN itself on
        // success, so this receiver is what closes the screen after a one-tap login.
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_USER_REGIST");
        loginCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
                if (intent.getAction().equals("ACTION_USER_LOGIN")) {
                    // Both actions take the same path: after the BaseActivityManager call, this
                    // screen returns RESULT_OK with no data and finishes.
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginPhoneAuthActivity);
                    loginPhoneAuthActivity.setResult(Activity.RESULT_OK, null);
                    LoginPhoneAuthActivity.this.finish();
                } else if (intent.getAction().equals("ACTION_USER_REGIST")) {
                    BaseActivityManager.getInstance().popAllActivityUntilOne(loginPhoneAuthActivity);
                    loginPhoneAuthActivity.setResult(Activity.RESULT_OK, null);
                    LoginPhoneAuthActivity.this.finish();
                }
            }
        };
        // Unregistered through the loginCommandReceiver field in onDestroy.
        BaseActivityManager.registerAppReceiver(this, loginCommandReceiver, filter);
    }

    private void initView() {

        // Close icon. Finishing here still runs onDestroy, which sends the login-cancel broadcast
        // because isChangeLoginType stays false.
        findViewById(R.id.login_phone_auth_img3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneAuthActivity.this.finish();
            }
        });

        login_phone_auth_tv2 = (TextView) findViewById(R.id.login_phone_auth_tv2);
        login_phone_auth_tv4 = (TextView) findViewById(R.id.login_phone_auth_tv4);
        try {
            // Without a phone extra, the label keeps the text from the layout.
            if (StringUtils.isNotEmpty(phone)) {
                login_phone_auth_tv2.setText("本机号码：" + phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //登录按钮
        login_phone_auth_but1 = (Button) findViewById(R.id.login_phone_auth_but1);
        login_phone_auth_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一键登录
                TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_android_oneclicklogin_loginbutton_click_dc", null);
                // The checkbox is checked first, then the number. With the box ticked and a number
                // present, getVerifyToken(0) starts the token flow; the 0 later selects the first
                // login request instead of the verified resubmission.
                if(isChecked) {
                    if (StringUtils.isNotEmpty(phone)) {
                        getVerifyToken(0);
                    } else {
                        Toast.makeText(loginPhoneAuthActivity, "请选择其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(loginPhoneAuthActivity, "请同意" + protocolName + "及必胜客会员相关协议", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //其他登录方式
        findViewById(R.id.login_phone_auth_tv6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before finish keeps onDestroy from sending
                // ACTION_USER_LOGIN_CANCLE.
                isChangeLoginType = true;
                Intent intent = new Intent(loginPhoneAuthActivity, LoginVerify2Activity.class);
                startActivity(intent);
                finish();
            }
        });

        login_phone_auth_img2 = (ImageView) findViewById(R.id.login_phone_auth_img2);
        login_phone_auth_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the checkbox image and the button background together, so the button looks
                // enabled only while checked; the button stays clickable either way and tests
                // isChecked itself.
                if(isChecked){
                    login_phone_auth_img2.setImageResource(R.drawable.registered);//未勾选
                    login_phone_auth_but1.setBackgroundResource(R.drawable.selector_green_graybutton);
                    isChecked = false;
                }else{
                    login_phone_auth_img2.setImageResource(R.drawable.registered_on);//勾选
                    login_phone_auth_but1.setBackgroundResource(R.drawable.selector_green_button);
                    isChecked = true;
                }

            }
        });
        //获取日志
        findViewById(R.id.login_phone_auth_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap on the log link feeds the five-tap detector.
                    onDisplaySettingButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // The consent line is built from six pieces appended in order. Pieces 1, 4 and 5 carry
            // ClickableSpans, each opening a page through HomeManager.openSysContainer.
            SpannableString spannableString0 = new SpannableString("同意");
            // Concatenating with an empty string keeps SpannableString from receiving null when
            // the extra is absent.
            SpannableString spannableString1 = new SpannableString(""+protocolName);
            SpannableString spannableString2 = new SpannableString("并授权即可使用您的本机号码，");
            SpannableString spannableString3 = new SpannableString("及 ");
            SpannableString spannableString4 = new SpannableString("必胜客用户协议");
            SpannableString spannableString5 = new SpannableString(" 隐私政策");
            spannableString1.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Runs after the default link styling from super, so the link ends up colored
                    // and bold, with no underline.
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.input_title_color));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick(@NonNull View widget) {

                    try {
                        // Opens protocolUrl under a fixed terms-of-service title.
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, protocolUrl, false, "服务条款", false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            spannableString4.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.input_title_color));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // Opens the agreement URL from ServiceConfig without a title.
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, ServiceConfig.getAgreementUrl(), false, null, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString5.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(getResources().getColor(R.color.input_title_color));
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // Opens the privacy URL from ServiceConfig without a title.
                        HomeManager.getInstance().openSysContainer(loginPhoneAuthActivity, ServiceConfig.getLawprivacyUrl(), false, null, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            login_phone_auth_tv4.append(spannableString0);
            login_phone_auth_tv4.append(spannableString1);
            login_phone_auth_tv4.append(spannableString2);
            login_phone_auth_tv4.append(spannableString3);
            login_phone_auth_tv4.append(spannableString4);
            login_phone_auth_tv4.append(spannableString5);
            // LinkMovementMethod is what lets the spans receive taps; the transparent highlight
            // hides the tap flash.
            login_phone_auth_tv4.setMovementMethod(LinkMovementMethod.getInstance());
            login_phone_auth_tv4.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }catch(Exception e){
            e.printStackTrace();
        }


        try{
            ImageView iv1 = (ImageView)findViewById(R.id.imageView3);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iv1.getLayoutParams();
            lp.width= mScreenWidth;
            // The height is the screen width times the 928/750 ratio, truncated by intValue. If
            // the division returns about 1.237, a 1080-pixel width gives about 1336 pixels.
            Double bei = DoubleTools.divisionForInt(928,750);
            Double hig = (double)mScreenWidth*bei;
            Integer zhi = hig.intValue();
            lp.height= zhi;
            iv1.setLayoutParams(lp);
        }catch(Throwable e){
            String eMsg = e.getMessage();
        }


    }

    /**
     * Hidden trigger for the log screen. Each tap shifts the history left one slot and stores the
     * current uptime in the last slot. The log screen opens when the oldest of the five taps is at
     * most 1000 ms old. Example: taps at 0, 200, 400, 600 and 800 ms give 800 − 0 ≤ 1000 on the
     * fifth tap. Empty slots start at zero, so fewer than five taps never match unless the device
     * booted under a second ago.
     */
    public void onDisplaySettingButton(){

        if (mHits == null) {
            // 初始化连续点击监听，1秒内连续点击五次打开日志界面
            mHits = new long[5];
        }

        // 判断当前点击
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {

            // Dropping the array makes the next trigger need five fresh taps.
            mHits = null;

            Intent intent = new Intent(loginPhoneAuthActivity, LoginAuthPhoneLogActivity.class);
            startActivity(intent);
        }

    }






    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * token callbacks from any thread are handled on the UI thread.
     */
    private Handler token_LoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Token found: obj carries the rt given to getVerifyToken. 0 sends the first login
                // request; any other value resubmits through user_phoneLoginSuccess with whatever
                // validateParams_temp holds.
                case 0:
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_3rdtoken_yes", null);
                    if((int)msg.obj == 0){
                        user_phoneLogin();
                    }else {
                        user_phoneLoginSuccess();
                    }
                    break;

                // Token failure or empty token: closes the busy dialog, records the miss and hands
                // over to the default login screen.
                case 100000:
                    //使用智能导引登录
                    try {
                        TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_3rdtoken_no", null);
                        uiManager.stopBusyDialog(loginPhoneAuthActivity);
                        CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                        LoginPhoneAuthActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by the verification dialog's fail callback; it goes straight to the
                // default login screen without an analytics event.
                case 400003:
                    try {
                        CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                        LoginPhoneAuthActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Shows the busy dialog, then requests a token asynchronously. The listener turns each outcome
     * into a Message so the handler does the UI work; rt is boxed into msg.obj and unboxed as an
     * int in case 0.
     */
    private void getVerifyToken(final int rt) {
        try {
            loginPhoneAuthActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiManager.showBusyDialog(loginPhoneAuthActivity, "数据加载中...", null);
                }
            });

            MobileAuthChengDeManager.getInstance().getLoginToken(new IServiceTokenResultListener() {

                @Override
                public void onTokenFailed(String response) {
                    LogUtils.i("getVerifyToken", "fail :" + response);
                    Message loginback = new Message();
                    loginback.what = 100000;
                    token_LoginHandler.sendMessage(loginback);
                }

                @Override
                public void onTokenSuccess(String tokenXml) {
                    LogUtils.i("getVerifyToken", "success");
                    try {
                        // getTokenString pulls the token out of the XML reply; an empty result
                        // takes the same route as a failed request.
                        token = MobileAuthChengDeManager.getInstance().getTokenString(tokenXml);
                        LogUtils.i("getVerifyToken", "success token received");
                        if(StringUtils.isNotEmpty(token)){
                            Message loginback = new Message();
                            loginback.what = 0 ;
                            loginback.obj = rt ;
                            token_LoginHandler.sendMessage(loginback);
                        }else {
                            Message loginback = new Message();
                            loginback.what = 100000 ;
                            token_LoginHandler.sendMessage(loginback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the parsed server result on the UI thread. The busy dialog is stopped first,
     * whatever the code.
     */
    private Handler user_smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiManager.stopBusyDialog(loginPhoneAuthActivity);
            switch (msg.what) {

                case 0:
                    //发送广播
                    Intent intent = new Intent("ACTION_USER_LOGIN");
                    // This activity's own receiver catches the broadcast, returns RESULT_OK and
                    // finishes.
                    LoginPhoneAuthActivity.this.sendBroadcast(intent);
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_ssotoken_yes", null);
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_android_oneclicklogin_login_success_dc", null);
                    break;
                case 5910060://需要图形验证
                    // obj is the event id from the server reply. Code 5910060 opens the
                    // verification dialog with rt 1 and code 5910061 with rt 2; a null or empty id
                    // leaves the user on this screen.
                    String event_id = (String) msg.obj;
                    if(event_id!=null&&!event_id.equals("")) {
                        user_phoneLogin_image(event_id,1);
                    }
                    break;
                case 5910061://需要图形验证
                    String event_id2 = (String) msg.obj;
                    if(event_id2!=null&&!event_id2.equals("")) {
                        user_phoneLogin_image(event_id2,2);
                    }
                    break;
                case 400009:
                    // Falls back to the default login screen without a message.
                    CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 400021:
                    String result = (String) msg.obj;
                    // The server's extra text is appended to the toast only when present.
                    Toast.makeText(LoginPhoneAuthActivity.this.baseActivity,"收不到验证码短信？请去短信垃圾箱看看；"+ (result != null&& StringUtils.isNotEmpty(result) ? result : ""),Toast.LENGTH_SHORT).show();
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_ssotoken_no", null);
                    CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 5910100:
                    ToastUtils.show(LoginPhoneAuthActivity.this.baseActivity, "抱歉，您的账号可能存在异常，请稍后再试。");
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_ssotoken_no", null);
                    CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;
                case 100000:

                    // Shows the server message, or a network-error text when obj is null or empty.
                    // Request errors, missing user data and unlisted codes all arrive here.
                    Toast.makeText(loginPhoneAuthActivity,(msg.obj != null && StringUtils.isNotEmpty((String) msg.obj)) ? (String) msg.obj : "网络连接异常，请尝试确认您的网络设置",Toast.LENGTH_SHORT).show();
                    TCAgent.onEvent(loginPhoneAuthActivity,"app_phapp_oneclicklogin_ssotoken_no", null);
                    CommonManager.getInstance().gotoDefaultLOgin(loginPhoneAuthActivity);
                    LoginPhoneAuthActivity.this.finish();
                    break;

            }
        }
    };


    /**
     * First login request. It marks sensor collection as done and takes the device fingerprint,
     * then starts the sensor SDK, posts its data and calls user_phoneLoginV2 with the token. The
     * fingerprint stays in the field for any resubmission.
     */
    public void user_phoneLogin() {
        try {
            isSDKEntryCollect = true;
            fingerprint = HomeManager.getInstance().getFingerprint(loginPhoneAuthActivity);
            SDKEntry.INSTANCE(loginPhoneAuthActivity).start(null, new HashMap<String, String>());
            SDKEntry.INSTANCE(loginPhoneAuthActivity).postSensorBack();
            LoginManager.getInstance().user_phoneLoginV2(loginPhoneAuthActivity, token, new IHttpRep() {
                @Override
                public void onError(String[] e) {
                    // Logs e[1] and posts 100000 without obj, so the handler shows the default
                    // network text.
                    LogUtils.i("applog", "------onError,user_phoneLogin," + e[1]);
                    Message loginback = new Message();
                    loginback.what = 100000;
                    user_smsLoginHandler.sendMessage(loginback);
                }

                @Override
                public void onComplete(String response) {
                    LogUtils.i("applog", "------------onComplete,user_phoneLogin," + response);
                    // Replies go through the same parser as the verified resubmission.
                    smsLogin_response(response);
                }
            },fingerprint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the code in userLoginResult[0] to a message for user_smsLoginHandler. Code 0 counts as
     * success only when getUserLogin builds a user from element 1; otherwise it becomes 100000
     * without obj. Every other branch passes element 1 as obj. Unlisted codes become 100000 with
     * element 1 as the toast text.
     */
    public void smsLogin_response(String response) {
        String[] userLoginResult = LoginManager.getInstance().getUserLoginJson(
                loginPhoneAuthActivity,
                response, 2, null);
        if (Integer.valueOf(userLoginResult[0]) == 0) {
            if (LoginManager.getInstance().getUserLogin(userLoginResult[1]) != null) {
                Message loginback = new Message();
                loginback.what = 0;
                user_smsLoginHandler.sendMessage(loginback);
            } else {
                Message loginback = new Message();
                loginback.what = 100000;
                user_smsLoginHandler.sendMessage(loginback);
            }
        }else  if (Integer.valueOf(userLoginResult[0]) == 5910060) {//需要图形验证
            Message msg = new Message();
            msg.what = 5910060;
            msg.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(msg);
        }else  if (Integer.valueOf(userLoginResult[0]) == 5910061) {//需要图形验证
            Message msg = new Message();
            msg.what = 5910061;
            msg.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(msg);
        } else if (Integer.valueOf(userLoginResult[0]) == 5910100) {
            Message loginback = new Message();
            loginback.what = 5910100;
            loginback.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(loginback);
        } else if (Integer.valueOf(userLoginResult[0]) == 400009) {
            Message loginback = new Message();
            loginback.what = 400009;
            loginback.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(loginback);
        }else if (Integer.valueOf(userLoginResult[0]) == 400021) {
            Message loginback = new Message();
            loginback.what = 400021;
            loginback.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(loginback);
        } else {
            Message loginback = new Message();
            loginback.what = 100000;
            loginback.obj = userLoginResult[1];
            user_smsLoginHandler.sendMessage(loginback);
        }
    }

    /**
     * Starts the verification dialog only while isActive. On success it resubmits the login with
     * the returned parameters. On failure it posts 400003 to token_LoginHandler, which leaves for
     * the default login screen.
     */
    public void user_phoneLogin_image(final String event_id, final int rt) {
        try {
            if (isActive) {
                GTManager.getInstance().startCustomVerify(loginPhoneAuthActivity, rt, new GTManager.IGTDialogResult() {
                    @Override
                    public void success(Map<String, String> validateParams, JSONObject response_validate, JSONObject response_gt) {
                        LogUtils.i("applog", "------success,");
                        // rt goes in as text, for example "1" after code 5910060.
                        validateParams.put("rt", "" + rt);
                        if (event_id != null) {
                            validateParams.put("event_id", event_id);
                        }
                        // Kept in the field because user_phoneLoginSuccess takes no arguments.
                        validateParams_temp = validateParams;
                        user_phoneLoginSuccess();
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("applog", "------fail,");
                        Message msg = new Message();
                        msg.what = 400003;
                        token_LoginHandler.sendMessage(msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Second login request. It shows the busy dialog from the UI thread and sends
     * validateParams_temp with the token and the fingerprint captured earlier. The reply goes to
     * smsLogin_response, so a reply asking for verification again reopens the dialog.
     */
    public  void user_phoneLoginSuccess(){
        loginPhoneAuthActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiManager.showBusyDialog(loginPhoneAuthActivity, "数据加载中...", null);
            }
        });
        LoginManager.getInstance().svcto_user_phoneLoginV2(loginPhoneAuthActivity, validateParams_temp, token, new IHttpRep() {
            @Override
            public void onError(String[] e) {
                LogUtils.i("applog", "------svcto_user_phoneLogin------onError," + e[1]);
                // On error only the busy dialog closes, and the user stays on this screen.
                uiManager.stopBusyDialog(loginPhoneAuthActivity);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "------svcto_user_phoneLogin------onComplete," + response);
                // user_smsLoginHandler stops the dialog again after parsing.
                uiManager.stopBusyDialog(loginPhoneAuthActivity);
                smsLogin_response(response);
            }
        },fingerprint);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set in onCreate and cleared in onDestroy; only user_phoneLogin_image reads it.
     */
    private boolean isActive = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // If no login request was made, the sensor SDK is still started and posted once on
            // exit.
            if (!isSDKEntryCollect) {
                isSDKEntryCollect = true;
                SDKEntry.INSTANCE(loginPhoneAuthActivity).start(null, new HashMap<String, String>());
                SDKEntry.INSTANCE(loginPhoneAuthActivity).postSensorBack();
            }
            // Only the other-login link sets isChangeLoginType, so this broadcast also goes out
            // when the screen finishes after ACTION_USER_LOGIN or the close icon.
            if (!isChangeLoginType) {//发送登录取消广播
                Intent intent = new Intent("ACTION_USER_LOGIN_CANCLE");
                loginPhoneAuthActivity.sendBroadcast(intent);
            }
            if (loginCommandReceiver != null) {
                unregisterReceiver(loginCommandReceiver);
            }
            isActive = false;

            // Overwrites three stored response properties with empty strings when the screen
            // closes.
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP1", "",loginPhoneAuthActivity);
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP2", "",loginPhoneAuthActivity);
            SmartStorageManager.persistProperty("LOGIN_AUTH_PHONE_RESP3", "",loginPhoneAuthActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
