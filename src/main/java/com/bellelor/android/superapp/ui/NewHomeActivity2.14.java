package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bellelor.android.superapp.interfaces.IPermissionHandler;
import com.bellelor.android.superapp.services.AddressManager;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LocationNetworkManager;
import com.bellelor.android.superapp.vo.City;
import com.bellelor.android.superapp.vo.Store;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;
import java.util.List;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for newer API calls and for touch listeners without click handling
 * across the whole activity.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class NewHomeActivity2 extends FragmentActivity {
    private static UserLogin userLogin;
    public boolean canOpenRN;
    public Store nearStore;
    List<Store> stores;
    Thread rnOpenThread;
    Thread customDialogThread;
    AlertDialog.Builder builder;
    AlertDialog.Builder builder_1;
    AlertDialog aMapLocationDialog;
    AlertDialog user_token_validAlertDialog;
    boolean isSelfGotoCitySelected;
    NewHomeActivity2 homeActivity;
    SplashAuthDialog splashAuthDialog;
    HomeEvaluateQuestionDialog homeEvaluateQuestionDialog;
    HomeEvaluateQuestion2Dialog homeEvaluateQuestion2Dialog;
    Double nearlon;
    Double nearlat;

    private boolean isPress;
    private boolean isActive;
    // This is static, so it is shared by every instance for the life of the process. The first
    // location result posted carries true and every later one carries false, even if the activity
    // is recreated.
    static boolean isopenfirst_ = true;

    private TextView home_view_me_tv_city;

    // This is the payload sent with store and location messages. Each sender fills only the fields
    // its receiver reads; the rest keep their defaults (false, null, 0).
    public class AddressHolder {
        public boolean isopenfirst;
        public AMapLocation location;
        public int WHAT_DID;
        public boolean isInstallfirst;
    }

    // Starts or restarts a 90-second one-shot timer that posts message 1 to customDialogHandler.
    // It does nothing while the activity is inactive.
    public void customDialogTimer() {
        if (!isActive) {
            return;
        }

        try {

            // Interrupting the previous thread makes its sleep throw InterruptedException, which
            // is caught, so that thread never posts. Only the newest timer can fire, and calling
            // this again restarts the full 90 s.
            if (customDialogThread != null) {
                customDialogThread.interrupt();
            }

            customDialogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 90 * 1000 = 90,000 ms.
                        Thread.sleep(90 * 1000);

                        // The activity may have gone inactive during the wait; the message is then
                        // dropped instead of reaching the handler.
                        if (!isActive) {
                            return;
                        }

                        customDialogHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            customDialogThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clears canOpenRN, then posts message 1 to rnOpenHandler after 1 s. Each call restarts the
    // window in the same way as customDialogTimer.
    public void rnOpenTimer() {
        if (!isActive) {
            return;
        }
        // canOpenRN is cleared here on every active call, before the timer thread is started.
        canOpenRN = false;
        try {

            if (rnOpenThread != null) {
                rnOpenThread.interrupt();
            }

            rnOpenThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);

                        if (!isActive) {
                            return;
                        }

                        rnOpenHandler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rnOpenThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler storesHandler;
    private Handler timerSendcodeHandler;
    private Handler aMapLocationHandler;
    private Handler homePermissionHandler;
    private Handler rnOpenHandler;
    private Handler customDialogHandler;

    // Sends the notify request only for a logged-in user. The store code is left empty when no
    // nearby store is known. The callbacks only log.
    private void messageNotify() {
        try {
            if (userLogin == null) {
                return;
            }
            String storecode = "";
            if (nearStore != null) {
                storecode = nearStore.getCode();
            }
            HomeManager.getInstance().messageNotify(homeActivity, userLogin.getToken(), storecode, new IHttpRep() {
                @Override
                public void onError(String[] arg) {
                    // The log reads arg[1], so error arrays must hold at least two elements.
                    LogUtils.i("applog", "messageNotify------onError," + arg[1]);
                }

                @Override
                public void onComplete(String result) {
                    LogUtils.i("applog", "messageNotify------------onComplete," + result);
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Requests nearby stores for the given coordinates and radius. The outcome is reported to
    // storesHandler: what 0 when a store list was built, and 100000 when getStores_amap returned
    // null. WHAT_DID is passed through unchanged so the handler knows which caller asked.
    public void stores_amap(String token, final Double lon, final Double lat, final Double r, final int WHAT_DID, final String city, final String store_code_input) {
        // The request coordinates are kept so later code can refer to the position the stores were
        // looked up for.
        nearlon = lon;
        nearlat = lat;
        IHttpRep httpRep = new IHttpRep() {
            @Override
            public void onError(final String[] arg) {
                LogUtils.i("applog", "------onError,stores_amap," + arg[1]);

                // On a network error, the code falls back to getStoreJson_amap with no response
                // and mode 1.
                String[] storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);

                // The first element is a numeric status where 0 means usable JSON is in the second
                // element. A non-numeric status makes Integer.valueOf throw. A nonzero status here
                // sends no message at all, so the handler never hears back.
                if (Integer.valueOf(storeJson_amap[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,
                            storeJson_amap[1], lat, lon, r, store_code_input);
                    if (stores != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();

                        msg.what = 100000;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onComplete(String result) {
                LogUtils.i("applog", "------------onComplete,stores_amap," + result);

                // A successful response is parsed in mode 2. If that status is not 0, the code
                // falls back to mode 1, the same path onError uses.
                String[] storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, result, 2);

                if (Integer.valueOf(storeJson_amap[0]) == 0) {
                    stores = AddressManager.getInstance().getStores_amap(homeActivity,
                            storeJson_amap[1], lat, lon, r, store_code_input);
                    if (stores != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();

                        msg.what = 100000;
                        AddressHolder holder = new AddressHolder();
                        holder.WHAT_DID = WHAT_DID;
                        msg.obj = holder;
                        storesHandler.sendMessage(msg);
                    }
                } else {
                    storeJson_amap = AddressManager.getInstance().getStoreJson_amap(homeActivity, null, 1);

                    // If the fallback also yields a nonzero status, no message is sent.
                    if (Integer.valueOf(storeJson_amap[0]) == 0) {
                        stores = AddressManager.getInstance().getStores_amap(homeActivity,
                                storeJson_amap[1], lat, lon, r, store_code_input);
                        if (stores != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            AddressHolder holder = new AddressHolder();
                            holder.WHAT_DID = WHAT_DID;
                            msg.obj = holder;
                            storesHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();

                            msg.what = 100000;
                            AddressHolder holder = new AddressHolder();
                            holder.WHAT_DID = WHAT_DID;
                            msg.obj = holder;
                            storesHandler.sendMessage(msg);
                        }
                    }
                }
            }
        };

        // The argument order is lon before lat here. In getStores_amap it is lat before lon, so
        // keep each call matching its own signature.
        AddressManager.getInstance().stores_amapV2(homeActivity, null,
                lon, lat, token, 1, 1, store_code_input, r, httpRep);
    }

    // The storage permission outcome is not used to branch. Granted and denied both post message
    // 1, so the home flow continues either way.
    private void initHomePermission() {
        try {


            HomeManager.getInstance().initHomePermission_WRITE_EXTERNAL_STORAGE(homeActivity, new IPermissionHandler() {
                @Override
                public void granted() {
                    homePermissionHandler.sendEmptyMessage(1);
                }

                @Override
                public void denied() {
                    homePermissionHandler.sendEmptyMessage(1);
                }
            });

        } catch (Throwable th) {
            // Any failure is swallowed, and in that case homePermissionHandler receives no
            // message.
            th.getMessage();
        }

    }

    // Starts location lookup and reports to aMapLocationHandler: what 0 carries an AddressHolder,
    // what 100000 means failure. isresume suppresses the no-location fallbacks so a resume does
    // not repeat them.
    public void aMapLocation(boolean isopenfirst, boolean isresume) {
        try {

            // When location is not initialised, a first open posts a what-0 message with a null
            // location so the handler can continue without a fix. A resume posts nothing.
            if (!HomeManager.getInstance().isInitAMapLocation(homeActivity)) {
                if (!isresume) {

                    if (!isActive) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    AddressHolder holder = new AddressHolder();
                    holder.location = null;
                    holder.isopenfirst = isopenfirst_;
                    msg.obj = holder;
                    aMapLocationHandler.sendMessage(msg);
                    isopenfirst_ = false;
                }
                return;
            }

            // The permission request is made only when coarse location is missing but location
            // services are on. Any other combination falls to the else branch.
            if (PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION") == false
                    && LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)) {


                // 48 小时
                long mPeriodToForbidPermissionRequest = 48 * 60 * 60 * 1000;


                // 调用权限申请方法
                PermissionsUtil.requestPermission(
                        getApplication(),
                        mPeriodToForbidPermissionRequest,
                        new PermissionsUtil.TipInfo(getString(2131624556), getString(2131624555)),  // 弹框提示语
                        new PermissionListener() {
                            // Location is initialised and started only after the grant, so no
                            // listener is registered while permission is missing.
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                HomeManager.getInstance().loganGps(true);

                                LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                                    @Override
                                    public void onLocationChanged(AMapLocation location) {


                                        if (!isActive) {
                                            return;
                                        }
                                        if (location != null && location.getErrorCode() == 0) {
                                            Message msg = new Message();
                                            msg.what = 0;
                                            AddressHolder holder = new AddressHolder();
                                            holder.location = location;
                                            holder.isopenfirst = isopenfirst_;
                                            try {
                                                // isInstallfirst is true only while the storage key
                                                // is still empty. The key is set to "true" after the
                                                // message is posted, so only the first result after
                                                // install carries the flag.
                                                if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity))) {
                                                    holder.isInstallfirst = true;
                                                }
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }

                                            msg.obj = holder;
                                            aMapLocationHandler.sendMessage(msg);
                                            isopenfirst_ = false;
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 100000;
                                            try {
                                                if (StringUtils.isEmpty(SmartStorageManager.getProperty("KEY_HomePage_HasShowLocationPermission", homeActivity))) {
                                                    // On failure, obj is true only for the first result
                                                    // after install; otherwise it stays null.
                                                    msg.obj = true;
                                                }
                                            } catch (Throwable th) {
                                                th.printStackTrace();
                                            }
                                            aMapLocationHandler.sendMessage(msg);
                                        }
                                        SmartStorageManager.setProperty("KEY_HomePage_HasShowLocationPermission", "true", homeActivity);

                                        try {
                                            // If location is null, this throws and is caught, so
                                            // the log entry is skipped.
                                            SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG", "errorCode=" + location.getErrorCode() + ",LocationDetail=" + location.getLocationDetail() + ",ErrorInfo=" + location.getErrorInfo(), homeActivity);
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                    }
                                });
                                LocationNetworkManager.getInstance().startLocation();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                try {

                                    HomeManager.getInstance().loganGps(false);
                                    // After a denial, message 2 is posted to the timer handler
                                    // 10,000 ms (10 s) later, whether or not this is a resume.
                                    timerSendcodeHandler.sendEmptyMessageDelayed(2, 10000);
                                    if (!isresume) {
                                        LogUtils.i("applog", "------aMapLocationHandler,permissionDenied,");
                                        // On a first open without permission, the user is sent to
                                        // choose a city, but only if no city is saved.
                                        noLocationCity_gotoSearchCity();
                                    }

                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        },
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
                );
                return;
            } else {

                // tdGps runs on every pass through this branch, including when location is not
                // started.
                HomeManager.getInstance().tdGps(homeActivity);

                // If permission is granted but location services are off, the code neither starts
                // location nor posts any message.
                if (PermissionsUtil.hasPermission(homeActivity, "android.permission.ACCESS_COARSE_LOCATION")
                        && LocationNetworkManager.getInstance().isLocServiceEnable(homeActivity)) {

                    LocationNetworkManager.getInstance().initAMapLocation(homeActivity, new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {


                            if (!isActive) {
                                return;
                            }
                            if (location != null && location.getErrorCode() == 0) {
                                Message msg = new Message();
                                msg.what = 0;
                                AddressHolder holder = new AddressHolder();
                                holder.location = location;
                                holder.isopenfirst = isopenfirst_;
                                msg.obj = holder;
                                aMapLocationHandler.sendMessage(msg);
                                isopenfirst_ = false;
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;
                                if (location != null) {
                                    // The error code goes in arg1 for the handler. It stays 0 when
                                    // location is null.
                                    msg.arg1 = location.getErrorCode();
                                }
                                aMapLocationHandler.sendMessage(msg);
                            }

                            try {
                                SmartStorageManager.setProperty("KEY_HOME_LOCATION_LOG", "errorCode=" + location.getErrorCode() + ",LocationDetail=" + location.getLocationDetail() + ",ErrorInfo=" + location.getErrorInfo(), homeActivity);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    });
                    LocationNetworkManager.getInstance().startLocation();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the city list only when getCity in mode 1 finds no stored city. isSelfGotoCitySelected
    // is false because the app, not the user, opened the list.
    private void noLocationCity_gotoSearchCity() {
        try {
            City c_localCity = HomeManager.getInstance().getCity(homeActivity, null, 1);
            if (c_localCity == null) {
                isSelfGotoCitySelected = false;
                common_cities();
            }
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    // Posts message 1 to timerSendcodeHandler after one second. isPress is checked only before the
    // sleep, so a press during the wait does not cancel the message.
    public void timerSendcode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isPress) {
                        Thread.sleep(1000);

                        if (!isActive) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 1;
                        timerSendcodeHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Any splash dialog already open is stopped first, so at most one is shown. Confirming stores
    // updateTime; declining finishes the activity and ends the process.
    private void openSplashAuthDialog(final String updateTime) {
        try {
            if (splashAuthDialog != null) {
                splashAuthDialog.stop();
            }
            splashAuthDialog = SplashAuthDialog.show(homeActivity, false, new SplashAuthDialog.IConfirmDialog() {
                @Override
                public void confirm() {
                    HomeManager.getInstance().setPopLawUpdateTime(homeActivity, updateTime);
                }

                @Override
                public void notconfirm() {
                    try {
                        finish();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Any earlier evaluate dialog is stopped before a new one is shown, so they never stack.
    private void openHomeEvaluateDialog(String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestionDialog != null) {
            homeEvaluateQuestionDialog.stop();
        }
        homeEvaluateQuestionDialog = HomeEvaluateQuestionDialog.show(homeActivity, false, uid, brandCode, planType, channel);
    }

    private void openHomeEvaluate2Dialog(String uid, String brandCode, String planType, String channel) {
        if (homeEvaluateQuestion2Dialog != null) {
            homeEvaluateQuestion2Dialog.stop();
        }
        homeEvaluateQuestion2Dialog = HomeEvaluateQuestion2Dialog.show(homeActivity, false, uid, brandCode, planType, channel);
    }

    // A non-null builder_1 means a switch-city prompt is already pending. Further calls are
    // ignored until a button clears it, and the message text keeps the first name it was built
    // with.
    private void aMapLocationAlertDialog(final String name, final String[] newFollowCityId, final JSONObject city_json) {

        try {
            if (builder_1 == null) {
                builder_1 = new AlertDialog.Builder(homeActivity);
                builder_1.setCancelable(true);
                builder_1.setMessage("定位你所在的城市为" + name + "，是否切换当前城市为" + name + "？");
                builder_1.setTitle("切换城市");
                // The positive button is the "don't switch" choice. It clears the pending prompt
                // and posts message 0 to the timer handler 2 s later. Both steps run only while
                // active.
                builder_1.setPositiveButton("【 不切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isActive) {
                            builder_1 = null;
                        }
                        try {
                            if (isActive) {
                                timerSendcodeHandler.sendEmptyMessageDelayed(0, 2000);
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
                // The negative button performs the switch. It saves city_json through getCity in
                // mode 2, shows the saved name, and reloads the search list with the same JSON.
                builder_1.setNegativeButton("【切换】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            if (!isActive) {
                                return;
                            }
                            String cityName = city_json.toString();

                            City citySave = HomeManager.getInstance().getCity(homeActivity, cityName, 2);
                            if (citySave != null && citySave.getName() != null) {
                                home_view_me_tv_city.setText(citySave.getName());
                            }
                            handleSearchList(cityName);
                            builder_1 = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (isActive) {
                    aMapLocationDialog = builder_1.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The logout notice is built once while builder is null. It cannot be cancelled, so the user
    // must pick a button. Both buttons clear the user and refresh the count; re-login also opens
    // the login screen.
    private void user_token_validAlertDialog() {
        try {
            if (builder == null) {
                builder = new AlertDialog.Builder(homeActivity);
                builder.setCancelable(false);
                builder.setMessage("你在其他地方登录，或者登录已过期。");
                builder.setTitle("用户登出提醒");
                builder.setNegativeButton("【重新登录】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (isActive) {
                            CommonManager.getInstance().gotoLogin(homeActivity);
                            builder = null;
                            clearUser();
                            refreshNumber();
                        }
                    }
                });
                builder.setPositiveButton("【忽略 】", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (isActive) {
                            builder = null;
                            clearUser();
                            refreshNumber();
                        }
                    }
                });

                // The dialog is shown only while active. If it is not shown, builder stays set and
                // later calls show nothing.
                if (isActive) {
                    user_token_validAlertDialog = builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
