/*
 * Hosts a web page in a Cordova-backed WebView, with a title bar and a tab bar that intent extras
 * and page script can switch on or off. onCreate inflates the layout and calls initView, then
 * initData. initData reads the extras, registers the page with NavigatorManager, builds the
 * SystemWebViewEngine that makeWebView wraps, configures the WebView, exposes JavascriptObject to
 * pages as "titlebar" and loads the URL. SmartWebViewClient serves the SUPER_APP_FILE markers from
 * assets or disk, decides which navigations stay in the WebView and swaps in an error page on
 * network failures. The client callbacks and the readyState bridge share loganCache, where each
 * URL's five-slot record gates which X23Lib performance stages are still to be written.
 */
package com.bellelor.android.superapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.belderia.android.lang.DeviceTools;
import com.tendcloud.talkingdatahtml.TalkingDataHTML;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.services.NavigatorManager;
import com.bellelor.android.superapp.utils.Utils;
import com.bellelor.android.superapp.vo.CommonQrjump;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.presenter.PhHomeTabbarPresenter;
import com.pelverix.android.phhome.view.PhHomeTabbarView;
import com.pelverix.cordova.LoganCordovaManager;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.SourceType;
import com.pelverix.x23lib.model.X23Type;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

/**
 * Lifecycle callbacks keep CommonManager.sysContainerActivity, the HomeManager background time and
 * the wake lock in step with this screen being in front.
 */
public class NewSysContainerActivity extends SysContainerBaseActivity {

    /**
     * Set to true in onCreate and back to false in onDestroy.
     */
    public boolean isActive = false;//前景应用
    SystemWebView systemWebView;

    RelativeLayout common_rl_titlebar;

    TextView sys_container_tv1;


    /**
     * Reference to this activity, assigned in initData. The UI-thread helpers below dereference
     * it, so they must not be called before initData has run.
     */
    NewSysContainerActivity sysContainerActivity;

    CommonSelectDialog commonSelectDialog;//提示 dialog

    PhHomeTabbarPresenter phHomeTabbarPresenter;


    private String tag = "NewSysContainerActivity";
    boolean isShowTitle;
    private boolean isShowTabbar;
    /**
     * -1 means no tab index was passed. initData only reads isShowTabbar from the extras when an
     * index was given.
     */
    int tabbarIndex = -1;

    /**
     * Maps a page URL to five slots. Slot 0 holds the session id made in onPageStarted. Slots 1 to
     * 4 hold "1", "2", "3" or "4" once that stage has been handled, and slot 2 holding "2" marks a
     * load error. A null slot means the stage is still pending.
     */
    private HashMap<String, String[]> loganCache = new HashMap<>();


    /**
     * Stays empty unless the "url" extra is present. navPush records this value and initApp loads
     * it.
     */
    String url = "";

    SystemWebViewEngine systemWebViewEngine;

    /**
     * Returns a Cordova web view around systemWebViewEngine, which is only assigned in initData,
     * so a call before that wraps a null engine.
     */
    @Override
    protected CordovaWebView makeWebView() {
        LogUtils.i("applog","------systemWebView.getSettings(),1," + systemWebView.getSettings());
        return new CordovaWebViewImpl(systemWebViewEngine);
    }


    private PowerManager.WakeLock wakeLock = null;


