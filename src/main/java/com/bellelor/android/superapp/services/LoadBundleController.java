/*
 * Loads a React Native bundle for one deployment key. It prefers a downloaded bundle, then a
 * built-in one, and checks the server for updates when neither can start. isInitRNBundle does the
 * actual start by handing a path and its info JSON to ReactNativeManager. initUpdateCheck and
 * initUpdateCheckJson post their HTTP results to one handler. Code 0 downloads the package, 2
 * follows a finished download, 100000 retries the check with updateCheckJson, and 200000 falls
 * back to whatever bundle exists. When nothing can be started, the UpdateObj's iUpdateBundle
 * callback receives fail().
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.codepush.controller.ReportStatusController;
import com.pelverix.codepush.controller.UpdateCheckController;
import com.pelverix.codepush.services.UpdateCheckManager;
import com.pelverix.codepush.vo.CodepushHolder;
import com.pelverix.codepush.vo.UpdateObj;

import org.json.JSONObject;

public class LoadBundleController {
    private static LoadBundleController loadBundleController = null;

    public LoadBundleController() {

    }

    public synchronized static LoadBundleController getInstance() {
        if (loadBundleController == null) {
            loadBundleController = new LoadBundleController();
        }
        return loadBundleController;
    }

    /**
     * Starts from what is already on the device and makes an update check only if no bundle can be
     * started. isCreateManager is passed as true, so a later failed check still tries to start a
     * bundle.
     */
    public void loadBundle(Activity context, UpdateObj updateObj) {
        try {
            if (!isInitRNBundle(context, updateObj)) {
                initUpdateCheck(context, updateObj, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a bundle path and its info JSON were both found and the React
     * instance manager was created; any exception leaves it false.
     */
    public boolean isInitRNBundle(Activity context, UpdateObj updateObj) {
        try {
            // Reporting setup sits in its own try, so a failure there does not stop the bundle
            // from loading.
            ReportStatusController.getInstance().initReportDownloadStatus(context, updateObj.deploymentKey);
            ReportStatusController.getInstance().initReportDeployStatus(context, updateObj.deploymentKey);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        boolean isSuccess = false;
        try {
            String file = UpdateCheckManager.getInstance().getBundlePath(context, updateObj.deploymentKey);
            boolean isLocalFile = true;
            JSONObject js_info = null;
            // An empty downloaded path falls back to the built-in bundle for this key's app id. If
            // that is also missing, js_info stays null and the method returns false.
            if (StringUtils.isEmpty(file)) {//从本地读取
                file = ExtInfoController.getInstance().getLocalBundlePath(context, updateObj.deploymentKey);
                if (StringUtils.isNotEmpty(file)) {
                    js_info = UpdateCheckManager.getInstance().getInfoJsonLocal(context, file);
                }
            } else {
                //从网络读取
                js_info = UpdateCheckManager.getInstance().getInfoJson2(context, updateObj.deploymentKey);
                // isLocalFile tells ReactNativeManager whether the path came from the built-in map
                // (true) or from UpdateCheckManager (false).
                isLocalFile = false;
            }
            if (StringUtils.isNotEmpty(file) && js_info != null) {
                ReactNativeManager.getInstance().createReactInstanceManager(context, updateObj, isLocalFile, file, js_info);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Runs on the looper of the thread that created this controller. Every code carries a
     * CodepushHolder in msg.obj built by the HTTP callbacks below, and for code 0 strObj holds the
     * raw check response.
     */
    private Handler initUpdateCheck_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: {//success
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // The download URL and package hash are both read from the raw check
                            // response in strObj and passed with the deployment key to
                            // downloadUpdate.
                            UpdateCheckManager.getInstance().downloadUpdate(codepushHolder.activity, UpdateCheckManager.getInstance().getDownloadURL(codepushHolder.strObj), UpdateCheckManager.getInstance().getPackageHash(codepushHolder.strObj), codepushHolder.updateObj.deploymentKey, new com.pelverix.codepush.interfaces.ICodePushDownload() {
                                @Override
                                public void progress(long mTotalBytes, long mReceivedBytes) {
                                    try {
                                        // Progress is forwarded only when the caller supplied an
                                        // iUpdateBundle; otherwise it is dropped.
                                        if (codepushHolder != null && codepushHolder.updateObj != null && codepushHolder.updateObj.iUpdateBundle != null) {
                                            codepushHolder.updateObj.iUpdateBundle.progress(mTotalBytes, mReceivedBytes);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void completed(long mTotalBytes, String path) {
                                    try {
                                        // Update info from the check response is saved for this
                                        // key before code 2 is posted, so it is in place when
                                        // initRNBundle runs.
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
                                    // A failed download does not report failure directly. It tries
                                    // to start whatever bundle is already available and calls
                                    // fail() only if that is missing too.
                                    initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    }
                    case 2: {//success
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    }
                    case 100000: {//failed
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // A failed check is retried once through updateCheckJson. That call's
                            // own paths never post 100000, so the retry cannot loop.
                            initUpdateCheckJson(codepushHolder.activity, codepushHolder.updateObj, codepushHolder.isCreateManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 200000: {//failed
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            initRNBundle(codepushHolder.activity, codepushHolder.updateObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks the server about this key, sending its current package hash and label. isCreateManager
     * decides what happens when no download URL comes back: true starts an existing bundle via
     * code 200000, and false calls iUpdateBundle.fail() directly.
     */
    public void initUpdateCheck(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        try {
            UpdateCheckController.getInstance().updateCheckV2(context, updateObj.deploymentKey, UpdateCheckManager.getInstance().getPackageHash(context, updateObj.deploymentKey), UpdateCheckManager.getInstance().getLabel(context, updateObj.deploymentKey), new IOKHttpRep() {
                @Override
                public void onError(String[] response) {
                    try {
                        Message msg = new Message();
                        msg.what = 100000;
                        CodepushHolder codepushHolder = new CodepushHolder();
                        codepushHolder.activity = context;
                        codepushHolder.updateObj = updateObj;
                        codepushHolder.isCreateManager = isCreateManager;
                        msg.obj = codepushHolder;
                        initUpdateCheck_handler.sendMessage(msg);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String response) {
                    try {
                        String downloadURL = UpdateCheckManager.getInstance().getDownloadURL(response);
                        // A response with an empty download URL means there is no update to fetch.
                        if (StringUtils.isNotEmpty(downloadURL)) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            codepushHolder.updateObj = updateObj;
                            codepushHolder.strObj = response;
                            codepushHolder.isCreateManager = isCreateManager;
                            msg.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg);
                        } else {
                            if (isCreateManager) {
                                Message msg = new Message();
                                msg.what = 200000;
                                CodepushHolder codepushHolder = new CodepushHolder();
                                codepushHolder.activity = context;
                                codepushHolder.updateObj = updateObj;
                                codepushHolder.isCreateManager = isCreateManager;
                                msg.obj = codepushHolder;
                                initUpdateCheck_handler.sendMessage(msg);
                            } else {
                                if (updateObj != null && updateObj.iUpdateBundle != null) {
                                    updateObj.iUpdateBundle.fail();
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Second check using updateCheckJson, called from the handler after initUpdateCheck reports an
     * error. It branches like initUpdateCheck, except that an error here also ends in code 200000
     * or fail() rather than another retry.
     */
    public void initUpdateCheckJson(final Activity context, final UpdateObj updateObj, final boolean isCreateManager) {
        try {
            UpdateCheckController.getInstance().updateCheckJson(context, updateObj.deploymentKey, UpdateCheckManager.getInstance().getPackageHash(context, updateObj.deploymentKey), UpdateCheckManager.getInstance().getLabel(context, updateObj.deploymentKey), new IOKHttpRep() {
                @Override
                public void onError(String[] response) {
                    try {
                        if (isCreateManager) {
                            Message msg = new Message();
                            msg.what = 200000;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            codepushHolder.updateObj = updateObj;
                            msg.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg);
                        } else {
                            if (updateObj != null && updateObj.iUpdateBundle != null) {
                                updateObj.iUpdateBundle.fail();
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onComplete(String response) {
                    try {
                        String downloadURL = UpdateCheckManager.getInstance().getDownloadURL(response);
                        if (StringUtils.isNotEmpty(downloadURL)) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            codepushHolder.updateObj = updateObj;
                            codepushHolder.strObj = response;
                            // isCreateManager is not copied into the holder here; codes 0 and
                            // 200000 never read it.
                            msg.obj = codepushHolder;
                            initUpdateCheck_handler.sendMessage(msg);
                        } else {
                            if (isCreateManager) {
                                Message msg = new Message();
                                msg.what = 200000;
                                CodepushHolder codepushHolder = new CodepushHolder();
                                codepushHolder.activity = context;
                                codepushHolder.updateObj = updateObj;
                                msg.obj = codepushHolder;
                                initUpdateCheck_handler.sendMessage(msg);
                            } else {
                                if (updateObj != null && updateObj.iUpdateBundle != null) {
                                    updateObj.iUpdateBundle.fail();
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Final fallback after checks and downloads: it tries isInitRNBundle once more and, if nothing
     * starts, calls iUpdateBundle.fail().
     */
    public void initRNBundle(final Activity context, UpdateObj updateObj) {
        try {//所有都没有从本地和网络下载到bundle
            if (!isInitRNBundle(context, updateObj)) {//无bundle可用
                if (updateObj != null) {
                    try {
                        if (updateObj.iUpdateBundle != null) {
                            updateObj.iUpdateBundle.fail();
                            // Cleared after fail(), so this UpdateObj cannot report failure or
                            // progress to that callback again.
                            updateObj.iUpdateBundle = null;
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
