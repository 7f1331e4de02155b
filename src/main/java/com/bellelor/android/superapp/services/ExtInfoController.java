/*
 * Fetches the extension info list from the server, caches the raw reply, and uses the deployment
 * keys in it to register each React Native bundle and start pre-download checks. init_ext_getInfo
 * posts the network result to a handler. Code 0 carries a parsed array and saves its text. Code
 * 100000 covers an error or an unparseable reply and falls back to the last saved text. Both cases
 * then call initRNBundles. A lazily built map of built-in bundle names backs the two lookup
 * methods that LoadBundleController uses when no downloaded bundle exists.
 */
package com.bellelor.android.superapp.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.pelverix.codepush.services.ExtInfoManager;
import com.pelverix.codepush.services.UpdateCheckManager;
import com.pelverix.codepush.vo.CodepushHolder;
import com.pelverix.codepush.vo.UpdateObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ExtInfoController {
    /**
     * Shared instance, created on the first getInstance call; each instance has its own
     * localBundles map and isMainInit flag.
     */
    private static ExtInfoController loadBundleController = null;
    public ExtInfoController() {

    }

    public synchronized static ExtInfoController getInstance() {
        if (loadBundleController == null) {
            loadBundleController = new ExtInfoController();
        }
        return loadBundleController;
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this controller; the network callbacks below only post messages here.
     */
    private Handler init_ext_getInfo_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0: {//success
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            if (codepushHolder.ja_response != null) {
                                // The raw JSON text is saved before bundles are initialised, so a
                                // later failed fetch can fall back to it in case 100000.
                                ExtInfoManager.getInstance().save_ext_getInfo(codepushHolder.activity, codepushHolder.ja_response.toString());
                                ExtInfoController.this.initRNBundles(codepushHolder.activity, ExtInfoManager.getInstance().getDeploymentKeys(codepushHolder.ja_response));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 100000: {//error
                        try {
                            CodepushHolder codepushHolder = (CodepushHolder) msg.obj;
                            String ext_getInfo = ExtInfoManager.getInstance().get_ext_getInfo(codepushHolder.activity);
                            // If nothing was ever saved, no bundles are initialised at all for
                            // this message.
                            if (StringUtils.isNotEmpty(ext_getInfo)) {
                                // get_ext_getInfo is overloaded: given an Activity it returns the
                                // saved text, given a String it parses that text into an array.
                                JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(ext_getInfo);
                                ExtInfoController.this.initRNBundles(codepushHolder.activity, ExtInfoManager.getInstance().getDeploymentKeys(ja_response));
                            }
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
     * Starts the asynchronous fetch and returns at once; all further work happens in
     * init_ext_getInfo_handler. The Activity is carried in each message so the handler can save
     * and read through it.
     */
    public void init_ext_getInfo(final Activity context) {
        try {
            ExtInfoManager.getInstance().ext_getInfoV2(context, new IOKHttpRep() {
                @Override
                public void onError(String[] response) {
                    Message msg = new Message();
                    msg.what = 100000;
                    CodepushHolder codepushHolder = new CodepushHolder();
                    codepushHolder.activity = context;
                    msg.obj = codepushHolder;
                    init_ext_getInfo_handler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    try {
                        JSONArray ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                        if (ja_response != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            codepushHolder.ja_response = ja_response;
                            msg.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            CodepushHolder codepushHolder = new CodepushHolder();
                            codepushHolder.activity = context;
                            msg.obj = codepushHolder;
                            init_ext_getInfo_handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Lets only the first deployment key whose code is "main" through in each initRNBundles pass;
     * reset at the start of every pass.
     */
    boolean isMainInit = false;

    /**
     * Makes sure the built-in bundle map exists, then for each non-empty key calls
     * initDeploymentKey and, when the key is flagged for pre-download, starts an update check with
     * isCreateManager true. Example: for keys [A, B, C] where A and B both have code "main", A is
     * initialised, B is skipped and C is initialised. A null list throws inside the try and is
     * only logged.
     */
    public void initRNBundles(Activity context, List<String> keys) {
        isMainInit = false;
        try {
            initRNLocalBundles(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (String value : keys) {
                // The code is looked up before the empty-key test, so the lookup is made even for
                // keys that are then skipped.
                String codeStr=UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, value);
                if (StringUtils.isNotEmpty(value)) {
                    if(StringUtils.isNotEmpty(codeStr)&&codeStr.equals("main")){
                        if(!isMainInit){
                            isMainInit=true;
                        }else{
                            continue;
                        }
                    }
                    UpdateCheckManager.getInstance().initDeploymentKey(context, value);

                    if (UpdateCheckManager.getInstance().getPredownloadByDeploymentKey(context, value)) {
                        LoadBundleController.getInstance().initUpdateCheck(context, new UpdateObj(value), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw map from app id to a one-element String array; filled once by initRNLocalBundles and
     * only read afterwards.
     */
    Map localBundles = null;

    public void initRNLocalBundles(Context context) {
        try {
            // Built only once, and later calls leave the existing map as is. The Context argument
            // is not used.
            if(localBundles==null){
                localBundles = new HashMap();
                String[] strs1 = new String[]{"PH_Taro_1"};
                localBundles.put("PH_Taro_1", strs1);
                String[] strs2 = new String[]{"main"};
                localBundles.put("main", strs2);
                String[] strs3 = new String[]{"ph_taro_newinfra"};
                localBundles.put("ph_taro_newinfra", strs3);
                String[] strs4 = new String[]{"ph_taro_tableorder"};
                localBundles.put("ph_taro_tableorder", strs4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates the deployment key to its app id (code) and returns the first entry of that app
     * id's array. It returns null when the key has no built-in bundle or any step throws. Example:
     * a key whose code is "main" yields "main".
     */
    public String getLocalBundlePath(Context context, String deploymentKey) {
        try {
            initRNLocalBundles(context);
            if (localBundles != null) {
                String appId = UpdateCheckManager.getInstance().getCodeByDeploymentKey(context, deploymentKey);
                if (localBundles.containsKey(appId)) {
                    return ((String[]) localBundles.get(appId))[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getLocalBundlePath, but starting from the app id and skipping the
     * deployment-key translation.
     */
    public String getLocalBundlePathByAppId(Context context, String appId) {
        try {
            initRNLocalBundles(context);
            if (localBundles != null) {
                if (localBundles.containsKey(appId)) {
                    return ((String[]) localBundles.get(appId))[0];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
