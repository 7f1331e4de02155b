/*
 * Hosts one React Native screen inside an Android activity. From the launch intent it takes a
 * deployment key, picks the shared ReactInstanceManager and a JS entry name for that key, and
 * mounts a ReactRootView into the activity_rn_common layout next to a native tab bar. Lifecycle
 * callbacks go to the instance manager and are also sent as device events (onWillAppear,
 * onDidAppear, onWillDisappear, pageEnd, onDidDisAppear), so the JS side can track when the screen
 * is visible. onNewIntent, onDirect and onNavigate send route data to JS in the same
 * env/index/props shape. Navigator bookkeeping runs through navPush on create and on each new
 * intent, and through a single navPop once the activity is finishing; on destroy, a status stored
 * for the instance manager decides whether its context is rebuilt or destroyed.
 */
package com.bellelor.android.superapp.reactnative.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.modules.appstate.AppStateModule;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.ScreenShotListener;
import com.belderia.android.json.JSONTools;
import com.bellelor.android.superapp.R;
import com.bellelor.android.superapp.interfaces.INavigator;
import com.bellelor.android.superapp.interfaces.ITabbarHandler;
import com.bellelor.android.superapp.reactnative.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.NavigatorDataManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.presenter.PhHomeTabbarPresenter;
import com.pelverix.android.phhome.view.PhHomeTabbarView;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.UpdateCheckManager;
import com.pelverix.codepush.model.UpdateObj;
import com.pelverix.debugrn.DebugRN;
import com.pelverix.x23lib.interfaces.IGlobalKV;

import org.json.JSONObject;

public class ReactBaseActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, OnImagePickerPermissionsCallback, INavigator, ITabbarHandler, IGlobalKV, PermissionAwareActivity {
    /**
     * Instance manager looked up from ReactNativeManager by deployment key rather than created
     * here. onDestroy either rebuilds its context in the background or destroys it, depending on
     * the stored status.
     */
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Created in onCreate and placed inside base_layout. onDestroy unmounts it and sets it to
     * null, and onResume finishes the activity if it is null.
     */
    private ReactRootView mReactRootView;
    /**
     * Read only in onDestroy, where a true value sends pageEnd and onDidDisAppear before
     * onHostDestroy. Nothing in this class sets it to false.
     */
    private boolean resetPageOnDestory = true;
    /**
     * Set true in onCreate and false at the start of onDestroy. onPause forwards the pause to
     * AppStateModule only while it is true, and the exposure handler checks it before reporting.
     */
    public boolean isActive = false;
    /**
     * Taken from the "deploymentKey" intent extra. It keys the instance manager, the info JSON,
     * the update check, the ad-id clearing and the destroy handling.
     */
    public String mDeploymentKey = "";
    /**
     * Code resolved from the deployment key through Codepush in onCreate. It is used for the
     * developer-support checks and for exposure reporting, and is held apart from appId, which
     * navPush fills on its own.
     */
    private String mAppId = "";
    /**
     * Time of the last layout change that scheduled an exposure report. Any further layout change
     * within 200 ms of it schedules nothing.
     */
    private long viewOnDrawTime = 0;

