/*
 * Keeps one React Native runtime per deployment key and routes page opens to it.
 * createReactInstanceManager builds a ReactInstanceManager on the UI thread, either from a bundle
 * file on disk or from a packaged asset. It stores the manager with its info JSON in reactManagers
 * and writes performance records tied to a per-load uuid in loganMap: s=0 on start, 1 when the
 * context is ready, 2 on failure, and 3 when a page closes. openRNActivity and openMainRNActivity
 * look that manager up and start a page if it exists, or else send the user to
 * RNBundleLoadActivity. The remaining methods cache commit and label per code, build a user agent
 * string, and measure or delete each bundle's stored files.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.qiuxiang.react.amap3d.AMap3DPackage;
import cn.qiuxiang.react.geolocation.AMapGeolocationPackage;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.obtetec.module.ObtetecPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.dianping.logan.Logan;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.microsoft.codepush.react.CodePush;
import com.reactlibrary.RNYumcPermissionsPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.netinfo.NetInfoPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.belderia.android.lang.DeviceTools;
import com.belderia.android.lang.DoubleTools;
import com.belderia.android.lang.ExceptionTools;
import com.belderia.android.lang.FileTools;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.bellelor.android.superapp.reactnative.ReactActivity;
import com.bellelor.android.superapp.reactnative.YUMReactPackage;
import com.bellelor.android.superapp.reactnative.v2.React1Activity;
import com.bellelor.android.superapp.reactnative.v2.React2Activity;
import com.bellelor.android.superapp.reactnative.v2.React3Activity;
import com.bellelor.android.superapp.reactnative.v2.React4Activity;
import com.bellelor.android.superapp.reactnative.v2.React5Activity;
import com.bellelor.android.superapp.reactnative.v2.React6Activity;
import com.bellelor.android.superapp.reactnative.v2.TestList;
import com.bellelor.android.superapp.ui.NewHomeActivity2;
import com.bellelor.android.superapp.ui.RNBundleLoadActivity;
import com.bellelor.logan.LoganType;
import com.bellelor.logan.LoganUtils;
import com.bellelor.logan.SourceType;
import com.pelverix.android.reactlibrary.RNYumcDataPreloadPackage;
import com.pelverix.android.reactlibrary.RNYumcUppayPackage;
import com.pelverix.android.reactlibrary.RNYumcWechatPackage;
import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.services.DownloadUpdateManager;
import com.pelverix.codepush.services.ExtInfoManager;
import com.pelverix.codepush.services.UpdateCheckManager;
import com.pelverix.codepush.vo.UpdateObj;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.unimodules.adapters.react.ModuleRegistryAdapter;
import org.unimodules.adapters.react.ReactModuleRegistryProvider;
import org.unimodules.core.interfaces.SingletonModule;

/**
 * A single shared instance, reached through getInstance, holds every map and field below. The maps
 * are plain HashMaps and only getInstance is synchronized, so they are read and written on
 * whatever thread calls in. The build itself is posted to the UI thread of the activity passed to
 * createReactInstanceManager, so most state changed by a build is changed from that thread.
 */
public class ReactNativeManager implements IReactNativeService {
    /**
     * Maps a deployment key to a two-slot array: index 0 holds the ReactInstanceManager and index
     * 1 holds the info JSON it was built from. The map is created lazily by whichever accessor
     * runs first. A second save under the same key replaces the whole pair, so only the latest
     * manager per key is ever found by lookups.
     */
    private Map<String, Object[]> reactManagers;
    /**
     * Status per manager, keyed by the manager's toString form rather than the object itself.
     * saveReactInstanceManager writes 0, and the accessors below describe the meaning of 1 and 2.
     * A manager string with no entry reads as 0. Entries are never removed here, so a dropped
     * manager keeps its last status.
     */
    private Map<String, Integer> reactInstanceManagerStatusMap = new HashMap<String, Integer>();
    /**
     * Keyed by a manager's string form and valued by an activity string. One manager holds at most
     * one activity, but one activity string can sit under several managers.
     * getReactInstanceManagerByActivity reads the map backwards, from activity to manager.
     */
    private Map<String, String> activityReactInstanceManagerMap = new HashMap<String, String>();
    /**
     * Created once per manager object and shared by every Taro-type instance through
     * ModuleRegistryAdapter. Its packages come from TestList's package list and it has no
     * singleton modules. The non-Taro build never adds it, so only Taro bundles see the modules it
     * registers.
     */
    private final ReactModuleRegistryProvider mModuleRegistryProvider = new ReactModuleRegistryProvider(
            new TestList().getPackageList(),
            Arrays.<SingletonModule>asList());
    /**
     * key:deploymentKey
     * value:[Activity]
     */
    Map<String, String> reactActivitys;
    /**
     * code:业务appid, value:commit
     */
    Map<String, String> commitMap;
    /**
     * code:业务appid, value:label
     */
    Map<String, String> lableMap;
    /**
     * key:deploymentKey
     * value:[uuid,jsBundleLoaded,componentLoadStart,componentLoadEnd]
     */
    Map<String, String[]> loganMap = new HashMap<String, String[]>();
    /**
     * Both strings are filled on first use by getOsversion and getDeviceinfo. An empty value means
     * not read yet, so an empty or failed read is simply tried again on the next call instead of
     * being cached.
     */
    String osversion = "";
    String deviceinfo = "";
    /**
     * These fields hold the live instances of the six slot activity classes. This class reads them
     * to finish a slot or to check isFinishing, and clears one only in onDestroyReactActivity,
     * when both the class name and the instance string match. A null field means no live instance
     * of that slot is known here.
     */
    public React1Activity react1Activity;
    public React2Activity react2Activity;
    public React3Activity react3Activity;
    public React4Activity react4Activity;
    public React5Activity react5Activity;
    public React6Activity react6Activity;

    /**
     * Holds the lazily created singleton returned by getInstance; it stays null until the first
     * call.
     */
    private static ReactNativeManager reactNativeManager = null;

