/*
 * Keeps the code-push settings for the process in one lazily created instance and hands all other
 * work to controller and manager singletons. init copies the fields of a CodepushConfig into this
 * instance and then passes the config's local bundle map to ExtInfoController. The six getters
 * only return what init stored, so they return null until init has run. Every other method is a
 * one-line delegation: bundle paths and head/body lookups go to ExtInfoController, update checks
 * and bundle loading to LoadBundleController, ext info to ExtInfoManager, download records to
 * DownloadUpdateManager, and deployment key, code, label and info JSON to UpdateCheckManager.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;

import com.pelverix.codepush.interfaces.ICodepush;
import com.pelverix.codepush.interfaces.IReactNativeService;
import com.pelverix.codepush.model.CodepushEnv;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认实现
 */
class CodePushImpl implements ICodepush {
    /**
     * volatile is what makes the double-checked locking below correct: without it, another thread
     * could see a non-null reference before the constructor's writes are visible.
     */
    static private volatile ICodepush codePushProtocol;

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance. Every call after
     * the first returns the same object.
     */
    static public ICodepush getInstance() {
        if (codePushProtocol == null) {
            synchronized (CodePushImpl.class) {
                if (codePushProtocol == null) {
                    codePushProtocol = new CodePushImpl();
                }
            }
        }

        return codePushProtocol;
    }


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private CodePushImpl() {
    }

    /**
     * These fields are written only by init. Calling init again overwrites all of them, including
     * with null for any value the new config left unset.
     */
    private IReactNativeService iReactNativeService;
    private String codePushUrl;
    private String codePushGetInfoUrl;
    private CodepushEnv codepushEnv;
    private String deviceToken;
    private String[] sslHostList;

    /**
     * The fields are assigned before the local bundle list is initialized. If initRNLocalBundles
     * throws, the values already copied stay in place. A null config throws at the first field
     * read and leaves every field unchanged.
     */
    @Override
    public void init(Context context, CodepushConfig CodepushConfig) {
        try {
            this.iReactNativeService = CodepushConfig.iReactNativeService;
            this.codePushUrl = CodepushConfig.codePushUrl;
            this.codePushGetInfoUrl = CodepushConfig.codePushGetInfoUrl;
            this.codepushEnv = CodepushConfig.codepushEnv;
            this.deviceToken = CodepushConfig.deviceToken;
            this.sslHostList = CodepushConfig.sslHostList;
            //初始化本地bundle列表
            ExtInfoController.getInstance().initRNLocalBundles(context, CodepushConfig.localBundles);

        } catch (Throwable e) {
            // Failures are only printed and init returns normally, so a caller cannot tell that
            // setup failed.
            e.printStackTrace();
        }
    }


    @Override
    public String[] getSslHostList() {
        // Returns the same array reference that the config supplied, or null if none was set.
        return this.sslHostList;
    }

    @Override
    public String getDeviceToken() {
        return this.deviceToken;
    }

    @Override
    public CodepushEnv getCodepushEnv() {
        return this.codepushEnv;
    }

    @Override
    public String getCodePushUrl() {
        return this.codePushUrl;
    }

    @Override
    public String getCodePushGetInfoUrl() {
        return this.codePushGetInfoUrl;
    }

    @Override
    public IReactNativeService getiReactNativeService() {
        return this.iReactNativeService;
    }

    @Override
    public void init_ext_getInfo(final Activity context) {
        ExtInfoController.getInstance().init_ext_getInfo(context);
    }

    @Override
    public String getLocalBundlePathByAppId(Context context, final String appId) {
        return ExtInfoController.getInstance().getLocalBundlePathByAppId(context, appId);
    }

    @Override
    public String getLocalBundlePath(Context context, final String deploymentKey) {
        return ExtInfoController.getInstance().getLocalBundlePath(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonHeadBody(Context context, String code) {
        return ExtInfoController.getInstance().getInfoJsonHeadBody(context, code);
    }

    @Override
    public void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        LoadBundleController.getInstance().initUpdateCheck(context, updateObj, isCreateManager);
    }

    @Override
    public void loadBundle(final Activity context, boolean isBundleDebug, UpdateObj updateObj) {
        LoadBundleController.getInstance().loadBundle(context, isBundleDebug, updateObj);
    }


    /**
     * This overload and the next differ only by parameter type: a Context returns a String, while
     * a response String returns a JSONArray. Both go to ExtInfoManager.
     */
    @Override
    public String get_ext_getInfo(Context context) {
        return ExtInfoManager.getInstance().get_ext_getInfo(context);
    }


    @Override
    public JSONArray get_ext_getInfo(String response) {
        return ExtInfoManager.getInstance().get_ext_getInfo(response);
    }

    @Override
    public String getCodeByDeploymentKey(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
    }

    /**
     * Unlike the neighbouring lookups, download records come from DownloadUpdateManager.
     */
    @Override
    public JSONArray getDownRecords(Context context, String deploymentKey) {
        return DownloadUpdateManager.getInstance().getDownRecords(context, deploymentKey);
    }


    /**
     * Note the routing: getBundlePath uses UpdateCheckManager, while getLocalBundlePath above uses
     * ExtInfoController.
     */
    @Override
    public String getBundlePath(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonLocal(Context context, String bundlePath) {
        return UpdateCheckManager.getInstance().getInfoJsonLocal(context, bundlePath);
    }

    @Override
    public JSONObject getInfoJson2(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getInfoJson2(context, deploymentKey);
    }


    @Override
    public String getDeploymentKeyByCode(Context context, String code) {
        return UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
    }

    @Override
    public String getLabel(Context context, String deploymentKey) {
        return UpdateCheckManager.getInstance().getLabel(context, deploymentKey);
    }

    @Override
    public JSONObject getInfoJsonBody(JSONObject infoJson2, JSONObject extBody) {
        return UpdateCheckManager.getInstance().getInfoJsonBody(infoJson2, extBody);
    }


    @Override
    public JSONObject getInfoJsonHead(JSONObject infoJson2) {
        return UpdateCheckManager.getInstance().getInfoJsonHead(infoJson2);
    }
}