    ScreenShotListener screenShotListener;
    /**
     * Reference to this activity, used inside anonymous callbacks and manager calls. onDestroy
     * sets it to null at the end.
     */
    ReactBaseActivity reactActivity;
    /**
     * Navigator key for this screen. It stays empty until the first navPush resolves it, and that
     * emptiness is how navPush tells the first push apart from later ones.
     */
    private String appId;
    /**
     * Makes onPauseFinishing act only once, since both onPause and onDestroy call it.
     */
    boolean isPauseFinishing = false;
    /**
     * The first onResume comes right after onCreate, which has already called onHostResume. So
     * only later resumes call onHostResume on AppStateModule.
     */
    boolean isFirstResume = true;
    /**
     * Listens for ACTION_JPUSH_RN. It is registered in initReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver mCommandReceiver;
    /**
     * Drives the tabbarView from the layout. It is built only after the activity_rn_common layout
     * is set, so findViewById can find that view.
     */
    PhHomeTabbarPresenter phHomeTabbarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            LogUtils.i("applog","------ReactBaseActivity,onCreate");
            super.onCreate(savedInstanceState);
            isActive = true;
            reactActivity = ReactBaseActivity.this;
            mReactRootView = new ReactRootView(this);
            Bundle bundle = new Bundle();
            JSONObject jsonPara = null;
            try{
                // Both extras are needed. A missing extras bundle or bad JSON falls into the catch
                // below, which leaves jsonPara null and possibly the manager unset; the check
                // before startReactApplication then finishes the activity.
                String jsonParaString = getIntent().getExtras().getString("jsonPara");
                jsonPara = new JSONObject(jsonParaString);
                mDeploymentKey = getIntent().getExtras().getString("deploymentKey");
                mAppId = Codepush.getCodeByDeploymentKey(reactActivity,mDeploymentKey);
                mReactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManager(mDeploymentKey);
                // Stores an owner mapping from the manager's toString to this activity's toString.
                ReactNativeManager.getInstance().saveActivityReactInstanceManager(mReactInstanceManager.toString(),reactActivity.toString());
                String routeStr = HomeManager.getInstance().getRNIndex(jsonPara);
                bundle.putString("env", ServiceConfig.getRNEnv());
                bundle.putString("index",routeStr);
                // Here the props go in as a JSON string, while onNewIntent, onDirect and
                // onNavigate nest the JSON object itself.
                bundle.putString("props", HomeManager.getInstance().getRNProps(jsonPara).toString());
                LogUtils.i("applog","------js_initialProps," + bundle.toString());
                // Registers the route with the navigator before the React app starts.
                navPush(routeStr,jsonPara);
            }catch (Exception e){
                e.printStackTrace();
            }

            String rnName = "";
            // The "entry" key of the deployment's info JSON names the JS component to run. If the
            // key is absent, rnName stays empty and the activity finishes below.
            JSONObject infoJson = ReactNativeManager.getInstance().getInfoJson(reactActivity,mDeploymentKey);
            if (JSONUtils.isJsonHasKey(infoJson,"entry")){
                rnName = infoJson.getString("entry");
            }
            // In developer-support mode, DebugRN can override the entry: objects[0] is a boolean
            // saying whether a bundle exists, and objects[1] is that bundle's entry name.
            if (HomeManager.getInstance().isUseDeveloperSupport(reactActivity,mAppId)){
                Object[] objects = DebugRN.getBundleProps(reactActivity,mAppId);
                boolean isHaveBundle = (boolean)objects[0];
                if (isHaveBundle){
                    rnName = (String)objects[1];
                }
            }

            // Any missing piece ends the activity before startReactApplication is reached.
            if (mReactRootView ==null || mReactInstanceManager == null || StringUtils.isEmpty(rnName)){
                refreshActivity();
                return;
            }

            mReactRootView.startReactApplication(mReactInstanceManager,rnName, bundle);
            if (mReactRootView!=null){
                // Android throws when adding a view that already has a parent, so the root view is
                // first detached from any parent it has.
                ViewGroup viewGroup = (ViewGroup)mReactRootView.getParent();
                LogUtils.i("applog","------parent," + viewGroup);
                if (viewGroup!=null){
                    viewGroup.removeView(mReactRootView);
                }
            }
            mReactRootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The theme is applied before the setContentView calls so the new content uses it.
            if(Build.VERSION.SDK_INT >= 13){
                setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
            }
            setContentView(mReactRootView);