    /**
     * 获取SingleInstance子Instance
     *
     * @return
     */
    public static synchronized ReactNativeManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls still share one object.
        // The fields of that object have no such lock.
        if (reactNativeManager == null) {
            reactNativeManager = new ReactNativeManager();
        }
        return reactNativeManager;
    }

    /**
     * 根据deploymentKey获取ReactInstanceManager
     *
     * @param deploymentKey
     * @return
     */
    public ReactInstanceManager getReactInstanceManager(String deploymentKey) {
        // Returns null when the key was never saved, was removed, or reactManagers fails to yield
        // a pair. openRNActivity and openMainRNActivity read that null as "not built yet" and open
        // the loading activity instead of a page.
        ReactInstanceManager reactInstanceManager = null;
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<String, Object[]>();
            }
            Object[] objects = reactManagers.get(deploymentKey);
            if (objects != null) {
                reactInstanceManager = (ReactInstanceManager) objects[0];
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return reactInstanceManager;
    }

    public ReactInstanceManager getReactInstanceManagerByCode(Context context, String code) {
        ReactInstanceManager reactInstanceManager = null;
        try {
            // The code is first turned into a deployment key through UpdateCheckManager, then
            // looked up as in getReactInstanceManager. An unknown code gives whatever key that
            // call returns, and a key with no saved pair gives null. Any failure is printed and
            // also gives null.
            String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
            reactInstanceManager = getReactInstanceManager(deploymentKey);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return reactInstanceManager;
    }

    /**
     * Returns the info JSON saved in slot 1 beside the manager, cast from Object. A key with no
     * stored pair, or a failure, gives null. The lazy map creation here means a call before any
     * save still works and simply finds nothing.
     */
    public JSONObject getInfoJson(Context context, String deploymentKey) {
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<String, Object[]>();
            }
            Object[] objects = reactManagers.get(deploymentKey);
            if (objects != null) {
                return (JSONObject) objects[1];
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * 保存reactInstanceManager
     */
    public void saveReactInstanceManager(String code, String deploymentKey, ReactInstanceManager reactInstanceManager, JSONObject info) {
        try {
            if (reactManagers == null) {
                reactManagers = new HashMap<String, Object[]>();
            }
            // The slot order here, manager at index 0 and info at index 1, is what
            // getReactInstanceManager, getInfoJson and getReactInstanceManagerByActivity rely on
            // when they cast objects[0] and objects[1]. Changing the order breaks all three.
            Object[] objects = new Object[2];
            objects[0] = reactInstanceManager;
            objects[1] = info;
            reactManagers.put(deploymentKey, objects);

            // A newly saved manager starts at status 0. openRNActivity discards a stored manager
            // only when its status reads 1, so a manager still at 0 is used as it is.
            saveReactInstanceManagerStatus(reactInstanceManager.toString(), 0);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 销毁ReactInstanceManager
     */
    public void removeReactInstanceManager(String deploymentKey) {
        try {
            if (reactManagers != null) {
                // A null or empty key is ignored. Only the manager pair leaves reactManagers; its
                // entries in the status map and the activity map stay. So a manager marked 2
                // before removal keeps reading 2 by its string.
                if (StringUtils.isNotEmpty(deploymentKey)) {
                    reactManagers.remove(deploymentKey);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 保存reactInstanceManager状态 1:ReactContext初始化完成 2:准备销毁
     */
    public void saveReactInstanceManagerStatus(String reactInstanceManager, int status) {
        try {
            // Overwrites any earlier status stored under the same string. Callers must pass the
            // manager's toString form, the same form saveReactInstanceManager and openRNActivity
            // use, or the value is written under a key nobody reads.
            reactInstanceManagerStatusMap.put(reactInstanceManager, status);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取reactInstanceManager状态 1:ReactContext初始化完成 2:准备销毁
     */
    public int getReactInstanceManagerStatus(String reactInstanceManager) {
        // Defaults to 0 when the manager string has no entry, which is also the value a freshly
        // saved manager gets. So "never saved" and "saved but not yet advanced" cannot be told
        // apart from this method.
        int status = 0;
        try {
            if (reactInstanceManagerStatusMap.get(reactInstanceManager) != null) {
                status = reactInstanceManagerStatusMap.get(reactInstanceManager);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return status;
    }

    /**
     * 保存reactInstanceManager跟Activity关系
     */
    public void saveActivityReactInstanceManager(String reactInstanceManager, String activity) {
        try {
            // A second call for the same manager replaces its activity string. The same activity
            // string may still be stored under other managers, which affects which manager the
            // reverse lookup below finds.
            activityReactInstanceManagerMap.put(reactInstanceManager, activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public ReactInstanceManager getReactInstanceManagerByActivity(String activity) {
        try {
            String str_reactInstanceManager = null;
            // Reverse lookup that takes the first entry whose non-empty value equals the given
            // activity string. If one activity is stored under several managers, HashMap iteration
            // order decides which manager string is found, and that order is not fixed.
            for (Map.Entry<String, String> entry : activityReactInstanceManagerMap.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getValue())) {
                    if (entry.getValue().equals(activity)) {
                        str_reactInstanceManager = entry.getKey();
                        break;
                    }
                }
            }
            // Second pass compares the found manager string with the string form of each stored
            // manager. If no activity matched, str_reactInstanceManager stays null, nothing equals
            // it, and null is returned. A failure here, such as reactManagers never having been
            // created, is caught and also yields null.
            for (Map.Entry<String, Object[]> entry : reactManagers.entrySet()) {
                Object[] objects = entry.getValue();
                if (objects != null) {
                    ReactInstanceManager reactInstanceManager = (ReactInstanceManager) objects[0];
                    if (reactInstanceManager.toString().equals(str_reactInstanceManager)) {
                        return reactInstanceManager;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 生成ReactInstanceManager
     */
    public void createReactInstanceManager(final Activity context, final UpdateObj updateObj, final boolean isLocal, final String bundlePath, final JSONObject info) {
        if (isLocal == false) {
            try {
                final String label = UpdateCheckManager.getInstance().getLabel(context, updateObj.deploymentKey);//服务端下发的最新版本
                if (StringUtils.isNotEmpty(label)) {
                    String appId = updateObj.deploymentKey;
                    JSONArray ja_downrecords = DownloadUpdateManager.getInstance().getDownRecords(context, appId);
                    if (ja_downrecords != null) {
                        for (int m = 0; m < ja_downrecords.length(); m++) {
                            try {
                                String tempLabel = ja_downrecords.getJSONObject(m).getString("label");
                                if (StringUtils.isNotEmpty(tempLabel)) {
                                    if (!tempLabel.equals(label)) {
                                        String tempPackageHash = ja_downrecords.getJSONObject(m).getString("packageHash");
                                        StringUtils.isNotEmpty(tempPackageHash);
                                    }
                                }
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
        // Everything from here on runs inside the given activity's UI-thread queue, so this method
        // can return before the manager exists. Callers learn the outcome only through
        // updateObj.iUpdateBundle, which receives success or fail exactly once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The code is looked up from the deployment key here. It names packages,
                    // selects the Taro path when no type is set, and labels error logs for this
                    // build.
                    String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, updateObj.deploymentKey);
                    String bundleName = "";
                    String type = "";//main,taro
                    boolean isTaro = false;
                    // bundleName stays empty when info has no "bundle" key. For a packaged build
                    // it is later joined to bundlePath, so an empty name gives a path ending in a
                    // slash.
                    if (JSONUtils.isJsonHasKey(info, "bundle")) {
                        bundleName = info.getString("bundle");
                    }
                    try {
                        // An explicit non-empty type wins, and the code is consulted only when
                        // type is empty. Example: type "Taro" is lower-cased to "taro" and selects
                        // the Taro build. With no type and a code of "mall_taro", the substring
                        // test also selects it. With type "main" and that same code, the build is
                        // not Taro, because type is checked first.
                        if (JSONUtils.isJsonHasKey(info, "type") && StringUtils.isNotEmpty(info.getString("type"))) {
                            type = info.getString("type");
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    try {
                        if (StringUtils.isNotEmpty(type) == true) {
                            if (type.toLowerCase().equals("taro")) {
                                isTaro = true;
                            }
                        } else {
                            if (StringUtils.isNotEmpty(code) && code.toLowerCase().contains("taro")) {
                                isTaro = true;
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    ReactInstanceManagerBuilder builder = null;
                    if (isTaro) {
                        // On API levels below 21 a Taro bundle gets no builder, so builder stays
                        // null. The next builder call then throws into the outer catch, which
                        // writes the s=2 record and calls fail.
                        if (Build.VERSION.SDK_INT >= 21) {
                            // The Taro build uses "rn_temp/index" as its JS main module path and
                            // adds the shared module-registry adapter, and it has no CodePush
                            // package. Packages constructed with code receive this bundle's code,
                            // so each bundle gets its own instances of them. Developer support is
                            // switched per code by HomeManager.
                            builder = ReactInstanceManager.builder()
                                    .setApplication(context.getApplication())
                                    .setBundleAssetName(bundleName)
                                    .setJSMainModulePath("rn_temp/index")
                                    .addPackage(new MainReactPackage())
                                    .addPackage(new YUMReactPackage(code))
                                    .addPackage(new ModuleRegistryAdapter(mModuleRegistryProvider))
                                    .addPackage(new RNFetchBlobPackage(code))
                                    .addPackage(new SvgPackage())
                                    .addPackage(new ReanimatedPackage())
                                    .addPackage(new RNGestureHandlerPackage())
                                    .addPackage(new AsyncStoragePackage(code))
                                    .addPackage(new AMap3DPackage())
                                    .addPackage(new AMapGeolocationPackage())
                                    .addPackage(new LottiePackage())
                                    .addPackage(new RNCWebViewPackage())
                                    .addPackage(new ReactVideoPackage())
                                    .addPackage(new NetInfoPackage())
                                    .addPackage(new ObtetecPackage())
                                    .addPackage(new RNYumcPermissionsPackage())
                                    .addPackage(new RNYumcDataPreloadPackage(code))
                                    .addPackage(new RNYumcWechatPackage(code))
                                    .addPackage(new RNYumcUppayPackage(code))
                                    .setUseDeveloperSupport(HomeManager.getInstance().isUseDeveloperSupport(context, UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, updateObj.deploymentKey)))
                                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
                        }
                    } else {
                        // The default build uses "index" as its main module path. It is the only
                        // build that adds CodePush, constructed with this deployment key and
                        // activity. Both builds start in BEFORE_RESUME, so the instance waits for
                        // a host activity to resume it before it runs as foreground.
                        builder = ReactInstanceManager.builder()
                                .setApplication(context.getApplication())
                                .setBundleAssetName(bundleName)
                                .setJSMainModulePath("index")
                                .addPackage(new MainReactPackage())
                                .addPackage(new YUMReactPackage(code))
                                .addPackage(new RNFetchBlobPackage(code))
                                .addPackage(new SvgPackage())
                                .addPackage(new ReanimatedPackage())
                                .addPackage(new RNGestureHandlerPackage())
                                .addPackage(new AsyncStoragePackage(code))
                                .addPackage(new AMap3DPackage())
                                .addPackage(new AMapGeolocationPackage())
                                .addPackage(new LottiePackage())
                                .addPackage(new RNCWebViewPackage())
                                .addPackage(new ReactVideoPackage())
                                .addPackage(new NetInfoPackage())
                                .addPackage(new ObtetecPackage())
                                .addPackage(new CodePush(updateObj.deploymentKey, context))
                                .addPackage(new RNYumcPermissionsPackage())
                                .addPackage(new RNYumcDataPreloadPackage(code))
                                .addPackage(new RNYumcWechatPackage(code))
                                .addPackage(new RNYumcUppayPackage(code))
                                .setUseDeveloperSupport(HomeManager.getInstance().isUseDeveloperSupport(context, UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, updateObj.deploymentKey)))
                                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
                    }
                    // The bundle source set here follows the asset name from the chain above. For
                    // a packaged build the asset name becomes bundlePath, a slash, then
                    // bundleName: "rn/shop" with "index.bundle" gives "rn/shop/index.bundle". For
                    // a downloaded build, bundlePath itself is passed to setJSBundleFile as the
                    // bundle file.
                    if (isLocal == true) {
                        builder.setBundleAssetName(Assertions.assertNotNull(bundlePath + "/" + bundleName));
                    } else {
                        builder.setJSBundleFile(bundlePath);
                    }

                    // Native module errors are logged with their own random sid rather than the
                    // per-load uuid in loganMap, so each error forms a separate record. n holds
                    // the message and m the stack trace. The code, commit and label are looked up
                    // at the time of the error, and commit and label come through the caches
                    // below.
                    builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                        @Override
                        public void handleException(final Exception e) {
                            e.printStackTrace();
                            //log
                            try {
                                JSONObject sourceType = new JSONObject();
                                sourceType.put("n", e.getMessage());
                                sourceType.put("m", ExceptionTools.getStackTrace(e));
                                sourceType.put("bundle", code);
                                sourceType.put("commit", getCommitByCode(context, code));
                                sourceType.put("label", getLabelByCode(context, code));
                                sourceType.put("sid", UUID.randomUUID().toString());
                                LoganUtils.writeLog(sourceType, LoganType.LoganTypeReactNativeRuntimeError, true);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                    // Building and starting context creation happen before the manager is saved
                    // below. Context creation continues in the background, and the listener added
                    // next is the only place the success path runs.
                    final ReactInstanceManager reactInstanceManager = builder.build();
                    //后台异步创建ReactContext
                    reactInstanceManager.createReactContextInBackground();
                    reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                        @Override
                        public void onReactContextInitialized(ReactContext reactContext) {
                            try {
                                // The success callback fires once and is then nulled, so a later
                                // initialization of the same manager's context does not report
                                // success again. The failure path clears the same field, so one
                                // load never reports both success and fail.
                                if (updateObj != null) {
                                    if (updateObj.iUpdateBundle != null) {
                                        updateObj.iUpdateBundle.success(updateObj.deploymentKey);
                                        updateObj.iUpdateBundle = null;
                                    }
                                }
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            try {
                                // This app-wide broadcast with action ACTION_APPMODULE_COMPLETE
                                // goes out on every context initialization, whether or not a
                                // callback was waiting.
                                Intent intent = new Intent("ACTION_APPMODULE_COMPLETE");
                                context.getApplication().sendBroadcast(intent);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            try {
                                // s=1 is written only when the load entry exists, its uuid is
                                // non-empty, and slot 1 is still null. Slot 1 is then set to "1",
                                // so repeat initializations under the same uuid write nothing
                                // more. Slots 2 and 3 are copied over unchanged, keeping any
                                // failure flag already set.
                                String[] uuid_obj = loganMap.get(updateObj.deploymentKey);
                                if (uuid_obj != null) {
                                    String uuid = uuid_obj[0];

                                    if (StringUtils.isNotEmpty(uuid)) {
                                        //当前没有上过报
                                        if (uuid_obj[1] == null) {
                                            SourceType sourceType = new SourceType();
                                            sourceType.setS("1");
                                            sourceType.setSid(uuid);
                                            LoganUtils.writeLog(sourceType, LoganType.LoganTypeReactNativeContainerPerformance, true);

                                            loganMap.put(updateObj.deploymentKey, new String[]{uuid_obj[0], "1", uuid_obj[2], uuid_obj[3]});
                                        }
                                    }
                                }
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                    // Saving comes before the uuid entry is written. The success listener above
                    // reads loganMap, so if the context initializes before the uuid entry below is
                    // written, no s=1 log is sent.
                    saveReactInstanceManager(code, updateObj.deploymentKey, reactInstanceManager, info);

                    try {
                        // Each build attempt gets a fresh id: a random UUID with the current
                        // milliseconds appended. The new entry resets all three flags to null, so
                        // s=1 and s=2 can each be written once again for this load. Any entry left
                        // by an earlier load under the same key is replaced.
                        String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
                        loganMap.put(updateObj.deploymentKey, new String[]{uuid, null, null, null});

                        if (Logan.sDebug) {
                            Log.e("applog", "------createRnContextJoinPoint," + bundlePath);
                        }
                        // The s=0 record carries the bundle path in u and the code in b. Later
                        // records for this load carry only the sid and their stage, so they are
                        // joined to this record by the sid.
                        SourceType sourceType = new SourceType();
                        sourceType.setU(bundlePath);
                        sourceType.setS("0");
                        sourceType.setSid(uuid);
                        sourceType.setB(code);
                        LoganUtils.writeLog(sourceType, LoganType.LoganTypeReactNativeContainerPerformance, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception err) {
                    // A failure anywhere in the build logs s=2 once per uuid, then sends fail to
                    // the callback. If the failure happened before the uuid entry was written, the
                    // uuid is still the one from the previous load.
                    err.printStackTrace();
                    try {
                        String[] uuid_obj = loganMap.get(updateObj.deploymentKey);
                        if (uuid_obj != null) {
                            String uuid = uuid_obj[0];
                            if (StringUtils.isNotEmpty(uuid)) {
                                //当前没有上过报错
                                if (uuid_obj[2] == null) {
                                    SourceType sourceType = new SourceType();
                                    sourceType.setS("2");
                                    sourceType.setSid(uuid);
                                    LoganUtils.writeLog(sourceType, LoganType.LoganTypeReactNativeContainerPerformance, true);

                                    loganMap.put(updateObj.deploymentKey, new String[]{uuid_obj[0], uuid_obj[1], "2", uuid_obj[3]});
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // fail is delivered once and the callback is then nulled, mirroring the
                        // success path above. Whichever of the two runs first consumes the
                        // callback.
                        if (updateObj != null) {
                            if (updateObj.iUpdateBundle != null) {
                                updateObj.iUpdateBundle.fail();
                                updateObj.iUpdateBundle = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The hot-update client's form (CodepushConfig hands this manager on as its
     * IReactNativeService): the same build, with its model.UpdateObj carried over.
     */
    @Override
    public void createReactInstanceManager(final Activity activity, final com.pelverix.codepush.model.UpdateObj updateObj, final boolean isLocal, final String bundlePath, final JSONObject info) {
        // Only the deployment key and the callback reference are copied into a new object. The
        // build later nulls the callback on the new object only, so the incoming model object's
        // iUpdateBundle field keeps its reference after success or fail.
        createReactInstanceManager(activity, new UpdateObj(updateObj.deploymentKey, updateObj.iUpdateBundle), isLocal, bundlePath, info);
    }

    /**
     * The bundle a log line belongs to: its code, deploymentKey, commit and label.
     */
    public JSONObject getRNBundleForX23(Context context, String code) {
        // All four values are resolved fresh on every call, with commit and label going through
        // the per-code caches below. A failure partway leaves the fields already put and returns
        // the partial object rather than null.
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("code", code);
            bundle.put("deploymentKey", UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code));
            bundle.put("commit", getCommitByCode(context, code));
            bundle.put("label", getLabelByCode(context, code));
        } catch (Exception err) {
            err.printStackTrace();
        }
        return bundle;
    }

    /**
     * 保存ReactActivity
     */
    public void saveReactActivity(Class rnActivity, String deploymentKey) {
        try {
            if (reactActivitys == null) {
                reactActivitys = new HashMap<String, String>();
            }
            // Stores the class name, not the Class object; getReactActivity turns it back into a
            // class with Class.forName. Each key maps to one name, and a later call for the same
            // key replaces it.
            reactActivitys.put(deploymentKey, rnActivity.getName());
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 根据deploymentKey获取ReactActivity
     */
    public Class getReactActivity(String deploymentKey) {
        Class c = null;
        try {
            if (reactActivitys == null) {
                reactActivitys = new HashMap<String, String>();
            }
            // A key keeps its slot class as long as that slot's live activity is not finishing. A
            // slot whose field is null also counts as not finishing, so it is reused. Otherwise a
            // free slot is chosen, which may evict another key. The choice is not recorded here;
            // openRNActivity saves it right after.
            if (reactActivitys.containsKey(deploymentKey) && isReactActivityFinishing(deploymentKey) == false) {
                String reactActivity = reactActivitys.get(deploymentKey);
                c = Class.forName(reactActivity);
            } else {
                c = instanceReactActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * ReactActivity有可能已经被销毁了，只是map表里还没有该数据
     *
     * @param deploymentKey
     * @return
     */
    private boolean isReactActivityFinishing(String deploymentKey) {
        // Only the field belonging to the stored class name is checked. A null field, an unknown
        // name, or an unmapped key all give false, which getReactActivity reads as "keep the
        // current slot".
        try {
            if (reactActivitys.containsKey(deploymentKey)) {
                String reactActivity = reactActivitys.get(deploymentKey);
                if (React1Activity.class.getName().equals(reactActivity)) {
                    if (react1Activity != null) {
                        return react1Activity.isFinishing();
                    }
                }
                if (React2Activity.class.getName().equals(reactActivity)) {
                    if (react2Activity != null) {
                        return react2Activity.isFinishing();
                    }
                }
                if (React3Activity.class.getName().equals(reactActivity)) {
                    if (react3Activity != null) {
                        return react3Activity.isFinishing();
                    }
                }
                if (React4Activity.class.getName().equals(reactActivity)) {
                    if (react4Activity != null) {
                        return react4Activity.isFinishing();
                    }
                }
                if (React5Activity.class.getName().equals(reactActivity)) {
                    if (react5Activity != null) {
                        return react5Activity.isFinishing();
                    }
                }
                if (React6Activity.class.getName().equals(reactActivity)) {
                    if (react6Activity != null) {
                        return react6Activity.isFinishing();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化ReactActivity
     */
    public Class instanceReactActivity() {
        try {
            if (reactActivitys == null) {
                reactActivitys = new HashMap<String, String>();
            }
            // With six or more keys mapped, one is evicted to free a slot. The evicted key is the
            // last one in the HashMap's key iteration order, which need not be the oldest. Its
            // activity is finished and its mapping dropped, so at most six keys hold slot classes
            // at once.
            if (reactActivitys.keySet().size() >= 6) {
                String[] keys = reactActivitys.keySet().toArray(new String[0]);
                String reactActivity = reactActivitys.get(keys[keys.length - 1]);
                //销毁deploymentKey为keys[keys.length-1]对应的ReactActivity
                destoryReactActivity(reactActivity);
                //删除map表
                reactActivitys.remove(keys[keys.length - 1]);
            }
            // Slots are tried in order 1 to 6, and the first class no key maps to is returned.
            // Example: keys mapped to React1 and React3 give React2. Null comes back only when all
            // six names are still mapped after any eviction, or after a failure.
            if (isInstance(React1Activity.class.getName()) == false) {
                return React1Activity.class;
            }
            if (isInstance(React2Activity.class.getName()) == false) {
                return React2Activity.class;
            }
            if (isInstance(React3Activity.class.getName()) == false) {
                return React3Activity.class;
            }
            if (isInstance(React4Activity.class.getName()) == false) {
                return React4Activity.class;
            }
            if (isInstance(React5Activity.class.getName()) == false) {
                return React5Activity.class;
            }
            if (isInstance(React6Activity.class.getName()) == false) {
                return React6Activity.class;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * True when any deployment key currently maps to this class name, whether or not that activity
     * is alive. It checks only the map, never the activity fields, so a mapping left behind by a
     * finished page still counts as taken.
     */
    public boolean isInstance(String reactActivity) {
        try {
            if (reactActivitys == null) {
                reactActivitys = new HashMap<String, String>();
            }
            for (Map.Entry<String, String> entry : reactActivitys.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getValue())) {
                    if (entry.getValue().equals(reactActivity)) {
                        return true;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return false;
    }

    /**
     * 销毁ReactActivity
     */
    public void destoryReactActivity(String reactActivity) {
        // Calls finish on the live instance of the named slot. A null field or an unrecognized
        // name does nothing. The key map is left unchanged here, so callers such as
        // instanceReactActivity remove the mapping themselves.
        try {
            if (React1Activity.class.getName().equals(reactActivity)) {
                if (react1Activity != null) {
                    react1Activity.finish();
                }
            } else if (React2Activity.class.getName().equals(reactActivity)) {
                if (react2Activity != null) {
                    react2Activity.finish();
                }
            } else if (React3Activity.class.getName().equals(reactActivity)) {
                if (react3Activity != null) {
                    react3Activity.finish();
                }
            } else if (React4Activity.class.getName().equals(reactActivity)) {
                if (react4Activity != null) {
                    react4Activity.finish();
                }
            } else if (React5Activity.class.getName().equals(reactActivity)) {
                if (react5Activity != null) {
                    react5Activity.finish();
                }
            } else if (React6Activity.class.getName().equals(reactActivity)) {
                if (react6Activity != null) {
                    react6Activity.finish();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 清除ReactActivity
     */
    public void onDestroyReactActivity(String reactActivity, String object) {
        // Both the class name and the instance's string form must match before a field is cleared.
        // That way a late destroy from an older instance of the same class does not wipe a newer
        // one. When nothing matches, the method returns and the key map is left as it is.
        try {
            if (React1Activity.class.getName().equals(reactActivity) && react1Activity != null
                    && react1Activity.toString().equals(object)) {
                react1Activity = null;
            } else if (React2Activity.class.getName().equals(reactActivity) && react2Activity != null
                    && react2Activity.toString().equals(object)) {
                react2Activity = null;
            } else if (React3Activity.class.getName().equals(reactActivity) && react3Activity != null
                    && react3Activity.toString().equals(object)) {
                react3Activity = null;
            } else if (React4Activity.class.getName().equals(reactActivity) && react4Activity != null
                    && react4Activity.toString().equals(object)) {
                react4Activity = null;
            } else if (React5Activity.class.getName().equals(reactActivity) && react5Activity != null
                    && react5Activity.toString().equals(object)) {
                react5Activity = null;
            } else if (React6Activity.class.getName().equals(reactActivity) && react6Activity != null
                    && react6Activity.toString().equals(object)) {
                react6Activity = null;
            } else {
                return;
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            if (reactActivitys == null) {
                reactActivitys = new HashMap<String, String>();
            }
            // Removes the first key mapped to this class name and returns at once. Continuing a
            // for-each over a HashMap after removing from it would risk
            // ConcurrentModificationException, and one class is expected under only one key.
            for (Map.Entry<String, String> entry : reactActivitys.entrySet()) {
                if (StringUtils.isNotEmpty(entry.getValue())) {
                    if (entry.getValue().equals(reactActivity)) {
                        reactActivitys.remove(entry.getKey());
                        return;
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 打开RN页面
     *
     * @param context
     * @param rnCode
     */
    public void openRNActivity(final Context context, String rnCode, String jsonPara, String navType) {
        try {
            // The page's code is turned into a deployment key here. Every later lookup in this
            // method, such as the manager, the slot class and the loader extras, uses that key.
            String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, rnCode);
            //*****有可能跳转业务id
            if (StringUtils.isNotEmpty(deploymentKey) && !((deploymentKey.equals(rnCode) && ExtInfoController.getInstance().getLocalBundlePathByAppId(context, rnCode) == null))) {
                ReactInstanceManager reactInstanceManager = ReactNativeManager.getInstance().getReactInstanceManager(deploymentKey);
                if (reactInstanceManager != null) {
                    try {
                        // A stored manager whose status reads 1 is marked 2 and removed from
                        // reactManagers, and the local variable is nulled. That sends this call to
                        // the loading activity as if no manager existed. A manager still at status
                        // 0 is kept and opened.
                        if (getReactInstanceManagerStatus(reactInstanceManager.toString()) == 1) {
                            //reactInstanceManager准备被销毁
                            saveReactInstanceManagerStatus(reactInstanceManager.toString(), 2);
                            //重置reactInstanceManager
                            removeReactInstanceManager(deploymentKey);
                            reactInstanceManager = null;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (reactInstanceManager != null) {
                    // A null class means no slot could be chosen; in that case nothing opens and
                    // no loader is started.
                    Class rnActivity = getReactActivity(deploymentKey);
                    if (rnActivity != null) {
                        //是否隐藏动画
                        boolean noAnimation = false;
                        // Only the presence of an "animation" key in the body or query object
                        // matters, not its value. Example: {"query":{"animation":false}} still
                        // suppresses the transition. Invalid JSON is caught and leaves the default
                        // animation.
                        try {
                            if (StringUtils.isNotEmpty(jsonPara)) {
                                JSONObject jsonObject = new JSONObject(jsonPara);
                                if (JSONUtils.isJsonHasKey(jsonObject, "body")) {
                                    if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("body"), "animation")) {
                                        noAnimation = true;
                                    }
                                }
                                if (noAnimation == false) {
                                    if (JSONUtils.isJsonHasKey(jsonObject, "query")) {
                                        if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("query"), "animation")) {
                                            noAnimation = true;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // The slot is recorded before the start, so the next lookup for this key
                        // returns the same class. The extras give the page its deployment key, raw
                        // parameters and nav type.
                        saveReactActivity(rnActivity, deploymentKey);
                        Intent intent = new Intent(context, rnActivity);
                        intent.putExtra("jsonPara", jsonPara);
                        intent.putExtra("deploymentKey", deploymentKey);
                        intent.putExtra("navType", navType);
                        // With this flag, a running instance of the same slot class is brought to
                        // the front instead of a new one being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  // 已存在则移到前台
                        context.startActivity(intent);
                        // overridePendingTransition affects the transition only when called right
                        // after startActivity on an Activity. With a non-Activity context the
                        // default animation plays.
                        if (noAnimation) {
                            try {
                                if (context instanceof Activity) {
                                    ((Activity) context).overridePendingTransition(0, 0);
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                } else {
                    // No usable manager, whether it was never built or was just discarded above:
                    // the loader receives both the resolved key and the code.
                    gotoRNBundleLoadActivity(context, deploymentKey, rnCode, jsonPara, navType);
                }
            } else {
                // Reached when the key is empty, or when it equals the code with no local bundle.
                // A toast asking the user to retry is shown, posted to the UI thread when an
                // Activity is available, and no page opens.
                try {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(context, "您的网络不稳定，请重试！", Toast.LENGTH_SHORT).show();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(context, "您的网络不稳定，请重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Unlike the main variant, every extra is put even when null or empty. rnCode carries the
     * caller's code and deploymentKey the resolved key. The loader is started before the animation
     * check, as overridePendingTransition requires.
     */
    public void gotoRNBundleLoadActivity(Context context, String deploymentKey, String rnCode, String jsonPara, String navType) {
        try {
            Intent intent = new Intent(context, RNBundleLoadActivity.class);
            intent.putExtra("deploymentKey", deploymentKey);
            intent.putExtra("rnCode", rnCode);
            intent.putExtra("jsonPara", jsonPara);
            intent.putExtra("navType", navType);
            context.startActivity(intent);
            // Same rule as in openRNActivity: an "animation" key in body or query, whatever its
            // value, suppresses the transition.
            boolean noAnimation = false;
            try {
                if (StringUtils.isNotEmpty(jsonPara)) {
                    JSONObject jsonObject = new JSONObject(jsonPara);
                    if (JSONUtils.isJsonHasKey(jsonObject, "body")) {
                        if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("body"), "animation")) {
                            noAnimation = true;
                        }
                    }
                    if (noAnimation == false) {
                        if (JSONUtils.isJsonHasKey(jsonObject, "query")) {
                            if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("query"), "animation")) {
                                noAnimation = true;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                if (noAnimation) {
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 进入APP前清除ReactActivity
     */
    public void cleanReactActivity() {
        // Finishes the shared ReactActivity held by CommonManager and any of the six slot
        // activities still referenced. The fields and reactActivitys are not changed here;
        // onDestroyReactActivity is what clears them.
        try {
            if (CommonManager.getInstance().reactActivity != null) {
                CommonManager.getInstance().reactActivity.finish();
            }
            if (react1Activity != null) {
                react1Activity.finish();
            }
            if (react2Activity != null) {
                react2Activity.finish();
            }
            if (react3Activity != null) {
                react3Activity.finish();
            }
            if (react4Activity != null) {
                react4Activity.finish();
            }
            if (react5Activity != null) {
                react5Activity.finish();
            }
            if (react6Activity != null) {
                react6Activity.finish();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 返回setUserAgentString信息
     *
     * @return
     */
    public String getRNUserAgent(Context context, String code) {
        // Eight comma-separated fields in fixed order: the app prefix, the app version name,
        // "rn-0.59.10", the code, its commit, its label, the OS release, and maker plus model. A
        // commit that cannot be found leaves an empty field, so two commas appear in a row. A
        // failure midway returns the fields appended so far.
        StringBuffer str_ua = new StringBuffer();
        try {
            str_ua.append("Android PHSuperApp");
            str_ua.append(",");
            str_ua.append(DeviceTools.getVersionName(context));
            str_ua.append(",");
            //增加RN版本号
            str_ua.append("rn" + "-0.59.10");
            str_ua.append(",");
            //增加业务codePush
            str_ua.append(code);
            str_ua.append(",");
            //增加业务commit
            str_ua.append(getCommitByCode(context, code));
            str_ua.append(",");
            //增加业务Label
            str_ua.append(getLabelByCode(context, code));
            //增加操作系统版本
            str_ua.append(",");
            str_ua.append(getOsversion());

            str_ua.append(",");
            str_ua.append(getDeviceinfo());
        } catch (Exception err) {
            err.printStackTrace();
        }
        return str_ua.toString();
    }

    /**
     * 获取操作系统版本
     *
     * @return
     */
    public String getOsversion() {
        try {
            if (StringUtils.isEmpty(osversion)) {
                osversion = DeviceUtils.getVERSIONRELEASE();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return osversion;
    }

    /**
     * 获取设备厂商和型号
     *
     * @return
     */
    public String getDeviceinfo() {
        try {
            if (StringUtils.isEmpty(deviceinfo)) {
                // Maker and model are joined by one space, and the result forms the last
                // user-agent field.
                deviceinfo = DeviceUtils.getMANUFACTURER() + " " + DeviceUtils.getMODEL();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return deviceinfo;
    }

    /**
     * 根据业务code返回当前版本的commit
     *
     * @param context
     * @param code
     * @return
     */
    public String getCommitByCode(Context context, String code) {
        // Only a non-empty commit is cached, so a code whose commit cannot be found is looked up
        // again on every call. A cached commit is never refreshed here, even after a new bundle is
        // synced for the same code.
        String commit = "";
        if (commitMap != null && StringUtils.isNotEmpty(commitMap.get(code))) {
            commit = commitMap.get(code);
        } else {
            try {
                String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
                String bundlePath = UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey);
                // Without a synced bundle path, the built-in bundle's info is read from its local
                // path. With one, the synced info is read by key. Either way the commit comes from
                // the info's "commit" field. A missing field throws into the catch, and commit
                // stays empty.
                JSONObject js_info = null;
                //没有同步过
                if (StringUtils.isEmpty(bundlePath)) {
                    //查看内置资源
                    bundlePath = ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey);
                    if (StringUtils.isNotEmpty(bundlePath)) {
                        js_info = UpdateCheckManager.getInstance().getInfoJsonLocal(context, bundlePath);
                    }
                } else {
                    js_info = UpdateCheckManager.getInstance().getInfoJson2(context, deploymentKey);
                }
                if (StringUtils.isNotEmpty(bundlePath) && js_info != null) {
                    commit = js_info.getString("commit");
                }
                if (commitMap == null) {
                    commitMap = new HashMap<String, String>();
                }
                if (StringUtils.isNotEmpty(commit)) {
                    commitMap.put(code, commit);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        return commit;
    }

    /**
     * 根据业务code返回Label
     *
     * @param context
     * @param code
     * @return
     */
    public String getLabelByCode(Context context, String code) {
        // Same caching rule as getCommitByCode: only non-empty labels are stored, and a stored
        // label is returned on later calls without asking UpdateCheckManager again.
        String label = "";
        if (lableMap != null && StringUtils.isNotEmpty(lableMap.get(code))) {
            label = lableMap.get(code);
        } else {
            try {
                String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
                label = UpdateCheckManager.getInstance().getLabel(context, deploymentKey);
                if (lableMap == null) {
                    lableMap = new HashMap<String, String>();
                }
                if (StringUtils.isNotEmpty(label)) {
                    lableMap.put(code, label);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        return label;
    }

    /**
     * 主页面打开ReactActivity，非抢占式
     *
     * @param activity
     * @param jsonPara
     */
    public void openMainRNActivity(Activity activity, String jsonPara) {
        // Fills in navType "2" and delegates to the three-argument version.
        openMainRNActivity(activity, jsonPara, "2");
    }

    /**
     * 主页面打开ReactActivity，非抢占式
     *
     * @param activity
     * @param jsonPara
     */
    public void openMainRNActivity(Context activity, String jsonPara, String navType) {
        try {
            //获取deploymentKey
            String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(activity, "main");
            if (StringUtils.isNotEmpty(deploymentKey)) {
                ReactInstanceManager reactInstanceManager = getReactInstanceManager(deploymentKey);
                if (reactInstanceManager != null) {
                    //***********抢占式不进入RN
                    // the v3 home (PhHomeV3Activity) has no open gate: a built instance is enough
                    boolean oldHome = CommonManager.getInstance().mainActivity instanceof NewHomeActivity2;
                    // With the old home activity, both isInitRN and canOpenRN must be true. If
                    // either is false the call returns silently, without the loading activity. Any
                    // other main activity skips both checks.
                    if (!oldHome || HomeManager.getInstance().isInitRN) {
                        if (!oldHome || ((NewHomeActivity2) CommonManager.getInstance().mainActivity).canOpenRN) {
                            //是否隐藏动画
                            boolean noAnimation = false;
                            try {
                                if (StringUtils.isNotEmpty(jsonPara)) {
                                    JSONObject jsonObject = new JSONObject(jsonPara);
                                    if (JSONUtils.isJsonHasKey(jsonObject, "body")) {
                                        if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("body"), "animation")) {
                                            noAnimation = true;
                                        }
                                    }
                                    if (noAnimation == false) {
                                        if (JSONUtils.isJsonHasKey(jsonObject, "query")) {
                                            if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("query"), "animation")) {
                                                noAnimation = true;
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            // On the old home, rnOpenTimer is started just before the page opens.
                            if (oldHome) ((NewHomeActivity2) CommonManager.getInstance().mainActivity).rnOpenTimer();
                            // The main page always uses the single ReactActivity class rather than
                            // one of the six slots. Its extras are added only when non-empty.
                            Intent intent = new Intent(activity, ReactActivity.class);
                            if (StringUtils.isNotEmpty(jsonPara)) {
                                intent.putExtra("jsonPara", jsonPara);
                            }
                            if (StringUtils.isNotEmpty(navType)) {
                                intent.putExtra("navType", navType);
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  // 已存在则移到前台
                            activity.startActivity(intent);
                            if (noAnimation) {
                                try {
                                    if (activity instanceof Activity) {
                                        ((Activity) activity).overridePendingTransition(0, 0);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // No main manager yet: the loader gets rnCode "main" and no deployment key
                    // extra.
                    gotoRNBundleLoadActivity(activity, jsonPara, navType);
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Variant for the main page. Extras are added only when non-empty, rnCode is fixed to "main",
     * and the animation rule matches the other loader method.
     */
    public void gotoRNBundleLoadActivity(Context context, String jsonPara, String navType) {
        Intent intent = new Intent(context, RNBundleLoadActivity.class);
        if (StringUtils.isNotEmpty(jsonPara)) {
            intent.putExtra("jsonPara", jsonPara);
        }
        if (StringUtils.isNotEmpty(navType)) {
            intent.putExtra("navType", navType);
        }
        intent.putExtra("rnCode", "main");
        context.startActivity(intent);
        boolean noAnimation = false;
        try {
            if (StringUtils.isNotEmpty(jsonPara)) {
                JSONObject jsonObject = new JSONObject(jsonPara);
                if (JSONUtils.isJsonHasKey(jsonObject, "body")) {
                    if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("body"), "animation")) {
                        noAnimation = true;
                    }
                }
                if (noAnimation == false) {
                    if (JSONUtils.isJsonHasKey(jsonObject, "query")) {
                        if (JSONUtils.isJsonHasKey(jsonObject.getJSONObject("query"), "animation")) {
                            noAnimation = true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            if (noAnimation) {
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 原生调用rn发送数据
     *
     * @param reactInstanceManager
     * @param messageName
     * @param params
     */
    public void sendMessageToRN(ReactInstanceManager reactInstanceManager, String messageName, Object params) {
        // Emits through the device event emitter, so JS listeners subscribed to messageName
        // receive params. This needs the manager's current context, which exists only after
        // creation finishes. A null manager is ignored.
        if (reactInstanceManager != null) {
            reactInstanceManager.getCurrentReactContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(messageName, params);
        }
    }

    /**
     * 返回业务FetchBlob文件大小
     *
     * @param appId
     * @return
     */
    public long getBundleFetchBlob(Context ctx, String appId) {
        // Adds up the sizes of the entries named appId in ten places: app files, app cache, six
        // public directories, the external storage root, and the app's external directory. Each
        // place has its own try, so one failing place is skipped and the rest still count.
        // onActivityDestroy treats the total as bytes.
        long size = 0l;
        try {
            size = size + FileTools.getFileSize(ctx.getFilesDir().getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(ctx.getCacheDir().getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            size = size + FileTools.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            // getExternalFilesDir(null) can return null when external storage is unavailable. The
            // failure then stays inside this try, and only this place is skipped. Its parent is
            // the app's own external directory, so appId is looked up beside the files folder
            // there.
            size = size + FileTools.getFileSize(ctx.getExternalFilesDir(null).getParentFile().getAbsolutePath() + "/" + appId);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 返回业务AsyncStorage文件大小
     *
     * @param appId
     * @return
     */
    public long getBundleLocalStorage(Context ctx, String appId) {
        long size = 0l;
        try {
            // The database name is "RKStorage" followed directly by the id: appId "shop" gives
            // "RKStorageshop". A missing file gives 0.
            File databaseFile = ctx.getDatabasePath("RKStorage" + appId);//**RKStorage
            if (databaseFile.exists() == true) {
                size = FileTools.getFileSize(databaseFile.getAbsolutePath());
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 返回全部业务AsyncStorage文件大小
     *
     * @param context
     * @return
     */
    public long getAsyncStorageSize(Context context) {
        long size = 0l;
        try {
            // The bundle list comes in two steps: the raw stored info string, then that string
            // parsed into an array. Each element's "code" names one bundle. An empty string or a
            // null array yields 0.
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        // Each element has its own try, so an element without "code" is skipped
                        // and the others still count.
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            File databaseFile = context.getDatabasePath("RKStorage" + appId);//**RKStorage
                            if (databaseFile.exists() == true) {
                                size = size + FileTools.getFileSize(databaseFile.getAbsolutePath());
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 清空全部业务AsyncStorage文件
     *
     * @param context
     * @return
     */
    public void clearAsyncStorage(Context context) {
        // Deletes only the per-code database files of bundles in the stored list. A bundle missing
        // from that list keeps its storage, and the fetch-blob directories are not touched.
        try {
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            File databaseFile = context.getDatabasePath("RKStorage" + appId);//**RKStorage
                            if (databaseFile.exists() == true) {
                                FileTools.deleteFileOrFolderSilently(databaseFile);
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 返回全部业务Document文件大小
     *
     * @param context
     * @return
     */
    public long getBlobDocumentSize(Context context) {
        // Covers the same per-code places as getBundleFetchBlob except the app cache directory,
        // which getBlobCacheSize counts. For one code, the two together give the same total as
        // getBundleFetchBlob.
        long size = 0l;
        try {
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            try {
                                size = size + FileTools.getFileSize(context.getFilesDir().getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                size = size + FileTools.getFileSize(context.getExternalFilesDir(null).getParentFile().getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 返回全部业务Cache文件大小
     *
     * @param context
     * @return
     */
    public long getBlobCacheSize(Context context) {
        // Sums only the appId entry under the app cache directory, for each code in the stored
        // bundle list.
        long size = 0l;
        try {
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            try {
                                size = size + FileTools.getFileSize(context.getCacheDir().getAbsolutePath() + "/" + appId);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 清空全部业务Document文件
     *
     * @param context
     * @return
     */
    public long clearBlobDocument(Context context) {
        // Deletes the same nine per-code places that getBlobDocumentSize measures, each in its own
        // try. The cache directory is left to clearBlobCache, and size is returned as initialized.
        long size = 0l;
        try {
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(context.getFilesDir().getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(context.getExternalFilesDir(null).getParentFile().getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 清空全部业务Cache文件
     *
     * @param context
     * @return
     */
    public long clearBlobCache(Context context) {
        // Deletes the appId entry under the app cache directory for each listed code. A code
        // missing from the list keeps its cache.
        long size = 0l;
        try {
            String response = ExtInfoManager.getInstance().get_ext_getInfo(context);
            if (StringUtils.isNotEmpty(response)) {
                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                if (ja_response != null) {
                    for (int i = 0; i < ja_response.length(); i++) {
                        try {
                            String appId = ja_response.getJSONObject(i).getString("code");
                            try {
                                FileTools.deleteFileOrFolderSilently(new File(context.getCacheDir().getAbsolutePath() + "/" + appId));
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * ReactActivity关闭，上传log
     */
    public void onActivityDestroy(Context context, String deploymentKey) {
        // Writes the s=3 record under the uuid of the key's latest load. With no load entry, or an
        // empty uuid, nothing is logged. Sizes are looked up by code, not by deployment key, and
        // divided by 1024: 2048 bytes of fetch-blob files give 2.0 before double2Format formats
        // it.
        try {
            String[] uuid_obj = loganMap.get(deploymentKey);
            if (uuid_obj != null) {
                String uuid = uuid_obj[0];
                if (StringUtils.isNotEmpty(uuid)) {
                    JSONObject sourceType = new JSONObject();
                    sourceType.put("s", "3");
                    JSONObject js_c = new JSONObject();
                    String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
                    //返回单位是kb
                    js_c.put("fetchBlob", DoubleTools.double2Format(getBundleFetchBlob(context, code) * 1.0 / 1024));
                    //返回单位是kb
                    js_c.put("localStorage", DoubleTools.double2Format(getBundleLocalStorage(context, code) * 1.0 / 1024));
                    sourceType.put("c", js_c);
                    sourceType.put("sid", uuid);
                    LoganUtils.writeLog(sourceType, LoganType.LoganTypeReactNativeContainerPerformance, true);
                }
            }
        } catch (Exception err) {
            try {
                err.printStackTrace();
            } catch (Exception err2) {
                err2.printStackTrace();
            }
        }
    }


}
