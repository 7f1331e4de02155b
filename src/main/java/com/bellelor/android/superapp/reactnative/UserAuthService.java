/*
 * Bridges a React Native login request to the native login screen and resolves the JavaScript
 * promise with the logged-in user's JSON as a map, or with null on cancel. login stores the
 * promise in mpromise, opens the login UI and registers a broadcast receiver. The outcome can then
 * arrive through the activity-result listener (request code 3005) or through a login, register or
 * cancel broadcast. Whichever path handles it first resolves mpromise and sets it to null, so the
 * other path finds nothing pending. Each resolution is also reported to LoganManager under the
 * promise's toString, the same key logged when login started.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class UserAuthService  extends ReactContextBaseJavaModule {
    public Context context = null;
    public UserAuthService(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // The listener is attached once per module instance, so every activity result seen by the
        // React context passes through onActivityResult, which then filters on the request code.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------" + "UserAuthService" + ",");
        return "UserAuthService";
    }

    /**
     * Promise of the login call still waiting for an outcome; null means none is pending. login
     * writes it, and both the activity-result listener and the broadcast receiver read and clear
     * it.
     */
    Promise mpromise = null;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // Only results for request code 3005 are handled; all others pass through untouched.
            if (requestCode == 3005) {
                try {
                    // Returning here covers a result that arrives after the broadcast receiver has
                    // already resolved and cleared the promise.
                    if (mpromise == null) return;
                    JSONObject userJson = new JSONObject();
                    if (resultCode == Activity.RESULT_OK) {
                        //登录成功
                        //获取用户
                        try {
                            // getUserLoginJson returns a status in result[0] and the user JSON
                            // text in result[1]; a status of 0 with non-empty text means a user is
                            // logged in.
                            String[] result = LoginManager.getInstance().getUserLoginJson(activity, null, 1, null);

                            if (Integer.valueOf(result[0]) == 0 && StringUtils.isNotEmpty(result[1])) {
                                userJson = new JSONObject(result[1]);
                                LogUtils.i("applog", "------" + "getUser" + ",mActivityEventListener," + userJson.toString());
                            }
                            // The promise resolves even when the status check failed, and then
                            // gets an empty map: a result of ["0", "{\"name\":\"a\"}"] yields a
                            // map holding name, while ["1", ""] yields an empty map.
                            mpromise.resolve(JSONTools.getWritableMap(userJson));
                            try{

                                // Uses the same promise toString key as the call record written in
                                // login, pairing the request with its outcome.
                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),userJson);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A status that is not a number or JSON text that fails to parse ends
                            // here, and the caller receives null instead of a map.
                            mpromise.resolve(null);
                            try{

                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        //登录失败或用户中断登录
                        mpromise.resolve(null);
                        try{

                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                    // Clearing the field after a handled result stops the broadcast receiver from
                    // resolving the same promise a second time.
                    mpromise = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };


    @ReactMethod
    public void login(final Promise promise) {
        try{
            // Records the call before any work, keyed by the promise's toString; a failure here is
            // caught separately so it cannot stop the login.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"login",new Object[]{},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {

            // The promise must be stored before the login screen opens, since both result paths
            // read mpromise and ignore the outcome when it is null.
            mpromise = promise;
            CommonManager.getInstance().gotoLogin(getCurrentActivity());
            // The receiver is set up on every login call, so a login, register or cancel broadcast
            // can settle the promise even if no activity result with request code 3005 arrives.
            initReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Current receiver for login broadcasts; kept in a field so the next initReceiver call or a
     * successful login can unregister it.
     */
    BroadcastReceiver loginCommandReceiver;

    /**
     * Each call unregisters the receiver left from an earlier call, then creates a new receiver
     * and replaces the field.
     */
    public void initReceiver(){
        try{
            // Without a current activity the old receiver is not unregistered, but the field is
            // still replaced below.
            if (getCurrentActivity()!=null&&loginCommandReceiver!=null){
                try{
                    getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_USER_LOGIN");
            filter.addAction("ACTION_USER_REGIST");
            filter.addAction("ACTION_USER_LOGIN_CANCLE");
            loginCommandReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.i("applog", "------" + "intent.getAction()" + "," + intent.getAction());
                    // A register broadcast takes the same path as a login, reading the stored user
                    // rather than anything carried in the intent.
                    if (intent.getAction().equals("ACTION_USER_LOGIN")||intent.getAction().equals("ACTION_USER_REGIST")) {
                        try {
                            if (mpromise != null) {
                                try {
                                    String[] result = LoginManager.getInstance().getUserLoginJson(context, null, 1, null);
                                    if (Integer.valueOf(result[0]) == 0 && StringUtils.isNotEmpty(result[1])) {
                                        LogUtils.i("applog", "------" + "getUser" + ",initReceiver," + result[1]);
                                        mpromise.resolve(JSONTools.getWritableMap(new JSONObject(result[1])));
                                        try{

                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),new JSONObject(result[1]));
                                        }catch (Throwable e){
                                            e.printStackTrace();
                                        }
                                        try{

                                            // Unregistering once the promise is settled stops
                                            // later broadcasts from reaching this receiver.
                                            if (getCurrentActivity()!=null&&loginCommandReceiver!=null){
                                                getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                                            }

                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // A non-zero status or empty text resolves null here,
                                        // whereas the activity-result path resolves an empty map
                                        // in the same case.
                                        mpromise.resolve(null);
                                        try{

                                            LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                                        }catch (Throwable e){
                                            e.printStackTrace();
                                        }
                                        try{

                                            if (getCurrentActivity()!=null&&loginCommandReceiver!=null){
                                                getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                                            }

                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    }
                                    mpromise = null;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (intent.getAction().equals("ACTION_USER_LOGIN_CANCLE")) {
                        //取消登录
                        if(mpromise!= null){
                            mpromise.resolve(null);
                            try{

                                LoganManager.getInstance().resolveReactMethodExecute(mpromise.toString(),"");
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            LogUtils.i("applog", "------" + "intent.getAction()" + "," + intent.getAction()+"   resolve="+null);
                        }

                        // The field is cleared even when nothing was pending, so after a cancel no
                        // promise remains for the activity-result listener.
                        mpromise = null;
                    }

                }
            };
            // The receiver was just assigned, so only the activity check can fail; with no
            // activity the new receiver is kept in the field but never registered.
            if (getCurrentActivity()!=null&&loginCommandReceiver!=null){
                BaseActivityManager.registerAppReceiver(getCurrentActivity(), loginCommandReceiver, filter);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