    /**
     * The whole setup runs inside one try, so any exception is only printed and the activity stays
     * open with whatever setup had finished. The defaults are set before initData so that extras
     * can override them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The layout must be set before initView, because findViewById only finds views once
            // the content view is in place.
            setContentView(R.layout.activity_sye);
            StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.home_tabbar_bg));
            LogUtils.i("applog","------NewSysContainerActivity,");
            isActive = true;
            isShowTitle = true;
            isShowTabbar = false;
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        String title = "详情";
        int type = 0;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    if (extras.containsKey("url")) {
                        url = extras.getString("url");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (extras != null && extras.containsKey("isShowTitle")) {
                    isShowTitle = extras.getBoolean("isShowTitle");
                }
                LogUtils.i("applog","------isShowTitle,"+ isShowTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extras != null && extras.containsKey("title")) {
                    title = extras.getString("title");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extras != null && extras.containsKey("type")) {
                    type = extras.getInt("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extras != null && extras.containsKey("tabbarIndex")) {
                    tabbarIndex = extras.getInt("tabbarIndex");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (extras != null && extras.containsKey("isShowTabbar") && tabbarIndex!=-1) {
                    isShowTabbar = extras.getBoolean("isShowTabbar");
                }
                LogUtils.i("applog","------isShowTabbar,"+ isShowTabbar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the extras are read, so the navigator params carry the real URL.
        navPush();
        // For type 0, the default, any earlier container held by CommonManager is finished before
        // this one takes its place. A non-zero type leaves the earlier container open underneath.
        if(type == 0){
            LogUtils.i("applog","------type,"+ type);
            if (CommonManager.getInstance().sysContainerActivity != null && !CommonManager.getInstance().sysContainerActivity.isFinishing()) {
                CommonManager.getInstance().sysContainerActivity.finish();
            }
        }
        CommonManager.getInstance().sysContainerActivity = this;
        sysContainerActivity = this;
        initHomeTabbar();
        // The engine is built before makeWebView can wrap it, and the client is attached to the
        // same engine.
        systemWebViewEngine = new SystemWebViewEngine(systemWebView);
        systemWebView.setWebViewClient(new SmartWebViewClient(systemWebViewEngine));
        LogUtils.i("applog","------systemWebView.getSettings(),3,"+ systemWebView.getSettings());
        systemWebView.getSettings().setJavaScriptEnabled(true);
        systemWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        systemWebView.getSettings().setLoadWithOverviewMode(true);
        systemWebView.getSettings().setUseWideViewPort(true);
        systemWebView.getSettings().setDomStorageEnabled(true);
        systemWebView.getSettings().setGeolocationEnabled(true);
        systemWebView.getSettings().setAllowFileAccess(true);
        systemWebView.getSettings().setLoadsImagesAutomatically(true);
        systemWebView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            systemWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // LOAD_NO_CACHE makes every load go to the network, which is why the network error codes
        // in onReceivedError apply to every page.
        systemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            systemWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        try {
            // Appends two version tags to the default user agent. If reading the version throws,
            // the user agent is left unchanged.
            systemWebView.getSettings().setUserAgentString(systemWebView.getSettings().getUserAgentString() + " Android PHSuperApp v" + DeviceTools.getVersionName(sysContainerActivity) + " : / PH_APP/" + DeviceTools.getVersionName(sysContainerActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemWebView.requestFocus();
        systemWebView.requestFocusFromTouch();
        // Registered before initApp loads the page, so page script and the listener injected in
        // onPageStarted can reach window.titlebar.
        systemWebView.addJavascriptInterface(new JavascriptObject(), "titlebar");
        initApp(isShowTitle,title,url);
    }

    /**
     * The close button finishes the activity straight away. onDestroy then does the navigator pop
     * and sends the close broadcast.
     */
    private void initView() {
        systemWebView = findViewById(R.id.sysWV);
        common_rl_titlebar = findViewById(R.id.common_rl_titlebar);

        findViewById(R.id.sys_container_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sys_container_tv1 = findViewById(R.id.sys_container_tv1);

        // Created here because initHomeTabbar, which runs later from initData, needs the
        // presenter.
        phHomeTabbarPresenter = new PhHomeTabbarPresenter(this, (PhHomeTabbarView) findViewById(R.id.phHomeTabbar));
    }







    //设置标题
    @Override
    public boolean setTitle(final String title){
        // Posted to the UI thread because callers such as the JS bridge and shouldInterceptRequest
        // run on other threads. It returns true before the text actually changes. A blank title is
        // ignored and the previous text stays.
        sysContainerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Utils.isStringNotBlank(title)){
                    sys_container_tv1.setText(title);
                }
            }
        });
        return true;
    }
    //设置是否显示标题
    @Override
    public boolean setShowTitle(final boolean isShow){
        sysContainerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShow){
                    common_rl_titlebar.setVisibility(View.VISIBLE);
                }else{
                    // GONE frees the title bar's space so the WebView can use it, unlike
                    // INVISIBLE.
                    common_rl_titlebar.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    //设置tabbar
    @Override
    public boolean setAppTabbar(final boolean isShowTabbar){
        sysContainerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(isShowTabbar){
                        phHomeTabbarPresenter.setShowTabBar(true);
                    }else{
                        phHomeTabbarPresenter.setShowTabBar(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }


    /**
     * Applies the title settings, then records the start URL in LoganCordovaManager before loading
     * it. shouldOverrideUrlLoading overwrites that value on each later navigation.
     */
    private void initApp(boolean isShowTitle, String title, String url) {
        setShowTitle(isShowTitle);
        if(Utils.isStringNotBlank(title)){
            setTitle(title);
        }
        LoganCordovaManager.getInstance().cordovaUrl = url;
        loadUrl(url);
    }

    //设置屏幕常亮
    @Override
    public void acquireWakeLock(){
        // Sets both the window keep-screen-on flag and a dim wake lock. The null check stops
        // repeated calls from creating a second lock.
        sysContainerActivity.runOnUiThread(new  Runnable() {
            @Override
            public void  run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(wakeLock == null) {
                    PowerManager pm = (PowerManager) sysContainerActivity.getSystemService(POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
                    wakeLock.acquire();
                }
            }
        });
    }
    //释放屏幕常亮
    @Override
    public void releaseWakeLock(){
        // Clears the flag and releases the lock, then nulls the field so the next acquire creates
        // a fresh one. onPause calls this, so the screen lock ends when the page leaves the
        // foreground.
        sysContainerActivity.runOnUiThread(new  Runnable() {
            @Override
            public void  run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if(wakeLock!=null&&wakeLock.isHeld()){
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        });
    }
    //获取屏幕亮度
    @Override
    public int getScreenBrightness(){
        return Utils.getScreenBrightness(sysContainerActivity);
    }
    //设置屏幕亮度
    @Override
    public boolean setScreenBrightness(final float value){
        sysContainerActivity.runOnUiThread(new  Runnable() {
            @Override
            public void  run() {
                Utils.setScreenBrightness(sysContainerActivity,value);
            }
        });
        return true;
    }


    /**
     * Picks the tab highlight only when an index was passed. The bar is shown without animation at
     * start, and otherwise hidden with the normal setter.
     */
    private void initHomeTabbar(){
        try {
            if(tabbarIndex != -1){
                phHomeTabbarPresenter.setImageUrl(tabbarIndex);
            }
            if(isShowTabbar){
                phHomeTabbarPresenter.setShowTabBarNoAnimation(true);
            }else{
                phHomeTabbarPresenter.setShowTabBar(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.i("applog","------NewSysContainerActivity,onNewIntent,");
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. Its url and title are not re-read, so
        // the loaded page stays as it was.
        setIntent(intent);
        try{
            if(getIntent() != null && getIntent().getStringExtra("navType") != null && getIntent().getStringExtra("navType").equals("1")){
                NavigatorManager.getInstance().navActivity(sysContainerActivity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Pops the navigator entry that navPush registered with the same appId.
            navPop();
            try {
                HomeManager.getInstance().cleanBackgroundTime(sysContainerActivity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(systemWebView != null){
                systemWebView.destroy();
            }
            isActive = false;
            // The reference is cleared only if it still points here. A newer type-0 container may
            // already have replaced it, and that one must stay registered.
            if (CommonManager.getInstance().sysContainerActivity == sysContainerActivity) {
                CommonManager.getInstance().sysContainerActivity = null;
            }
            Intent intent = new Intent("ACTION_CONTAINER_CLOSE");
            // closeParam comes from the base class, and the broadcast carries it only when it has
            // been set.
            if (closeParam != null) {
                intent.putExtra("closeParam", closeParam);
            }
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Claims the shared container slot again, because another container may have taken it
            // while this one was paused.
            CommonManager.getInstance().sysContainerActivity = sysContainerActivity;
            // checkReStart runs while the background time stored in onPause is still present, and
            // only afterwards is that time cleared.
            HomeManager.getInstance().checkReStart(sysContainerActivity);
            HomeManager.getInstance().cleanBackgroundTime(sysContainerActivity);
            TalkingDataHTML.getInstance().attachLastPageStartEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            releaseWakeLock();
            HomeManager.getInstance().setBackgroundTime(sysContainerActivity);
            TalkingDataHTML.getInstance().attachLastPageEndEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not step through web history. It pops the activity stack down to this
        // container, finishes it and suppresses the exit animation.
        BaseActivityManager.getInstance().popAllActivityUntilOne(sysContainerActivity);
        finish();
        overridePendingTransition(0, 0);
    }


   boolean isGoBack = false;
   private long resumeTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up event of the back key set these fields.
        // shouldOverrideUrlLoading reads them to skip the third-party prompt for navigations
        // caused by going back.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            isGoBack = true;
            resumeTime = System.currentTimeMillis();
        }
        return super.dispatchKeyEvent(event);
    }


    //启动第三页面提示框
    private void openCommonSelectDialog(final Activity context,final String rst) {
        try {
            if (commonSelectDialog != null) {
                commonSelectDialog.stop();
            }
            commonSelectDialog = CommonSelectDialog.show(context, false, "温馨提示", (HomeManager.getInstance().getWhiteListConfig(context) != null?HomeManager.getInstance().getWhiteListConfig(context).getPopUpScript():"点击“继续”后，您将跳转至第三方页面，请留意"),"取消","继续",new CommonSelectDialog.ISelectDialog() {
                @Override
                public void second() {
                    try {
                        loadUrl(rst);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void first() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String appId;
    /**
     * The appId is fixed, so every container shares one navigator key. The destroy call with a
     * null activity first clears a stale entry whose pop never ran. The push params have the form
     * {"body":{"h5":url}}.
     */
    private void navPush(){
        try {
            appId = "H5ContainerActivity";
            //防止没有调用pop，资源未释放
            NavigatorManager.getInstance().onActivityDestroy(appId,null);
            //页面create，调用push
            org.json.JSONObject params = new org.json.JSONObject();
            org.json.JSONObject lab = new org.json.JSONObject();
            lab.put("h5",url);
            params.put("body",lab);
            NavigatorManager.getInstance().onActivityCreate(NewSysContainerActivity.this, appId, "t2", appId, params);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    private void navPop(){
        //页面destroy，调用pop
        NavigatorManager.getInstance().onActivityDestroy(appId,sysContainerActivity);
    }

    //java调用js,可跟参数
    public void callJsFunction(String function,String params){
        try {
            if(systemWebView != null){
                systemWebView.loadUrl("javascript:"+function+"("+JSONObject.quote(String.valueOf(params))+")");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("applog","------onActivityResult------requestCode,"+requestCode);
        // Only request 1002 with RESULT_OK is handled, and its "result" extra is the scanned code.
        // A null data or bundle throws inside the try and is only printed. The code is resolved
        // with the user's token when one exists, or with an empty token otherwise.
        if(1002 == requestCode && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                String qr = bundle.getString("result");
                UserLogin userLogin = LoginManager.getInstance().geUserLogin(sysContainerActivity);
                if (userLogin != null && StringUtils.isNotEmpty(userLogin.getToken())) {
                    common_qrjump(userLogin.getToken(), qr);
                } else {
                    common_qrjump("", qr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Methods of this class run on the WebView's JS bridge thread, not the UI thread. Pages reach
     * them as window.titlebar.
     */
    public class JavascriptObject {

        /**
         * 隐藏标题栏
         */
        @JavascriptInterface
        public void close() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("applog","------close,");
                    sysContainerActivity.setShowTitle(false);
                }
            });
        }



        /**
         * 设置标题
         */
        @JavascriptInterface
        public void setTitle(final String tittle) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("applog","------setTitle,"+ tittle);
                    sysContainerActivity.setTitle(tittle);
                }
            });
        }

        /**
         * 页面 readyState 变化时记录加载性能日志
         */
        @JavascriptInterface
        public void documentReadStateChange() {
            LogUtils.e("applog","------documentReadStateChange,");
            systemWebView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript needs API 19. Below that, onPageFinished writes the final
                    // stage itself.
                    if(Build.VERSION.SDK_INT < 19) return;
                    systemWebView.evaluateJavascript("document.readyState", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            try {
                                LogUtils.e("applog","------documentReadStateChange,onReceiveValue2,"+value);
                                if(!CommonManager.getInstance().isInitSDK){return;}
                                String url = systemWebView.getUrl();
                                String[] uuid_obj = loganCache.get(url);
                                if(uuid_obj != null){
                                    String usid = uuid_obj[0];
                                    // The callback gets the JSON-encoded result, so the state
                                    // string arrives with its quotes, for example
                                    // "\"interactive\"".
                                    if("\"interactive\"".equals(value)){
                                        String s = uuid_obj[1];
                                        //开始渲染
                                        if(StringUtils.isNotEmpty(usid) && s == null){
                                            SourceType sourceType = new SourceType();
                                            sourceType.setS("1");
                                            sourceType.setSid(usid);
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                                            String[] uuid_obj_new = new String[5];
                                            uuid_obj_new[0] = uuid_obj[0];
                                            uuid_obj_new[1] = "1";
                                            uuid_obj_new[2] = uuid_obj[2];
                                            uuid_obj_new[3] = uuid_obj[3];
                                            uuid_obj_new[4] = uuid_obj[4];
                                            loganCache.put(url,uuid_obj_new);
                                        }
                                    }else if("\"complete\"".equals(value)){

                                        LogUtils.e("applog","------uuid_obj2,"+uuid_obj[0]+","+uuid_obj[1]+","+uuid_obj[2]+","+uuid_obj[3]+","+uuid_obj[4]);

                                        // Re-read after each step, because a preceding step may
                                        // have stored a replacement array.
                                        uuid_obj = loganCache.get(url);
                                        //开始渲染
                                        String s = uuid_obj[1];
                                        String ko = uuid_obj[2];
                                        // On "complete", stage 1 is written here if neither
                                        // interactive nor onPageFinished wrote it, and a recorded
                                        // error suppresses it. ko was read before this update,
                                        // which is correct because the update never changes slot
                                        // 2.
                                        if(StringUtils.isNotEmpty(usid) && s == null && ko == null){
                                            SourceType sourceType = new SourceType();
                                            sourceType.setS("1");
                                            sourceType.setSid(usid);
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                                            String[] uuid_obj_new = new String[5];
                                            uuid_obj_new[0] = uuid_obj[0];
                                            uuid_obj_new[1] = "1";
                                            uuid_obj_new[2] = uuid_obj[2];
                                            uuid_obj_new[3] = uuid_obj[3];
                                            uuid_obj_new[4] = uuid_obj[4];
                                            loganCache.put(url,uuid_obj_new);
                                        }


                                        uuid_obj = loganCache.get(url);
                                        //开始渲染完成
                                        String s2 = uuid_obj[3];
                                        // Stage 3 is skipped when onPageFinished has already
                                        // written it or when an error was recorded.
                                        if(StringUtils.isNotEmpty(usid) && s2 == null && ko == null){
                                            SourceType sourceType = new SourceType();
                                            sourceType.setS("3");
                                            sourceType.setSid(usid);
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                                            String[] uuid_obj_new = new String[5];
                                            uuid_obj_new[0] = uuid_obj[0];
                                            uuid_obj_new[1] = uuid_obj[1];
                                            uuid_obj_new[2] = uuid_obj[2];
                                            uuid_obj_new[3] = "3";
                                            uuid_obj_new[4] = uuid_obj[4];
                                            loganCache.put(url,uuid_obj_new);
                                        }

                                        uuid_obj = loganCache.get(url);
                                        String s3 = uuid_obj[4];
                                        // Stage 4 ends the record. The entry is written and then
                                        // removed, so later events for this URL find no record and
                                        // write nothing.
                                        if(StringUtils.isNotEmpty(usid) && s3 == null){
                                            SourceType sourceType = new SourceType();
                                            sourceType.setS("4");
                                            sourceType.setSid(usid);
                                            X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                                            String[] uuid_obj_new = new String[5];
                                            uuid_obj_new[0] = uuid_obj[0];
                                            uuid_obj_new[1] = uuid_obj[1];
                                            uuid_obj_new[2] = uuid_obj[2];
                                            uuid_obj_new[3] = uuid_obj[3];
                                            uuid_obj_new[4] = "4";
                                            loganCache.put(url,uuid_obj_new);
                                            loganCache.remove(url);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * Routes WebView events into resource interception, navigation policy, error recovery and the
     * loganCache performance stages.
     */
    public class SmartWebViewClient extends SystemWebViewClient {

        public SmartWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        private boolean isTrustedFileRequest(String url) {
            String prefix = url.substring(0, url.indexOf("SUPER_APP_FILE:///"));
            return prefix.isEmpty() || prefix.startsWith("file://") || HomeManager.getInstance().isYumUrl(sysContainerActivity, prefix);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The base client's response is discarded, so only the branches below decide whether a
            // request is intercepted.
            super.shouldInterceptRequest(view, url);
            LogUtils.i("applog","------shouldInterceptRequest,"+url);
            WebResourceResponse response = null;
            if (url != null && url.contains("SUPER_APP_FILE_LIB:///")) {
                try {
                    InputStream localCopy = null;
                    try {
                        if(url.lastIndexOf("?") != -1){
                            url = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + 22,url.lastIndexOf("?"));
                        }else{
                            url = url.substring(url.indexOf("SUPER_APP_FILE_LIB:///") + 22);
                        }
                        localCopy = getAssets().open("beldeRia/" + url);
                        // Every intercepted resource is labelled text/html in UTF-8, whatever its
                        // file type. A missing asset leaves response null, and the WebView then
                        // loads the URL itself.
                        response = new WebResourceResponse("text/html", "UTF-8", localCopy);
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            } else if (url != null && url.contains("SUPER_APP_FILE:///") && isTrustedFileRequest(url)) {
                try {
                    InputStream localCopy = null;
                    try {
                        url = url.substring(url.indexOf("SUPER_APP_FILE:///") + 18);
                        localCopy = new FileInputStream(url);
                        response = new WebResourceResponse("text/html","UTF-8", localCopy);
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }else if(url != null &&url.contains("SUPERAPP_NO_TITLE")){
                isShowTitle = false;
                setShowTitle(false);
            }
            return response;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start makes a new session id from a random UUID plus the current millis,
            // and replaces any record for this URL. When the SDK is not initialised, no record is
            // made, so every later stage for the page is skipped.
            super.onPageStarted(view, url, favicon);
            LogUtils.i("applog","------onPageStarted,"+url);
            try {
                if(!CommonManager.getInstance().isInitSDK){return;}

                String uuid = UUID.randomUUID().toString()+System.currentTimeMillis();
                loganCache.put(url,new String[]{uuid,null,null,null,null});

                SourceType sourceType = new SourceType();
                sourceType.setU(url);
                sourceType.setS("0");
                sourceType.setSid(uuid);
                X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);

                if (Build.VERSION.SDK_INT < 19) {
                    return;
                }

                // The injected listener calls documentReadStateChange on each ready-state change.
                // It relies on the "titlebar" interface name registered in initData.
                view.evaluateJavascript("document.addEventListener('readystatechange',function(){window.titlebar.documentReadStateChange();},false);", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.i("applog","------onPageFinished,"+url);
            try {
                if(!CommonManager.getInstance().isInitSDK){return;}
                String[] uuid_obj = loganCache.get(url);
                if(uuid_obj == null){return;}//为空
                LogUtils.e("applog","------uuid_obj,"+uuid_obj[0]+","+uuid_obj[1]+","+uuid_obj[2]+","+uuid_obj[3]+","+uuid_obj[4]);
                String usid = uuid_obj[0];
                if(StringUtils.isNotEmpty(usid) && uuid_obj[1] == null && uuid_obj[2] == null){
                    SourceType sourceType = new SourceType();
                    sourceType.setS("1");
                    sourceType.setSid(usid);
                    X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                    String[] uuid_obj_new = new String[5];
                    uuid_obj_new[0] = uuid_obj[0];
                    uuid_obj_new[1] = "1";
                    uuid_obj_new[2] = uuid_obj[2];
                    uuid_obj_new[3] = uuid_obj[3];
                    uuid_obj_new[4] = uuid_obj[4];
                    loganCache.put(url,uuid_obj_new);
                }
                uuid_obj = loganCache.get(url);
                if(StringUtils.isNotEmpty(usid) && uuid_obj[3] == null && uuid_obj[2] == null){
                    SourceType sourceType = new SourceType();
                    sourceType.setS("3");
                    sourceType.setSid(usid);
                    X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                    String[] uuid_obj_new = new String[5];
                    uuid_obj_new[0] = uuid_obj[0];
                    uuid_obj_new[1] = uuid_obj[1];
                    uuid_obj_new[2] = uuid_obj[2];
                    uuid_obj_new[3] = "3";
                    uuid_obj_new[4] = uuid_obj[4];
                    loganCache.put(url,uuid_obj_new);
                }


                // Below API 19 no ready-state listener was injected, so stage 4 and the removal of
                // the record happen here.
                if (Build.VERSION.SDK_INT < 19) {
                    uuid_obj = loganCache.get(url);
                    if(StringUtils.isNotEmpty(usid) && uuid_obj[4] == null && uuid_obj[2] == null){
                        SourceType sourceType = new SourceType();
                        sourceType.setS("4");
                        sourceType.setSid(usid);
                        X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                        String[] uuid_obj_new = new String[5];
                        uuid_obj_new[0] = uuid_obj[0];
                        uuid_obj_new[1] = uuid_obj[1];
                        uuid_obj_new[2] = uuid_obj[2];
                        uuid_obj_new[3] = uuid_obj[3];
                        uuid_obj_new[4] = "4";
                        loganCache.put(url,uuid_obj_new);
                        loganCache.remove(url);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //判断是否需要跳转
        @SuppressLint("Override")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i("applog","------shouldOverrideUrlLoading--url=" + url);
            // Every navigation updates the URL in LoganCordovaManager and passes the URL to
            // TalkingDataHTML before any policy is applied.
            LoganCordovaManager.getInstance().cordovaUrl = url;
            TalkingDataHTML.getInstance().execute(sysContainerActivity, url, view);
            // A URL containing this substring is also handed to an external ACTION_VIEW. There is
            // no return here, so an http(s) URL of that kind still goes through the checks below
            // as well.
            if (url.contains("alipay")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (url.startsWith("http:") || url.startsWith("https:")) {
                // White-listed http(s) URLs load in the WebView with no prompt.
                if (HomeManager.getInstance().isYumUrl(sysContainerActivity, url)) {
                    return false;
                }

                // Other http(s) URLs get the third-party prompt, unless the back key was pressed
                // or less than 600 ms have passed since it was. Example: back pressed at 1000 ms
                // and navigation at 1400 ms gives 400 < 600, so the page loads directly.
                // resumeTime starts at 0, so before any back press the elapsed time is always
                // large.
                if(!isGoBack && System.currentTimeMillis() - resumeTime >= 600){
                    openCommonSelectDialog(sysContainerActivity,url);
                    return true;
                }
                // Resets the back flag, so only one navigation after a back press skips the
                // prompt.
                isGoBack = false;
                return false;
            } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://") || url.startsWith("ftp://")) {
                return true;
            } else {
                // 如果都没有匹配到，说明这个URL是一个native app，这时需要使用startActivity方法，调用第三方app
                try {
                    Intent openThirdPartyAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK together with SINGLE_TOP opens the external app in its own task. If
                    // no app can handle the scheme, the failure falls back to the base client's
                    // decision.
                    openThirdPartyAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(openThirdPartyAppIntent);
                    LogUtils.i("applog", "------shouldOverrideUrlLoading, 打开第三方app 成功" + url);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("applog", "------shouldOverrideUrlLoading, 打开第三方app 失败" + url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                LogUtils.i("applog","------errorCode,"+errorCode);
                LogUtils.i("applog","------description,"+description);
                LogUtils.i("applog","------failingUrl,"+failingUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //-2:   net::ERR_NAME_NOT_RESOLVED     //未连接wifi，也未开启移动数据
            //-8:   net::ERR_TIMED_OUT             //连接wifi，但无法访问网络（局域网）
            //-6:   net::ERR_CONNECTION_REFUSED    //网络未连接
            if(errorCode == -2 || errorCode == -8 || errorCode == -6){
                try {
                    if(CommonManager.getInstance().isInitSDK){
                        String[] uuid_obj = loganCache.get(failingUrl);
                        if(uuid_obj != null){
                            String usid = uuid_obj[0];
                            String ko = uuid_obj[2];
                            if(StringUtils.isNotEmpty(usid) && ko == null){
                                SourceType sourceType = new SourceType();
                                sourceType.setS("2");
                                sourceType.setSid(usid);
                                X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                                String[] uuid_obj_new = new String[5];
                                uuid_obj_new[0] = uuid_obj[0];
                                uuid_obj_new[1] = uuid_obj[1];
                                uuid_obj_new[2] = "2";
                                uuid_obj_new[3] = uuid_obj[3];
                                uuid_obj_new[4] = uuid_obj[4];
                                loganCache.put(failingUrl,uuid_obj_new);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    try {
                        int isDelTabbar = 1;
                        String path = "file:///android_asset/beldeRia/error/index.html?type="+(isShowTabbar?0:isDelTabbar)+"&startPage="+failingUrl;
                        // The new container gets the same title and tab bar settings, and this one
                        // then finishes without an exit animation.
                        HomeManager.getInstance().openSysContainer(sysContainerActivity, path, isShowTitle, null,isShowTabbar,tabbarIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Any other error code keeps the page and writes stage 5. Slot 2 is still set to
                // "2", so later stages 1 and 3 are skipped for this record.
                try {
                    if(!CommonManager.getInstance().isInitSDK){return;}
                    String[] uuid_obj = loganCache.get(failingUrl);
                    if(uuid_obj == null){return;}
                    String usid = uuid_obj[0];
                    String ko = uuid_obj[2];
                    if(StringUtils.isNotEmpty(usid) && ko == null){
                        SourceType sourceType = new SourceType();
                        sourceType.setS("5");
                        sourceType.setSid(usid);
                        X23Lib.writeLog(sourceType, X23Type.LoganTypeWebViewPerformance);
                        String[] uuid_obj_new = new String[5];
                        uuid_obj_new[0] = uuid_obj[0];
                        uuid_obj_new[1] = uuid_obj[1];
                        uuid_obj_new[2] = "2";
                        uuid_obj_new[3] = uuid_obj[3];
                        uuid_obj_new[4] = uuid_obj[4];
                        loganCache.put(failingUrl,uuid_obj_new);
                    }else{
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The server is asked to resolve the scanned code. json[0] holds the result code and json[1]
     * holds the payload. On code 0, a non-empty target is opened. In every other case, including
     * transport errors, the raw code is handled as scanned.
     */
    public void common_qrjump(String token,final String qrc){
        HomeManager.getInstance().common_qrjump(sysContainerActivity, token, qrc, new IHttpRep() {
            @Override
            public void onError(String[] errMsg) {
                LogUtils.i("applog","------onError,common_qrjump,"+ errMsg[1]);
                qrjump(qrc);
            }
            @Override
            public void onComplete(String result) {
                LogUtils.i("applog","------------onComplete,common_qrjump,"+result);
                String[] json = HomeManager.getInstance().common_qrjumpJson(sysContainerActivity, result, 2);
                LogUtils.i("applog","------------onComplete-2,common_qrjump,"+ Arrays.toString(json));
                int code = Integer.valueOf(json[0]);
                if(code == 0){
                    CommonQrjump commonQrjump = HomeManager.getInstance().get_common_qrjumpJson(sysContainerActivity, json[1]);
                    if(commonQrjump != null && StringUtils.isNotEmpty(commonQrjump.getTarget())){
                        qrjump(commonQrjump.getTarget());
                    }else{
                        qrjump(qrc);
                    }
                }else {
                    qrjump(qrc);
                }
            }
        });
    }

    /**
     * handleScanQR runs on the UI thread because the HTTP callbacks may arrive on another thread.
     */
    private void qrjump(final String qrc){
        try {
            sysContainerActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeManager.getInstance().handleScanQR(sysContainerActivity,qrc);
                }
            });
        }catch(Throwable e){
            e.getMessage();
        }
    }

    /**
     * Left empty: the views come from setContentView in onCreate and from initView.
     */
    @Override
    protected void createViews() {

    }

}