            // Replacing the content detaches the root view from the content frame it was given
            // just above. Without that, addView into base_layout would find the view already has a
            // parent.
            setContentView(R.layout.activity_rn_common);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.base_layout);
            relativeLayout.addView(mReactRootView);

            try{
                // Clears the ad ids and ad click ids recorded for this deployment before this
                // screen reports any exposure.
                LoganManager.getInstance().clearReactAdIds(mDeploymentKey);
                LoganManager.getInstance().clearReactAdClickIds(mDeploymentKey);
                mReactRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Throttled trigger for exposure reports. A layout change at 1000 ms
                        // schedules message 0 for 4000 ms. A change at 1150 ms is ignored because
                        // the gap is only 150 ms, while one at 1300 ms schedules another. Message
                        // 0 is never removed, so several reports can be pending at once.
                        if (System.currentTimeMillis() - viewOnDrawTime > 200) {
                            viewOnDrawTime = System.currentTimeMillis();
                            react_handler.sendEmptyMessageDelayed(0, 3000);
                        }
                    }
                });
                mReactRootView.getViewTreeObserver().addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                // Debounce: each scroll cancels the pending message 1 and posts it
                                // again, so exposure is reported once, 500 ms after scrolling
                                // stops.
                                react_handler.removeMessages(1);
                                react_handler.sendEmptyMessageDelayed(1,500);
                            }
                        });
            }catch (Throwable e){
                e.printStackTrace();
            }

            try{
                phHomeTabbarPresenter = new PhHomeTabbarPresenter(reactActivity,
                        (PhHomeTabbarView)findViewById(R.id.tabbarView));
                // getTabbarParam returns an array read by refreshTabBar and tabTabBar: [1] is the
                // show flag and [2] the tab index. jsonPara is still null here if the intent
                // parsing failed.
                Object [] objects = HomeManager.getInstance().getTabbarParam(jsonPara);
                refreshTabBar(objects);
            }catch (Throwable e){
                e.printStackTrace();
            }

            try{
                // The React context may not exist yet on first load, and in that case no handler
                // is set. Once set, any native module exception finishes the activity.
                if (mReactInstanceManager!=null && mReactInstanceManager.getCurrentReactContext()!=null){
                    LogUtils.i("applog","------getCurrentReactContext,");
                    mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                        @Override
                        public void handleException(Exception e) {
                            e.printStackTrace();
                            LogUtils.i("applog","------mReactInstanceManager.getCurrentReactContext().setNativeModuleCallExceptionHandler,");
                            refreshActivity();
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Makes this activity the host and the back-button handler, so back presses that JS
            // does not handle come back through invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);

            try{
                // A detected screenshot becomes a screenOnShot event. Listening starts in onStart
                // and stops in onStop.
                screenShotListener = ScreenShotListener.newInstance(this);
                screenShotListener.setListener(new ScreenShotListener.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        LogUtils.i("applog","------screenOnShot");
                        sendScreenshotMessage();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            initReceiver();

            // Delivers any push message that was stored before this activity registered its
            // receiver.
            jpushToRN();

        }catch (Exception e){
            e.printStackTrace();
        }

        // Sits outside the main try, so the update check runs even if setup threw, as long as the
        // deployment key was read. Keys that UpdateCheckManager marks as manual get no automatic
        // check.
        try{
            if (StringUtils.isNotEmpty(mDeploymentKey)){
                if (!UpdateCheckManager.getInstance().isManualLabel(mDeploymentKey)){
                    UpdateObj updateObj = new UpdateObj(mDeploymentKey);
                    Codepush.initUpdateCheck(reactActivity,updateObj,false);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
    /**
     * Sends screenOnShot with no payload. If no React context exists, getJSModule is called on
     * null and the exception is logged.
     */
    public void sendScreenshotMessage(){
        try{
            if (mReactInstanceManager!=null){
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("screenOnShot", null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only finishes this activity; nothing here starts a replacement.
     */
    public void refreshActivity(){
        this.finish();
    }
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        try{
            super.onPause();
            LogUtils.i("applog","------ReactBaseActivity,onPause");
            HomeManager.getInstance().setBackgroundTime(reactActivity);
            if (mReactInstanceManager!=null&&isActive){
                if (mReactInstanceManager.getCurrentReactContext()!=null&&mReactInstanceManager.getCurrentReactContext().hasCurrentActivity()){
                    try{
                        mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostPause();
                        LogUtils.i("applog","------ReactBaseActivity,onPause2");
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        // When this branch is skipped, onDestroy still calls onPauseFinishing, so
                        // the pop is not lost.
                        if (reactActivity.isFinishing()){
                            onPauseFinishing();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves status 1 for this manager, which onDestroy reads to rebuild rather than destroy, then
     * removes this screen from the navigator. It throws inside the try if the manager is null, and
     * isPauseFinishing is already true by then.
     */
    private void onPauseFinishing(){
        try{
            if (!isPauseFinishing){
                isPauseFinishing = true;
                // status 1: instance was released while the activity was finishing
                ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(),1);
                navPop();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("applog","------ReactBaseActivity,onStart");
        try{
            if (screenShotListener!=null){
                screenShotListener.startListen();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if (mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null){
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillAppear", null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("applog","------ReactBaseActivity,onStop");
        try{
            if (screenShotListener!=null){
                screenShotListener.stopListen();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if (mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null){
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onWillDisappear", null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.i("applog","------ReactBaseActivity,onNewIntent,");
        super.onNewIntent(intent);
        // Without setIntent, getIntent below would still return the launch intent rather than this
        // one.
        setIntent(intent);
        JSONObject jsonPara = null ;
        try {
            if (getIntent()!=null &&getIntent().getStringExtra("navType")!=null && getIntent().getStringExtra("navType").equals("1")){
                NavigatorManager.getInstance().navActivity(reactActivity);
                return;
            }
            String jsonParaString = getIntent().getExtras().getString("jsonPara");
            jsonPara = new JSONObject(jsonParaString);
            JSONObject jsonObject = new JSONObject();
            String routeStr = HomeManager.getInstance().getRNIndex(jsonPara);
            try{
                jsonObject.put("env", ServiceConfig.getRNEnv());
                jsonObject.put("index",routeStr);
                // props is stored as the JSON object here, not as the string used for the initial
                // props.
                jsonObject.put("props", HomeManager.getInstance().getRNProps(jsonPara));
                LogUtils.i("applog","------js_initialProps,onNewIntent," + jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                navPush(routeStr,jsonPara);
            }catch (Throwable e){
                e.printStackTrace();
            }

            try{
                if (mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null){
                    if (getIntent()!=null &&getIntent().getStringExtra("navType")!=null && getIntent().getStringExtra("navType").equals("3")){
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onPush", JSONTools.getWritableMap(jsonObject));
                        // targetMsg goes out as its own event and is then passed to
                        // NavigatorDataManager.removeTargetMsg.
                        if (JSONUtils.isJsonHasKey(jsonPara,"targetMsg")){
                            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("onTargetMsg", JSONTools.getWritableMap(jsonPara.getJSONObject("targetMsg")));
                            NavigatorDataManager.getInstance().removeTargetMsg(jsonPara);
                        }
                        LogUtils.i("applog","------onPush,baseActivity," + jsonObject.toString());
                    }else if (getIntent()!=null &&getIntent().getStringExtra("navType")!=null && getIntent().getStringExtra("navType").equals("2")){
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onRestart", JSONTools.getWritableMap(jsonObject));
                        LogUtils.i("applog","------onRestart,baseActivity," + jsonObject.toString());
                    } else if (getIntent()!=null &&getIntent().getStringExtra("navType")!=null && getIntent().getStringExtra("navType").equals("5")){
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("onNavigate", JSONTools.getWritableMap(jsonObject));
                        if (JSONUtils.isJsonHasKey(jsonPara,"targetMsg")){
                            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("onTargetMsg", JSONTools.getWritableMap(jsonPara.getJSONObject("targetMsg")));
                            NavigatorDataManager.getInstance().removeTargetMsg(jsonPara);
                        }
                        LogUtils.i("applog","------onNavigate,baseActivity," + jsonObject.toString());

                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
            // A missing extra or bad JSON returns here, so the tab bar is left as it was.
            return;
        }

        try{
            Object [] objects = HomeManager.getInstance().getTabbarParam(jsonPara);
            // tabTabBar can only show the bar. A new intent whose show flag is false leaves the
            // bar as it was, unlike refreshTabBar in onCreate, which hides it.
            tabTabBar(objects);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try{
            super.onResume();
            LogUtils.i("applog","------ReactBaseActivity,onResume");
            if (mReactRootView ==null ){
                refreshActivity();
                return;
            }
            if (mReactInstanceManager==null ){
                refreshActivity();
                return;
            }
            if (mReactInstanceManager!=null){
                mReactInstanceManager.onHostResume(this, this);
            }
            try{
                if (!isFirstResume){
                    mReactInstanceManager.getCurrentReactContext().getNativeModule(AppStateModule.class).onHostResume();
                    LogUtils.i("applog","------ReactBaseActivity,onResume2");
                }
                isFirstResume = false;
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Pairs with setBackgroundTime in onPause: checkReStart runs first, then the saved
            // time is cleared.
            HomeManager.getInstance().checkReStart(reactActivity);
            HomeManager.getInstance().cleanBackgroundTime(reactActivity);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Written on every resume, so CommonManager.rnAppId holds the code of whichever React
            // screen resumed last.
            CommonManager.getInstance().rnAppId =  Codepush.getCodeByDeploymentKey(reactActivity,mDeploymentKey);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if (mReactInstanceManager!=null&&mReactInstanceManager.getCurrentReactContext()!=null){
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidAppear", null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Only in developer-support mode for this app code is the debug server host checked.
            if (HomeManager.getInstance().isUseDeveloperSupport(reactActivity,mAppId)){
                DebugRN.checkDebugServerHost(reactActivity,mAppId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registered through BaseActivityManager and removed with unregisterReceiver in onDestroy.
     * Each ACTION_JPUSH_RN broadcast runs jpushToRN.
     */
    public void initReceiver(){
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("ACTION_JPUSH_RN");
        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    String action = intent.getAction();
                    if (action.equals("ACTION_JPUSH_RN")){
                        jpushToRN();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        BaseActivityManager.registerAppReceiver(this, mCommandReceiver, myFilter);
    }

    /**
     * Reads the push message held in CommonManager and sends it to JS as NEW_PUSH_ARRIVED, unless
     * its "content" string parses to JSON that has a traceTime key. It is then cleared either way.
     * If "content" is missing or not JSON, the catch skips the clearing and the message stays for
     * the next call.
     */
    public void jpushToRN(){
        try{
            JSONObject jsonObject = CommonManager.getInstance().vpayPushMsg;
            LogUtils.i("applog","------jpushToRN," + jsonObject);
            if (jsonObject!=null){
                String extra = jsonObject.getString("content");
                JSONObject extraObj = new JSONObject(extra);

                if(!JSONUtils.isJsonHasKey(extraObj,"traceTime")) {
                    ReactNativeManager.getInstance().sendMessageToRN(mReactInstanceManager,"NEW_PUSH_ARRIVED", JSONTools.getWritableMap(jsonObject));
                }
            }
            CommonManager.getInstance().vpayPushMsg = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try{
            super.onSaveInstanceState(outState);
            LogUtils.i("applog","------ReactBaseActivity,onSaveInstanceState");
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(outState);
            int sizeInBytes = parcel.dataSize();
            LogUtils.i("applog","------sizeInBytes," + sizeInBytes);
            parcel.recycle();
            // drop oversized saved state
            if (sizeInBytes>500000){
                outState.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try{
            isActive = false;
            super.onDestroy();
            LogUtils.i("applog","------ReactBaseActivity,onDestroy");
            try{
                // Covers the case where onPause did not reach its finishing branch. The
                // isPauseFinishing flag stops a second pop.
                onPauseFinishing() ;
                HomeManager.getInstance().cleanBackgroundTime(reactActivity.getApplicationContext());
                ReactNativeManager.getInstance().onActivityDestroy(reactActivity.getApplicationContext(),mDeploymentKey);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (mCommandReceiver!=null){
                unregisterReceiver(mCommandReceiver);
            }

            try {
                // The React app is unmounted before the view is removed from its parent and the
                // reference dropped.
                if (mReactRootView != null) {
                    mReactRootView.unmountReactApplication();
                    ViewGroup viewGroup = ((ViewGroup) mReactRootView.getParent());
                    if (viewGroup!=null){
                        viewGroup.removeView(mReactRootView);
                    }
                    mReactRootView = null;

                }
                if (mReactInstanceManager!=null){
                    // Sent before onHostDestroy while the context still exists, so JS gets pageEnd
                    // and onDidDisAppear during teardown.
                    if (mReactInstanceManager.getCurrentReactContext()!=null&&resetPageOnDestory){
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("pageEnd", null);
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onDidDisAppear", null);
                    }
                    mReactInstanceManager.onHostDestroy(this);
                }

            }catch (Throwable e){
                e.printStackTrace();
            }

            // status 1: rebuild the context in background (2 while rebuilding, 0 when done); otherwise destroy it
            try {
                if (ReactNativeManager.getInstance().getReactInstanceManagerStatus(mReactInstanceManager.toString()) == 1){
                    ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(),2);
                    mReactInstanceManager.recreateReactContextInBackground();
                    ReactNativeManager.getInstance().saveReactInstanceManagerStatus(mReactInstanceManager.toString(),0);
                }else{
                    mReactInstanceManager.destroy();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            reactActivity = null;
            // Announces that this container closed, to any receiver listening for
            // ACTION_CONTAINER_CLOSE.
            sendBroadcast(new Intent("ACTION_CONTAINER_CLOSE"));

        }catch (Throwable e){
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        try{
            if (mReactInstanceManager != null) {
                mReactInstanceManager.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.i("applog","------onActivityResult,requestCode," + requestCode);
        // request codes handled by the React Native modules
        if (requestCode == 3000 ||
                requestCode == 13001 ||
                requestCode == 13002 ||
                requestCode == 14001 ||
                requestCode == 14002 ||
                requestCode == 3002 ||
                requestCode == 3003 ||
                requestCode == 3004 ||
                requestCode == 3001 ||
                requestCode == 3005 ||
                requestCode == 3006 ||
                requestCode == 3007 ||
                requestCode == 10 ||
                requestCode == 1001 ||
                requestCode == 1002) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // listener holds only the one from the latest requestPermissions call. It is called first,
        // and then the base class handles the result too.
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private PermissionListener listener;

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.listener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * The first call, with appId empty, resolves appId and clears the navigator entry for it with
     * onActivityDestroy(appId, null). It then removes targetMsg from the caller's JSON object
     * itself and registers through onActivityCreate. Later calls only report onActivityNewIntent.
     */
    private void navPush(String path,JSONObject jsonObject){
        try {
            if (StringUtils.isNotEmpty(appId)){
                NavigatorManager.getInstance().onActivityNewIntent(appId, "t1", path, jsonObject);
            }else{
                appId = Codepush.getCodeByDeploymentKey(reactActivity,mDeploymentKey);
                NavigatorManager.getInstance().onActivityDestroy(appId,null);
                if (jsonObject!=null && JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
                    jsonObject.remove("targetMsg");
                }
                NavigatorManager.getInstance().onActivityCreate(reactActivity,appId, "t1", path, jsonObject);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Removes this activity's entry for appId. If navPush never set appId, it passes null.
     */
    private void navPop(){
        NavigatorManager.getInstance().onActivityDestroy(appId,reactActivity);
    }


    /**
     * Both messages call the same exposure report: 0 comes from throttled layout changes and 1
     * from debounced scrolling. Reports go out only while the activity is active and not
     * finishing.
     */
    private Handler react_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try{
                        if (isActive && !reactActivity.isFinishing()){
                            LoganManager.getInstance().exposureViewData(reactActivity,mReactRootView,mAppId);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try{
                        if (isActive && !reactActivity.isFinishing()){
                            LoganManager.getInstance().exposureViewData(reactActivity,mReactRootView,mAppId);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDirect(JSONObject jsonObject) {
        try{
            if (mReactInstanceManager!=null && mReactInstanceManager.getCurrentReactContext()!=null){
                JSONObject jsonObject1 = new JSONObject();
                String routeStr = HomeManager.getInstance().getRNIndex(jsonObject);
                jsonObject1.put("env", ServiceConfig.getRNEnv());
                jsonObject1.put("index",routeStr);
                jsonObject1.put("props", HomeManager.getInstance().getRNProps(jsonObject));
                LogUtils.i("applog","------onDirect,baseActivity," + jsonObject1.toString());
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onRedirect", JSONTools.getWritableMap(jsonObject1));
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public void onNavigate(JSONObject jsonObject) {
        try{
            if (mReactInstanceManager!=null && mReactInstanceManager.getCurrentReactContext()!=null){
                JSONObject onNavigateObj = new JSONObject();
                String routeStr = HomeManager.getInstance().getRNIndex(jsonObject);
                onNavigateObj.put("env", ServiceConfig.getRNEnv());
                onNavigateObj.put("index",routeStr);
                onNavigateObj.put("props", HomeManager.getInstance().getRNProps(jsonObject));
                LogUtils.i("applog","------onNavigate,baseActivity," + onNavigateObj.toString());
                mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onNavigate", JSONTools.getWritableMap(onNavigateObj));

                if (jsonObject!=null && JSONUtils.isJsonHasKey(jsonObject,"targetMsg")){
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onTargetMsg", JSONTools.getWritableMap(jsonObject.getJSONObject("targetMsg")));
                    NavigatorDataManager.getInstance().removeTargetMsg(jsonObject);
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * [1] picks the case: true shows the bar through tabTabBar, and false hides it with no
     * animation. A null array or a wrong element type throws inside the try and is logged.
     */
    public void refreshTabBar(Object [] objects){
        try{
            boolean showTabBar = (boolean)objects[1];
            if(showTabBar){
                tabTabBar(objects);
            }else{
                phHomeTabbarPresenter.setShowTabBarNoAnimation(false);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the bar at tab index [2] only when [1] is true. It never hides the bar.
     */
    public void tabTabBar(Object [] objects){
        try{
            if((Boolean)objects[1]){
                show((int)objects[2]);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void show(final int index) {
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        phHomeTabbarPresenter.setShowTabBarNoAnimation(true);
                        if (index>=0){
                            phHomeTabbarPresenter.setImageUrl(index);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void hide(int index) {
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        phHomeTabbarPresenter.setShowTabBar(false);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Starts empty, and nothing in this class adds keys. getGlobalJson hands out the object
     * itself, so callers can change it.
     */
    private JSONObject kvJson = new JSONObject();
    @Override
    public JSONObject getGlobalKV() {
        try{
            return new JSONObject(kvJson.toString());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new JSONObject();
    }

    @Override
    public JSONObject getGlobalJson() {
        return kvJson;
    }

    @Override
    public JSONObject getRNBundleForX23(Context context, String deploymentKey) {
        return ReactNativeManager.getInstance().getRNBundleForX23(context,deploymentKey);
    }
}
