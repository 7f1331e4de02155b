/*
 * Fetches the deployment list from the server and starts setup for each deployment on the thread
 * that owns the handler. The request answers through an IHttpRep callback. A parsed array is
 * posted with code 0; the handler saves it, then passes its deployment keys to initRNBundles. A
 * failed request or an unparsable reply is posted with code 100000; the handler then reloads the
 * list saved by an earlier success and uses that instead. A map of built-in bundles, set once
 * through initRNLocalBundles, supplies bundle paths when no downloaded bundle exists.
 */
package com.pelverix.codepush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.model.CodepushHolder;
import com.pelverix.codepush.model.UpdateObj;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtInfoController {
    // 单例模式
    private static volatile ExtInfoController extInfoController;

    /**
     * Maps a deployment code to a String[] whose first element is the built-in bundle path, as the
     * casts in the lookup methods require.
     */
    Map localBundles = null;

    private ExtInfoController() {
    }

    public static ExtInfoController getInstance() {
        if (extInfoController == null) {
            synchronized (ExtInfoController.class) {
                if (extInfoController == null) {
                    extInfoController = new ExtInfoController();
                }
            }
        }

        return extInfoController;
    }

    /**
     * 获取bundles
     */
    public void init_ext_getInfo(final Activity activity) {
        try {
            // Both callbacks only post to the handler, so the bundle setup they trigger runs on
            // the handler's thread and not on the HTTP callback thread.
            ExtInfoManager.getInstance().ext_getInfoV2(activity, new IHttpRep() {
                @Override
                public void onError(String[] msg) {
                    LogUtils.i("applog", "------init_ext_getInfo,onError," + msg[0] + "," + msg[1]);

                    // A failure carries no array, so the handler has to fall back to the stored
                    // list.
                    Message msg_ = new Message();
                    msg_.what = 100000;
                    CodepushHolder codepushHolder = new CodepushHolder();
                    codepushHolder.activity = activity;
                    msg_.obj = codepushHolder;
                    init_ext_getInfo_handler.sendMessage(msg_);
                }

                @Override
                public void onComplete(String string) {
                    try {
                        LogUtils.i("applog", "------init_ext_getInfo,onComplete," + string);
                        // Returns null when the body is not a JSON array, which sends it down the
                        // same fallback path as a network error.
                        JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(string);
                        if (ja_response != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = activity;
                            codepushHolder.ja_response = ja_response;
                            msg.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(msg);
                        } else {
                            Message msg_ = new Message();
                            msg_.what = 100000;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = activity;
                            msg_.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(msg_);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler init_ext_getInfo_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 100000:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            // This is the Context overload, which reads the raw text stored by
                            // save_ext_getInfo; the String overload on the next lines parses it.
                            String ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(codepushHolder.activity);
                            // If nothing was ever stored, the failure ends here and no deployment
                            // is set up.
                            if (StringUtils.isNotEmpty(ext_getInfo)) {
                                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(ext_getInfo);
                                initRNBundles(codepushHolder.activity, ExtInfoManager.getInstance().getDeploymentKeys(ja_response));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 0:
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            if (codepushHolder.ja_response != null) {
                                // Saved before setup, so a later failed request can reuse this
                                // list through the code 100000 path.
                                ExtInfoManager.getInstance().save_ext_getInfo(codepushHolder.activity, codepushHolder.ja_response.toString());
                                initRNBundles(codepushHolder.activity, ExtInfoManager.getInstance().getDeploymentKeys(codepushHolder.ja_response));
                            }
                        } catch (Throwable e) {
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
     * Ensures that only one deployment with code "main" is set up per initRNBundles call.
     */
    boolean isMainInit = false;
    /**
     * 初始化所以rn
     *
     * @param mActivity
     * @param deploymentKeys
     */
    public void initRNBundles(final Activity mActivity,List<String> deploymentKeys){
        // Reset at the start of each call, so a fresh list can set up its "main" deployment again.
        isMainInit = false;
        try{
            // Throws if deploymentKeys is null, and the catch below swallows it; an exception here
            // also stops the remaining keys.
            for (String deploymentKey : deploymentKeys) {
                String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(mActivity,deploymentKey);
                if(StringUtils.isNotEmpty(deploymentKey)){
                    if(StringUtils.isNotEmpty(code)) {
                        // For keys [A, B, C], where A and C map to "main" and B maps to "chat": A
                        // is set up and sets the flag, B is set up, and C is skipped.
                        if(code.equals("main")) {
                            if(isMainInit) {
                                continue;
                            }else{
                                isMainInit = true;
                            }
                        }
                    }
                    UpdateCheckManager.getInstance().initDeploymentKey(mActivity,deploymentKey);
                    // Only keys flagged for predownload start an update check now; the true
                    // argument lets that check start a React instance when no update is offered.
                    if(UpdateCheckManager.getInstance().getPredownloadByDeploymentKey(mActivity,deploymentKey)) {
                        UpdateObj updateObj = new UpdateObj(deploymentKey);
                        LoadBundleController.getInstance().initUpdateCheck(mActivity, updateObj,true);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initRNLocalBundles(Context context, Map locatBundles) {
        try {
            // Only the first non-null map is kept; later calls leave it unchanged.
            if (localBundles == null) {
                localBundles = locatBundles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取bundle路径
    public String getLocalBundlePath(Context context, final String deploymentKey) {
        try {
            if (localBundles != null) {
                String code = UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
                if (localBundles.containsKey(code)) {
                    LogUtils.i("applog", "------getLocalBundlePath," + ((String[]) localBundles.get(code))[0]);
                    return ((String[]) localBundles.get(code))[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getLocalBundlePath,null," + deploymentKey);
        return null;
    }
    /**
     * Same lookup as getLocalBundlePath, but it takes the code directly and skips the
     * deployment-key translation.
     */
    public String getLocalBundlePathByAppId(Context context, final String code) {
        try {
            if (localBundles != null && localBundles.containsKey(code)) {
                LogUtils.i("applog", "------getLocalBundlePath,"+((String[])localBundles.get(code))[0]);
                return ((String[])localBundles.get(code))[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------getLocalBundlePathByAppId,null,"+code);
        return null;
    }

    /**
     * Prefers the info of a downloaded bundle. When the code's deployment has no downloaded path,
     * it falls back to the built-in bundle. It returns an empty JSONObject when neither exists or
     * when an error occurs.
     */
    public JSONObject getInfoJsonHeadBody(Context context, String code){
        JSONObject jsonInfo = new JSONObject();
        try{
            String deploymentKey = UpdateCheckManager.getInstance().getDeploymentKeyByCode(context, code);
            if (StringUtils.isEmpty(UpdateCheckManager.getInstance().getBundlePath(context, deploymentKey))) {
                String bundlePath = getLocalBundlePathByAppId(context, code);
                if (StringUtils.isNotEmpty(bundlePath)) {
                    jsonInfo = UpdateCheckManager.getInstance().getInfoJsonHeadBodyLocal(context, bundlePath);
                }
            } else {
                jsonInfo = UpdateCheckManager.getInstance().getInfoBodyHeadJson2(context, deploymentKey);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return jsonInfo;
    }

}
