/*
 * Decides, per deployment, which React Native bundle to start and when to check for a newer one.
 * loadBundle first tries isInitRNBundle, which prefers a downloaded bundle, then a built-in one,
 * and creates the React instance manager when one is found. Otherwise loadBundle runs an update
 * check. The network callbacks post a CodepushHolder to a single handler. Code 0 downloads the
 * offered package and, once its info is saved, posts code 2. Code 100000 repeats the check through
 * updateCheckJson. Codes 200000 and 2 call initRNBundle, which tries the bundles again and reports
 * fail to the caller's IUpdateBundle when none can start.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.interfaces.ICodePushDownload;
import com.pelverix.codepush.interfaces.IUpdateBundle;
import com.pelverix.codepush.model.CodepushHolder;
import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONObject;

public class LoadBundleController {
    // 单例模式
    private static volatile LoadBundleController loadBundleController;

    private LoadBundleController() {
    }

    public static LoadBundleController getInstance() {
        if (loadBundleController == null) {
            synchronized (LoadBundleController.class) {
                if (loadBundleController == null) {
                    loadBundleController = new LoadBundleController();
                }
            }
        }

        return loadBundleController;
    }

    /**
     * 加载rn bundle,本地没有可用bundle时检测更新
     *
     * @param activity
     * @param isBundleDebug
     * @param updateObj
     */
    public void loadBundle(final Activity activity, boolean isBundleDebug, UpdateObj updateObj) {
        try {
            if (!isInitRNBundle(activity, isBundleDebug, updateObj)) {
                initUpdateCheck(activity, updateObj, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用RN
     * 1.优先使用已下载的Bundle包
     * 2.否则使用内置的本地Bundle包
     * 3.有可用Bundle包时创建ReactInstanceManager并返回true
     *
     * @param activity
     * @param updateObj
     */
    public boolean isInitRNBundle(final Activity activity, boolean isBundleDebug, final UpdateObj updateObj){
        // Kept in its own try, so a failure to set up status reporting does not stop the bundle
        // from loading.
        try{
            ReportStatusController.getInstance().initReportDownloadStatus(activity, updateObj.deploymentKey);
            ReportStatusController.getInstance().initReportDeployStatus(activity, updateObj.deploymentKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            String bundlePath = UpdateCheckManager.getInstance().getBundlePath(activity, updateObj.deploymentKey);
            JSONObject infoJson = null;
            boolean isBundleLocal = false;
            if (StringUtils.isEmpty(bundlePath)) {
                bundlePath = ExtInfoController.getInstance().getLocalBundlePath(activity, updateObj.deploymentKey);
                // Set before the built-in lookup succeeds; a null path is caught by the check
                // below, so the flag only matters when a path was found.
                isBundleLocal = true;
                if (StringUtils.isNotEmpty(bundlePath)) {
                    infoJson = UpdateCheckManager.getInstance().getInfoJsonLocal(activity, bundlePath);
                }
            } else {
                infoJson = UpdateCheckManager.getInstance().getInfoJson2(activity, updateObj.deploymentKey);
            }
            // Both a path and its info JSON are required. With neither, debug mode creates a
            // manager with an empty path and an empty JSON marked as local, while normal mode
            // returns false.
            if (!StringUtils.isNotEmpty(bundlePath) || infoJson == null) {
                if (isBundleDebug) {//初始化本地版
                    CodePushImpl.getInstance().getiReactNativeService().createReactInstanceManager(activity, updateObj, true, "", new JSONObject());
                    return true;
                } else {
                    return false;
                }
            } else {
                // Returns true once a path and info exist, even when no React Native service is
                // registered to create the manager.
                if (CodePushImpl.getInstance() != null && CodePushImpl.getInstance().getiReactNativeService() != null) {
                    CodePushImpl.getInstance().getiReactNativeService().createReactInstanceManager(activity, updateObj, isBundleLocal, bundlePath, infoJson);
                }
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the deployment's current package hash and label with the check. When no download URL
     * comes back, isCreateManager decides between starting the existing bundle (code 200000) and
     * calling fail on the updateObj's IUpdateBundle.
     */
    public void initUpdateCheck(final Activity activity, final UpdateObj updateObj, final boolean isCreateManager) {
        try {
            UpdateCheckController.getInstance().updateCheckV2(activity, updateObj.deploymentKey, UpdateCheckManager.getInstance().getPackageHash(activity, updateObj.deploymentKey), UpdateCheckManager.getInstance().getLabel(activity, updateObj.deploymentKey), new IHttpRep() {
                @Override
                public void onError(String[] msg) {
                    try {
                        LogUtils.i("applog", "------initUpdateCheck,onError," + msg[0] + "," + msg[1]);
                        // A request error does not give up; code 100000 makes the handler repeat
                        // the check through initUpdateCheckJson.
                        Message msg_ = new Message();
                        msg_.what = 100000;
                        CodepushHolder codepushHolder = new CodepushHolder();
                        codepushHolder.activity = activity;
                        codepushHolder.updateObj = updateObj;
                        codepushHolder.isCreateManager = isCreateManager;
                        msg_.obj = codepushHolder;
                        initUpdateCheck_handler.sendMessage(msg_);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String string) {
                    try {
                        LogUtils.i("applog", "------initUpdateCheck,onComplete," + string);
                        // A non-empty download URL means an update is offered. The whole reply is
                        // kept in strObj, because the handler later reads the URL, the hash and
                        // the update info from it.
                        if (StringUtils.isNotEmpty(UpdateCheckManager.getInstance().getDownloadURL(string))) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = activity;
                            codepushHolder.updateObj = updateObj;
                            codepushHolder.strObj = string;
                            codepushHolder.isCreateManager = isCreateManager;
                            msg.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg);
                        } else {
                            if (isCreateManager) {
                                Message msg = new Message();
                                msg.what = 200000;
                                CodepushHolder codepushHolder = new CodepushHolder();
                                codepushHolder.activity = activity;
                                codepushHolder.updateObj = updateObj;
                                codepushHolder.isCreateManager = isCreateManager;
                                msg.obj = codepushHolder;
                                initUpdateCheck_handler.sendMessage(msg);
                            } else if(updateObj != null && updateObj.iUpdateBundle != null){
                                updateObj.iUpdateBundle.fail();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * rn热更新是否已下发
     * 1.是   去下载
     * 2.否   使用现有bundle
     *
     * @param activity
     */
    private void initUpdateCheckJson(final Activity activity, final UpdateObj updateObj, final boolean isCreateManager) {
        try {
            UpdateCheckController.getInstance().updateCheckJson(activity, updateObj.deploymentKey, UpdateCheckManager.getInstance().getPackageHash(activity, updateObj.deploymentKey), UpdateCheckManager.getInstance().getLabel(activity, updateObj.deploymentKey), new IHttpRep() {
                @Override
                public void onError(String[] msg) {
                    try {
                        LogUtils.i("applog", "------initUpdateCheckJson,onError," + msg[0] + "," + msg[1]);
                        if (isCreateManager) {
                            Message msg_ = new Message();
                            msg_.what = 200000;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = activity;
                            codepushHolder.updateObj = updateObj;
                            msg_.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg_);
                        } else if(updateObj!=null && updateObj.iUpdateBundle != null){
                            updateObj.iUpdateBundle.fail();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String string) {
                    try {
                        LogUtils.i("applog", "------initUpdateCheckJson,onComplete," + string);
                        if (StringUtils.isNotEmpty(UpdateCheckManager.getInstance().getDownloadURL(string))) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = activity;
                            codepushHolder.updateObj = updateObj;
                            codepushHolder.strObj = string;
                            msg.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg);
                        } else {
                            if (isCreateManager) {
                                Message msg = new Message();
                                msg.what = 200000;
                                CodepushHolder codepushHolder = new CodepushHolder();
                                codepushHolder.activity = activity;
                                codepushHolder.updateObj = updateObj;
                                msg.obj = codepushHolder;
                                initUpdateCheck_handler.sendMessage(msg);
                            } else if(updateObj!=null && updateObj.iUpdateBundle != null){
                                updateObj.iUpdateBundle.fail();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Every callback in this class goes through this handler, so downloads start, and bundles are
     * created, on the handler's thread.
     */
    private Handler initUpdateCheck_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // The URL and the package hash both come from the stored check reply,
                            // and the deployment key decides where the download belongs.
                            UpdateCheckManager.getInstance().downloadUpdate(codepushHolder.activity, UpdateCheckManager.getInstance().getDownloadURL(codepushHolder.strObj), UpdateCheckManager.getInstance().getPackageHash(codepushHolder.strObj), codepushHolder.updateObj.deploymentKey, new ICodePushDownload() {
                                @Override
                                public void progress(long total, long received) {
                                    try {
                                        // Progress goes only to a registered IUpdateBundle;
                                        // without one, it is dropped.
                                        if(codepushHolder != null && codepushHolder.updateObj != null && codepushHolder.updateObj.iUpdateBundle != null) {
                                            codepushHolder.updateObj.iUpdateBundle.progress(total, received);
                                        }
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void completed(long total, String strPath) {
                                    try {
                                        LogUtils.i("applog", "------initUpdateCheck_handler,completed," + total);
                                        // Stores the new update info for the deployment key before
                                        // posting code 2, where initRNBundle looks up the bundle
                                        // path for that key.
                                        UpdateCheckManager.getInstance().saveUpdateInfo(codepushHolder.activity, codepushHolder.updateObj.deploymentKey, UpdateCheckManager.getInstance().getUpdateInfo(codepushHolder.strObj));
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = codepushHolder;
                                        initUpdateCheck_handler.sendMessage(msg);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void fail() {
                                    // A failed download still tries to start whatever bundle is
                                    // already available, and reports fail only if none exists.
                                    initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                                    LogUtils.i("applog", "------initRNBundle,fail,");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100000:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // The isCreateManager flag is passed on, so the repeated check ends in
                            // the same way the first one would have.
                            initUpdateCheckJson(codepushHolder.activity, codepushHolder.updateObj,codepushHolder.isCreateManager);
                            LogUtils.i("applog", "------initRNBundle,CODE_SERVICE_100000,");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 200000:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                            LogUtils.i("applog", "------initRNBundle,CODE_SERVICE_100001,");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                            LogUtils.i("applog", "------initRNBundle,CODE_SERVICE_2,");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs isInitRNBundle without debug mode, so a missing bundle is reported as fail and no empty
     * manager is created.
     */
    public void initRNBundle(final Activity activity, final UpdateObj updateObj) {
        try {
            if (!isInitRNBundle(activity, false, updateObj)) {// 初始化rn
                try {
                    if(updateObj!=null && updateObj.iUpdateBundle != null){
                        updateObj.iUpdateBundle.fail();
                        // Cleared after reporting, so later null checks in this class skip this
                        // updateObj's listener.
                        updateObj.iUpdateBundle = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
