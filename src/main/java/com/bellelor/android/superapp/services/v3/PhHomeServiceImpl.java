/*
 * Drives the home screen's lifecycle and user events from one lazily created singleton that keeps
 * the home Activity passed to initPhHomeService. The create, resume and destroy hooks, and several
 * helpers, use that stored Activity, while the login, register, city and scan handlers take an
 * Activity argument. Login and registration run the same session steps: popup check, VPay
 * registration, coupon check, tracking, user identity in X23Lib and the HTTP header, then a home
 * refresh. City selection saves the city, updates headers and push tags, clears cached timestamps
 * and notifies the view, with most steps catching their own exceptions so one failure does not
 * stop the rest.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.phonegap.JPushPlugin;

import com.hp.belderia.BeldeRia;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.bellelor.ph.services.IKFCUIManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpheader.HttpHeader;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.x23lib.X23Lib;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhHomeServiceImpl {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static PhHomeServiceImpl phHomeServiceImpl;

    private PhHomeServiceImpl() {

    }

    /**
     * Returns the one shared instance and creates it on the first call; the second null check
     * inside the class lock stops two threads that both saw null from each building an instance.
     */
    public static PhHomeServiceImpl getInstance() {
        if (phHomeServiceImpl == null) {
            synchronized (PhHomeServiceImpl.class) {
                if (phHomeServiceImpl == null) {
                    phHomeServiceImpl = new PhHomeServiceImpl();
                }
            }
        }
        return phHomeServiceImpl;
    }

    /**
     * Set by initPhHomeService and read by onActivityCreate, onActivityResume, onActivityDestroy,
     * closeAllDialog, gotoVipCode, getNearShoe, faceClick2 and user_token_extend, so
     * initPhHomeService must run before any of them.
     */
    private Activity homeActivity;
    /**
     * Set by navPush during onActivityCreate and reused by navPop, so the destroy call unregisters
     * under the same id that was registered.
     */
    private String appId;

    /**
     * Set to true by handleSearchList when no named city was found before the new selection was
     * saved; nothing in this class sets it back to false.
     */
    private boolean isCityFirst = false;

    /**
     * Activity Init
     */
    public void initPhHomeService(Activity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Runs the post-login steps only when a stored login with a non-null token exists; the outer
     * catch prints any Throwable, so a failing step skips the steps after it but never reaches the
     * caller.
     */
    public void onReceiveACTION_USER_LOGIN(Activity homeActivity) {
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (mUserLogin != null && mUserLogin.getToken() != null) {
                // 弹框
                NeedPopupImpl.getInstance().needPopup();
                // vpay免登注册
                LoginManager.getInstance().registVPayWithToken(homeActivity,
                        mUserLogin.getPhone(), mUserLogin.getToken());
                // 检查绑定新用户优惠券
                HomeV5AiSwitchImpl.getInstance().queryNewGuestCoupon();
                // 统计
                try {
                    // Tracking payload for this event; caid 2 here against 1 in the registration
                    // handler tells the two events apart.
                    JSONObject object3L = new JSONObject();
                    object3L.put("cal1", "PH-登录");
                    object3L.put("cav1", 1);
                    object3L.put("caid", 2);

                    // A tracking failure is caught locally, so the identity setup and home refresh
                    // below still run.
                    CommonManager.getInstance().getMzSiteSDK(homeActivity)
                            .trackSeniorEvent(object3L);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 关联用户
                X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(mUserLogin));
                // The same user code goes to X23Lib and to the HTTP header, so analytics and
                // server requests name the same user.
                X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(mUserLogin));
                // service header
                HttpHeader.setUsercode(LoginManager.getInstance().getUserCode(mUserLogin));
                HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(2);
                // 刷新home
                HomeV2HomeImpl.getInstance().home();

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the login handler, but the popup check is delayed and the tracking event
     * differs.
     */
    public void onReceiveACTION_USER_REGIST(Activity homeActivity) {
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (mUserLogin != null && mUserLogin.getToken() != null) {
                // The Runnable runs 2000 ms later on the Looper of the calling thread; that thread
                // must have a Looper, or the Handler constructor throws and the outer catch skips
                // every later step.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 弹框
                        NeedPopupImpl.getInstance().needPopup();
                    }
                }, 2000);
                // vpay免登注册
                LoginManager.getInstance().registVPayWithToken(homeActivity,
                        mUserLogin.getPhone(), mUserLogin.getToken());
                // 检查绑定新用户优惠券
                HomeV5AiSwitchImpl.getInstance().queryNewGuestCoupon();

                try {
                    // caid 1 marks registration, against 2 in the login handler.
                    JSONObject object3L = new JSONObject();
                    object3L.put("cal1", "PH-注册");
                    object3L.put("cav1", 1);
                    object3L.put("caid", 1);

                    CommonManager.getInstance().getMzSiteSDK(homeActivity)
                            .trackSeniorEvent(object3L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 关联用户
                X23Lib.setPhoneNo(LoginManager.getInstance().getRSAPhone(mUserLogin));
                X23Lib.setUserIdentifier(LoginManager.getInstance().getUserCode(mUserLogin));
                // service header
                HttpHeader.setUsercode(LoginManager.getInstance().getUserCode(mUserLogin));
                HomeV5AiSwitchImpl.getInstance().homeV5_ai_switch(2);
                // 刷新home
                HomeV2HomeImpl.getInstance().home();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 城市选择回调
    public void onReceiveACTION_CITY_SELECT(Activity homeActivity) {

    }

    // search city
    public void handleSearchList(Activity homeActivity, String city) {

        // Reads the city in mode 1 before saveCity runs, so it sees the state from before this
        // selection; a null city or null name is treated as the first selection.
        try {
            City mCity = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (mCity != null && mCity.getName() != null) {
                LogUtils.i("applog", "------isCityFirst," + isCityFirst);
            } else {//选择第一次
                isCityFirst = true;
                LogUtils.i("applog", "------isCityFirst," + isCityFirst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every later step depends on getCity returning a city for the saved name; if it returns
        // null, nothing after saveCity happens.
        try {
            //存储城市，判断城市切换
            HomeManager.getInstance().saveCity(homeActivity, city);
            City mCity = HomeManager.getInstance().getCity(homeActivity, city, 2);
            if (mCity != null) {
                try {
                    // Failures while setting the city name or the header city id are caught here,
                    // so push tags, cache clearing and the view update still run.
                    X23Lib.setCity(mCity.getName());//更换城市，设置城市
                    HttpHeader.setCitycode(
                            HomeManager.getInstance().getCityNewId(homeActivity, null, 1));//服务端需要的Header城市id
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tag set holds only the city name and the device token is the alias; the
                // result callback does nothing with the outcome.
                Set<String> tagSet = new HashSet<String>();
                //以城市名做标签
                tagSet.add(mCity.getName());
                //设置别名和标签
                JPushInterface.setAliasAndTags(homeActivity.getApplicationContext(), DeviceTools.getDeviceToken(homeActivity), tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
                try {
                    //如果更换城市，清空所有的token_ts时间戳。 重走全新流程
                    SmartStorageManager.removeProperty("KEY_ADD_TS", homeActivity);
                    SmartStorageManager.removeProperty("KEY_HOME_TS", homeActivity);
                    SmartStorageManager.removeProperty("KEY_PAGEICONSPH_TS", homeActivity);
                    SmartStorageManager.removeProperty("KEY_STORES_TS", homeActivity);
                    SmartStorageManager.removeProperty("KEY_USERMSGCOUNT_TS", homeActivity);
                    SmartStorageManager.removeProperty("KEY_ADACT_TS", homeActivity);
                } catch (Exception e) {
                }
                // The cast requires the Activity to be a PhHomeV3Activity; if it is not, the
                // Throwable is caught and only the view notification is skipped.
                try {
                    ((PhHomeV3Activity) homeActivity).notifyViewStates(new ViewObserverEvent(ViewObserverType.CitySelect_RESULT, null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                LoginManager.getInstance().geUserLogin(homeActivity);
                //刷新定位
                PhHomeLocationImpl.getInstance().aMapLocation(false, false);
                //tracking , 选择城市
                TCAgent.onEvent(homeActivity, "app_phapp_citylist_select", "app_phapp_citylist_select", HomeManager.getInstance().getTCMapCity(homeActivity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * step into SearchListActivity
     */
    public boolean gotoSearchList(Activity homeActivity, String j_cities, boolean isSelfGotoCitySelected) {
        // optiondata ends up as the object parsed from j_cities, serialised again as the option
        // extra; JSON that does not parse returns false and starts nothing.
        try {
            JSONArray cities = new JSONArray();
            JSONObject optiondata = null;
            cities.put(new JSONObject(j_cities));
            optiondata = cities.getJSONObject(0);
            Intent intent = new Intent(homeActivity, SearchListActivity.class);
            intent.putExtra("option", optiondata.toString());
            intent.putExtra("isSelfGotoCitySelected", isSelfGotoCitySelected);
            // Returns true once the start is requested; the city result comes back through the
            // home Activity's onActivityResult with this request code.
            homeActivity.startActivityForResult(intent, 0x03E9);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //MIPCACAPTURE扫描
    public void onREQ_CODE_MIPCACAPTURE(Activity homeActivity, String phone) {
        // Passes the token only when it is non-empty and an empty string otherwise, so
        // common_qrjump never receives a null token.
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (mUserLogin != null && StringUtils.isNotEmpty(mUserLogin.getToken())) {
                CommonQrjumpImpl.getInstance().common_qrjump(mUserLogin.getToken(), phone);
            } else {
                CommonQrjumpImpl.getInstance().common_qrjump("", phone);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate
     */
    public void onActivityCreate() {
        // Navigator registration, tracking, portrait lock and intent setup share one guarded
        // block; homeDialog sits in its own block so it is scheduled even when an earlier step
        // throws.
        try {
            LoginManager.getInstance().geUserLogin(homeActivity);
            // navPush sets appId here, which navPop later needs.
            navPush();
            // 统计
            TCAgent.onPageStart(homeActivity, "app_phapp_homepage_page_load");
            TCAgent.onEvent(homeActivity, "app_phapp_homepage_page_load", "app_phapp_homepage_page_load", HomeManager.getInstance().getTCMapCityIdAndUserCode(homeActivity));
            TCAgent.onEvent(homeActivity, "app_phapp_open", "app_phapp_open", HomeManager.getInstance().getTCMapCity(homeActivity));

            // 竖屏固定
            homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            InitIntentImpl.getInstance().initActivity();

        } catch (Exception e) {
            e.printStackTrace();
        }
        //弹框
        try {
            homeDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * onResume
     */
    public void onActivityResume() {
        // Handles, in order, the one-time push resume, a pending auth result, a pending push
        // message, restart and background checks, the token-dependent CRM call, a delayed popup
        // check and the first-resume flag.
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            try {
                // 极光推送
                if (SmartStorageManager.readProperty("KEY_PUSH_FIRSTTIME", homeActivity) == null) {
                    LogUtils.i("applog", "------homeActivity,JPushInterface.onResume");
                    //储存标识
                    SmartStorageManager.persistProperty("KEY_PUSH_FIRSTTIME", String.valueOf(System.currentTimeMillis()), homeActivity);
                    // 极光留存
                    JPushInterface.onResume(homeActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String auth_code = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_code", homeActivity);
            String state = SmartStorageManager.readProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            LogUtils.i("applog", "------auth_code," + auth_code);
            // The stored auth result is handled only when a state exists; both keys are removed
            // afterwards so the next resume does not handle the same result again.
            if (StringUtils.isNotEmpty(state)) {
                faceClick2(state, auth_code);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_code", homeActivity);
                SmartStorageManager.removeProperty("KEY_alipay_authStudent_auth_state", homeActivity);
            }
            // A pending notification held in the plugin's static field is shown once and then
            // cleared.
            if (JPushPlugin.notificationMsg != null) {
                JpushShowMsgImpl.getInstance().jpushShowMsg(JPushPlugin.notificationMsg);
                JPushPlugin.notificationMsg = null;//每次置空
            }
            // 检查是否重启上线
            HomeManager.getInstance().checkReStart(homeActivity);
            HomeManager.getInstance().cleanBackgroundTime(homeActivity);// 清除进后台时间戳
            // With a token, the CRM call runs only while inTokenValidTime returns true; with no
            // login or no token, remove_mps_tag runs instead.
            if (mUserLogin != null && mUserLogin.getToken() != null) {
                if (HomeManager.getInstance().inTokenValidTime(homeActivity)) {
                    CrmPriImpl.getInstance().crm_pri(mUserLogin.getToken(), "0", null, null);
                }
            } else {
                HomeManager.getInstance().remove_mps_tag(homeActivity);
            }

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 弹框
                        NeedPopupImpl.getInstance().needPopup();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logan receives isFirstResume before it changes below, so it sees true only on the
            // first resume.
            LoganManager.getInstance().homeOnResume(homeActivity, PhHomeStatusImpl.getInstance().isFirstResume, mUserLogin);
            // The first resume only clears the flag; later resumes refresh the location and run
            // any pending splash icon action once, then null it.
            if (PhHomeStatusImpl.getInstance().isFirstResume) {
                PhHomeStatusImpl.getInstance().isFirstResume = false;
            } else {
                PhHomeLocationImpl.getInstance().aMapLocation(false, true);
                try {
                    if (!PhHomeStatusImpl.getInstance().isFirstResume && StringUtils.isNotEmpty(HomeManager.getInstance().splash_pageiconsph_action)) {
                        HomeManager.getInstance().thirdOPenAction(homeActivity, HomeManager.getInstance().splash_pageiconsph_action);
                        HomeManager.getInstance().splash_pageiconsph_action = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // onDestroy
    public void onActivityDestroy() {
        // navPop relies on the appId set in navPush; an exception in any step skips the steps
        // after it, including location teardown and page-end tracking.
        try {
            LogUtils.i("applog", "------homeActivity,onDestroy,");
            navPop();
            closeAllDialog();
            //防止下次onnewIntent，无action
            SmartStorageManager.removeProperty("auth_code", homeActivity);
            SmartStorageManager.removeProperty("state", homeActivity);
            LocationNetworkManager.getInstance().destroyLocation();
            // TCAgent统计结束
            TCAgent.onPageEnd(homeActivity, "app_phapp_homepage_page_load");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the home Activity with the navigator under the fixed id "HomeActivity".
     */
    private void navPush() {
        appId = "HomeActivity";
        NavigatorManager.getInstance()
                .onActivityCreate(homeActivity, appId, "t3", appId, null);
    }

    private void navPop() {
        NavigatorManager.getInstance().onActivityDestroy(appId, homeActivity);
    }

    /**
     * With no stored login, opens the login screen instead of the face link; onActivityResume
     * passes the stored auth state as biz_no.
     */
    private void faceClick2(String biz_no, String auth_code) {
        UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
        if (mUserLogin == null) {
            CommonManager.getInstance().gotoLogin(homeActivity);
        } else {
            try {
                String url = HomeManager.getInstance().getFaceLink2(biz_no, auth_code);
                HomeManager.getInstance().openSysContainer(homeActivity, url,
                        Boolean.FALSE, null, true, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //首页所有dialog全部dismiss
    public void closeAllDialog() {
        // The KFCUI service is looked up by name and cast; any failure, including a null lookup
        // result, is caught so onActivityDestroy goes on.
        try {
            PhHome.getPhHomeService().stopBusyDialog(homeActivity);
            IKFCUIManager kfcuiManager = (IKFCUIManager) BeldeRia.singleton().getServiceLocator().lookupService("KFCUI_SERVICE");
            kfcuiManager.stopSplash(homeActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens login when no user is stored, otherwise calls crm_pri(0); login state is read from the
     * stored home Activity.
     */
    public void gotoVipCode(Context context) {
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            if (mUserLogin == null) {
                CommonManager.getInstance().gotoLogin(homeActivity);
            } else {
                try {
                    CrmPriImpl.getInstance().crm_pri(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 附近门店
    public void getNearShoe(Store store) {
        // A null store sends the nearby-store event with null data; otherwise the data is name,
        // code and distance in that order.
        try {
            if (store != null) {
                ((PhHomeV3Activity) homeActivity).notifyViewStates(new ViewObserverEvent(ViewObserverType.Service_nearStore, new Object[]{store.getName(), store.getCode(), store.getDistance()}));
            } else {
                ((PhHomeV3Activity) homeActivity).notifyViewStates(new ViewObserverEvent(ViewObserverType.Service_nearStore, null));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹框逻辑
     */
    private void homeDialog() {
        // Sends message 0 after 3000 ms when a splash ad URL is set, else after 400 ms;
        // TimerSendcodeImpl handles it by choosing between the red packet rain and the coupon
        // logic.
        try {
            if (StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) {
                // Timer发送code消息，判断
                TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(0, 3000);//延时3s
            } else {
                TimerSendcodeImpl.getInstance().timerSendcodeHandler.sendEmptyMessageDelayed(0, 400);//延时0.4s
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * The parsed response is a two-element array: element 0 is read as an int status, and when it
     * is 0 element 1 is handed to getUserLogin.
     */
    public void user_token_extend(String user_token) {
        LoginManager.getInstance().user_token_extendV2(homeActivity, user_token, new IHttpRep() {
            @Override
            public void onError(String[] errors) {
                LogUtils.i("applog", "user_token_extend------onError," + errors[1]);
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "user_token_extend------------onComplete," + response);
                int isSuccess = 0;
                String errormsg = null;
                String[] user_token_extend_s = LoginManager.getInstance().get_user_token_extend_json(homeActivity, response);
                LogUtils.i("applog", "user_token_extend------------onComplete-2," + Arrays.toString(user_token_extend_s));
                isSuccess = Integer.valueOf(user_token_extend_s[0]).intValue();
                errormsg = user_token_extend_s[1];

                if (isSuccess == 0) {
                    // On success the second element holds the login data rather than an error
                    // message; the stored token is updated only when that login has a non-empty
                    // token.
                    UserLogin userLogin = LoginManager.getInstance().getUserLogin(errormsg);
                    if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken())) {
                        LoginManager.getInstance().updateUserToken(homeActivity, userLogin.getToken());
                    }
                }
            }
        });
    }

}
