/*
 * Exposes navigation to React Native JavaScript under the module name "NavigatorService":
 * switching tabs, closing screens, parsing and building URIs, opening a web container, jumping to
 * URIs and returning home. Each bridge method first logs the call through LoganManager in its own
 * try block, so a logging failure does not stop the navigation step that follows. finishActivity
 * is the shared closing path used by switchTab and close: it broadcasts ACTION_RN_CLOSE, hands the
 * close options to the activity below the current one, then finishes the current activity. openH5
 * keeps its promise in loginPromise, and the receiver built by initReceiver resolves it when the
 * container broadcasts ACTION_CONTAINER_CLOSE. The activity-result listener passes request 1002
 * results through common_qrjump to qrjump.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.interfaces.INavigator;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.NavigatorDataManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.UserLogin;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigatorService extends ReactContextBaseJavaModule {

    /**
     * The ReactApplicationContext given to the constructor, kept as a public field.
     */
    public Context context;
    /**
     * Promise from the latest openH5 call. The ACTION_CONTAINER_CLOSE receiver resolves it and
     * then sets it to null, and a newer openH5 call replaces one that is still pending.
     */
    Promise loginPromise;
    /**
     * Set by initReceiver. Each call builds a new receiver and overwrites this reference, and
     * onReceive unregisters whatever this field holds at that moment.
     */
    BroadcastReceiver loginCommandReceiver;
    public NavigatorService(ReactApplicationContext context) {
        super(context);
        this.context = context;

        // mActivityEventListener is set by its field initializer, which runs after super(context)
        // and before this line, so a non-null listener is registered here.
        context.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        // Called by the bridge to look up the module; every call is logged.
        LogUtils.i("applog", "------NavigatorService,");
        // JavaScript reaches this module's methods through this name.
        return "NavigatorService";
    }

    @ReactMethod
    public void switchTab(int index, ReadableMap param) {
        try{
            LogUtils.i("applog", "------NavigatorService,index,"+index );
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "switchTab", "switchTab", new Object[]{index, param},getName(),null);
            // With no promise to wait for, the result is logged at once, under the key "switchTab"
            // that was passed as the second argument above.
            LoganManager.getInstance().resolveReactMethodExecute("switchTab","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // param is only logged here and is otherwise passed to finishActivity as the close
            // options.
            if(param != null) {
                LogUtils.i("applog", "------NavigatorService,param,"+param.toString());

            }

            switch (index) {
                case 0:
                    finishActivity(param);
                    break;
                case 1:
                    break;
                case 2:
                    // The new screen is started first, so the current activity is still the caller
                    // when finishActivity runs.
                    PhHome.gotoTabThird(getCurrentActivity());
                    finishActivity(param);
                    break;
                case 3:
                    PhHome.gotoRNMe(getCurrentActivity());
                    finishActivity(param);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void close(boolean animated,ReadableMap paramObj) {
        try{
            LogUtils.i("applog", "------close,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "close", "close", new Object[]{animated,paramObj},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("close","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {

            finishActivity(paramObj);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current screen in three steps, each with its own catch so a failing step does not
     * skip the later ones: broadcast ACTION_RN_CLOSE with the options as JSON text, pass the
     * options to the activity below through its stored navigation data, then finish the current or
     * topmost activity.
     */
    public void finishActivity(ReadableMap paramObj){
        try{

            // Stays "" when paramObj is null or does not convert to JSON. The broadcast then
            // carries "" and no targetMsg is added below.
            String _Json ="";
            if(paramObj != null){
                if(JSONTools.toJSONObject(paramObj)!=null){
                    _Json = JSONTools.toJSONObject(paramObj).toString();
                }

            }
            // May be null. sendBroadcast then throws, the inner catch absorbs it, and the else
            // branch below finishes NavigatorManager's top activity instead.
            Activity activity = getCurrentActivity();
            try{
                //发送通知
                Intent intent = new Intent("ACTION_RN_CLOSE");
                LogUtils.i("applog", "------finishActivity," + _Json);
                intent.putExtra("option", _Json);
                activity.sendBroadcast(intent);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                // Hand the close options to the activity below the current one
                Object[] objects = NavigatorManager.getInstance().getTopSecondActivity();
                LogUtils.i("applog", "------secondAppIdActivity,"+objects);
                if(objects!= null){
                    if(objects[1] instanceof INavigator){
                        INavigator _activity = (INavigator)objects[1];
                        NavigatorDataManager manager = NavigatorDataManager.getInstance();
                        // onNavigate is called only when data was stored under this key. Without
                        // it, the activity below receives nothing.
                        JSONObject _JSONObject= manager.get((String)objects[0]);
                        if(_JSONObject != null) {
                            if(StringUtils.isNotEmpty(_Json)){
                                // For example, close options {"ok":true} become
                                // "targetMsg":{"ok":true} in the data handed to onNavigate.
                                _JSONObject.put("targetMsg", new JSONObject(_Json));
                            }
                        }
                        if(_JSONObject != null){
                            _activity.onNavigate(_JSONObject);
                        }
                    }
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }

            // An activity that is already finishing is not finished a second time. This branch
            // also covers a null current activity.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else {
                try {
                    LogUtils.i("applog", "------close,NavigatorService,activity==isFinishing");
                    // Element 1 is cast to Activity, and a failed cast is caught below.
                    Object[] t = NavigatorManager.getInstance().getTopActivity();
                    if (t != null) {
                        ((Activity) (t[1])).finish();
                        ((Activity) (t[1])).overridePendingTransition(0, 0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void parseUri(ReadableMap map, Promise promise) {
        try{
            LogUtils.i("applog", "------parseUri,");
            // promise.toString() serves as the log key, so the resolve log below is matched to
            // this entry.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "parseUri", new Object[]{map},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Any Throwable from the parse, including a null current activity reaching
            // HomeManager, rejects with E_PARSE_URI.
            promise.resolve(HomeManager.getInstance().getParseUriMap(getCurrentActivity(), map));
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            }catch (Throwable e){
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.reject("E_PARSE_URI", e);
        }
    }

    @ReactMethod
    public void deParseUri(ReadableMap map, Promise promise) {
        try{
            LogUtils.i("applog", "------deParseUri,"+"NavigatorService,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "deParseUri", new Object[]{map},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Mirrors parseUri, but builds a URI from the map and rejects with E_DEPARSE_URI on
            // failure.
            promise.resolve(HomeManager.getInstance().getDeParseUri(getCurrentActivity(), map));
            try{
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),"");
            }catch (Throwable e){
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            promise.reject("E_DEPARSE_URI", e);
        }
    }

    @ReactMethod
    public void openH5(String url, String tltle,final Promise promise) {
        try{
            LogUtils.i("applog", "------openH5,url="+url+",tltle="+tltle);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "openH5", new Object[]{url,tltle},getName(),null);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // openSysContainer swallows its own errors, so a missing activity is rejected here.
            if (getCurrentActivity() == null) {
                promise.reject("E_OPEN_H5", "No current activity");
                return;
            }
            // Stored before the container opens, so a close broadcast arriving right away can
            // still find it.
            loginPromise = promise;
            HomeManager.getInstance().openSysContainer(getCurrentActivity(), url, null, tltle, false, null);
            // The receiver is registered on the activity that is current after the container has
            // been opened.
            initReceiver();
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so that a receiver left from an earlier openH5 call cannot resolve this
            // already rejected promise.
            loginPromise = null;
            promise.reject("E_OPEN_H5", e);
        }

    }

    @ReactMethod
    public void jumpUri(ReadableMap map) {
        try{
            LogUtils.i("applog", "------jumpUri,"+map.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "jumpUri", "jumpUri", new Object[]{map},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("jumpUri","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // The converted map and its parsed form are both passed to sysSchemeAction. The last
            // argument is "2" here and "3" in pushUri.
            JSONObject _JSONObject = JSONTools.toJSONObject(map);
            JSONObject data = HomeManager.getInstance().getParseUriJson(_JSONObject, getCurrentActivity());
            HomeManager.getInstance().sysSchemeAction(getCurrentActivity(), _JSONObject, data, false, null, "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void pushUri(ReadableMap map, ReadableMap targetMsg) {
        try{
            LogUtils.i("applog", "------pushUri,"+map.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "pushUri", "pushUri", new Object[]{map, targetMsg},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("pushUri","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {

            JSONObject _JSONObject = JSONTools.toJSONObject(map);
            // targetMsg is added to the request JSON before parsing, so getParseUriJson already
            // sees it.
            if(targetMsg != null) {
                try {
                    if (JSONTools.toJSONObject(targetMsg)!=null) {
                        _JSONObject.put("targetMsg", JSONTools.toJSONObject(targetMsg));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            JSONObject data = HomeManager.getInstance().getParseUriJson(_JSONObject, getCurrentActivity());
            HomeManager.getInstance().sysSchemeAction(getCurrentActivity(), _JSONObject, data, false, null, "3");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void navigateUri(ReadableMap map, ReadableMap targetMsg) {
        try{
            LogUtils.i("applog", "------navigateUri," + map.toString());
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "navigateUri", "navigateUri", new Object[]{map, targetMsg},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("navigateUri","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Unlike pushUri, the raw map is parsed first, and targetMsg is then copied into both
            // the parsed data and the request JSON.
            JSONObject data = JSONTools.toJSONObject(HomeManager.getInstance().getParseUriMap(getCurrentActivity(), map));
            JSONObject _map = JSONTools.toJSONObject(map);
            if(targetMsg != null) {
                try {
                    if (JSONTools.toJSONObject(targetMsg)!=null) {
                        data.put("targetMsg", JSONTools.toJSONObject(targetMsg));
                        _map.put("targetMsg", JSONTools.toJSONObject(targetMsg));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            NavigatorManager.getInstance().navActivity(getCurrentActivity(), _map, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void routeRoot() {
        try{
            LogUtils.i("applog", "------routeRoot,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "routeRoot", "routeRoot", new Object[]{},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("routeRoot","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Goes home with a null second argument and false.
            PhHome.gotoHome(getCurrentActivity(), null, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void routeRootWithOptions(ReadableMap options) {
        try{
            LogUtils.i("applog", "------routeRootWithOptions,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "routeRootWithOptions", "routeRootWithOptions", new Object[]{options},getName(),null);
            LoganManager.getInstance().resolveReactMethodExecute("routeRootWithOptions","");
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // options are only logged, so this behaves the same as routeRoot.
            PhHome.gotoHome(getCurrentActivity(), null, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for ACTION_CONTAINER_CLOSE on the current activity. On API 33 and above the receiver
     * is registered as not exported, below it requires the app's own signature permission, so
     * broadcasts from other apps are not delivered.
     */
    public void initReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_CONTAINER_CLOSE");
            loginCommandReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // onReceive acts only while loginPromise is set. The first element of the JSON
                    // array in the "closeParam" extra becomes the result, for example "[\"ok\"]"
                    // resolves "ok".
                    LogUtils.i("applog", "------intent.getAction()," + intent.getAction());
                    if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
                        try {
                            if (loginPromise != null) {
                                Bundle bundle = intent.getExtras();
                                Object message = null;
                                if(bundle != null) {
                                    try {
                                        if (bundle.containsKey("closeParam")) {
                                            String _Json = bundle.getString("closeParam");
                                            if (StringUtils.isNotEmpty(_Json)) {
                                                JSONArray array = new JSONArray(_Json);
                                                // An empty array "[]" makes get(0) throw. The catch
                                                // below leaves message null, and the promise then
                                                // resolves "null".
                                                message = array.get(0);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (message == null) {
                                    // Resolves the literal string "null" rather than a JavaScript
                                    // null whenever no usable message was found.
                                    loginPromise.resolve("null");
                                    try{
                                        LoganManager.getInstance().resolveReactMethodExecute(loginPromise.toString(),"null");
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    loginPromise.resolve(message);
                                    try{
                                        LoganManager.getInstance().resolveReactMethodExecute(loginPromise.toString(),message);
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                }
                                try {
                                    if (getCurrentActivity() != null && loginCommandReceiver!= null) {
                                        // Unregisters from the activity that is current now, which
                                        // may differ from the one the receiver was registered on.
                                        // A failure is caught and printed.
                                        getCurrentActivity().unregisterReceiver(loginCommandReceiver);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Cleared after resolving, so a repeated broadcast fails the check
                                // above and is ignored.
                                loginPromise = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // loginCommandReceiver was assigned just above, so this check effectively only skips
            // registration when there is no current activity.
            if( getCurrentActivity() != null && loginCommandReceiver != null){
                BaseActivityManager.registerAppReceiver(getCurrentActivity(), loginCommandReceiver, intentFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks HomeManager's common_qrjump request about the code qrc and always finishes through
     * qrjump. Any error falls back to qrc itself, and a success uses the returned target only when
     * result[0] is 0 and the target is non-empty.
     */
    public void common_qrjump(String token,final String qrc){
        HomeManager.getInstance().common_qrjump(getCurrentActivity(), token, qrc, new IHttpRep() {
            @Override
            public void onError(String[] strings) {
                LogUtils.i("applog", "------onError,common_qrjump,"+strings[1]);
                qrjump(qrc);
            }

            @Override
            public void onComplete(String jsonString) {
                LogUtils.i("applog", "------------onComplete,common_qrjump,"+jsonString);
                // result[0] is read as a status number and result[1] as the data to turn into
                // CommonQrjump. For example, {"0", data with target "x"} calls qrjump("x"), while
                // {"1", ...} calls qrjump(qrc).
                String[] result = HomeManager.getInstance().common_qrjumpJson(getCurrentActivity(), jsonString, 2);
                LogUtils.i("applog", "------------onComplete-2,common_qrjump,"+ Arrays.toString(result));
                if (Integer.valueOf(result[0]) == 0) {
                    CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(getCurrentActivity(), result[1]);
                    if (commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())) {
                        qrjump(commonQrjump.getTarget());
                    } else {
                        qrjump(qrc);
                    }
                } else {
                    qrjump(qrc);
                }
            }
        });
    }

    /**
     * Runs handleScanQR on the UI thread of the current activity. When there is no current
     * activity, the call throws and the error is dropped.
     */
    private void qrjump(String qrc){
        try{
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeManager.getInstance().handleScanQR(getCurrentActivity(), qrc);
                }
            });
        }catch (Throwable e){
            e.getMessage();
        }

    }

    /**
     * Handles only request code 1002 with RESULT_OK. The "result" extra is passed on as the code,
     * together with the logged-in user's token or "" when there is no user or the token is empty.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            if (requestCode == 1002 &&  resultCode== Activity.RESULT_OK) {
                UserLogin user = null;
                try{
                    try{
                        // A missing extras Bundle throws here and is caught by the inner catch, so
                        // nothing is looked up.
                        String result = intent.getExtras().getString("result");
                        user = LoginManager.getInstance().geUserLogin(getCurrentActivity());
                        if(user!=null && StringUtils.isNotEmpty(user.getToken())){
                            common_qrjump(user.getToken(),result);
                        }else{
                            common_qrjump("",result);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    };



}
