/*
 * Runs an update check after making sure the extra configuration from ExtInfoManager is available,
 * then hands the check to UpdateCheckManager. updateCheckV2 fetches that configuration only when
 * none is stored and otherwise calls updateCheckService directly; updateCheckJson always fetches
 * it and then runs the local check against the info stored for the deployment key. The fetch
 * callbacks pack the call arguments, plus the parsed response on success, into a CodepushHolder
 * and post it to a Handler, which saves the response when present and then continues the check, so
 * a failed fetch still leads to a check. Both Handlers belong to the Looper of the thread that
 * first calls getInstance.
 */
package com.pelverix.codepush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.model.CodepushHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查更新前先从服务器请求配置信息
 */
public class UpdateCheckController {

    /**
     * Lazily created single instance, published through volatile double-checked locking in
     * getInstance.
     */
    private volatile static UpdateCheckController reactNativeUpdataController;

    private UpdateCheckController() {
    }

    public static UpdateCheckController getInstance() {
        if (reactNativeUpdataController == null) {
            synchronized (UpdateCheckController.class) {
                if (reactNativeUpdataController == null) {
                    reactNativeUpdataController = new UpdateCheckController();
                }
            }
        }
        return reactNativeUpdataController;
    }


    /**
     * The caller's iOKHttpRep is passed through unchanged; UpdateCheckManager answers it, not this
     * class.
     */
    public void updateCheckV2(final Context context, final String deploymentKey, final String packageHash, final String label, final IHttpRep iOKHttpRep) {
        try {
            // Configuration is fetched only when nothing is stored yet; otherwise the else branch
            // checks at once.
            if (ExtInfoManager.getInstance().isExtInfoEmpty(context)) {
                ExtInfoManager.getInstance().ext_getInfoV2(context, new IHttpRep() {
                    @Override
                    public void onError(String[] strings) {
                        LogUtils.i("applog", "------init_ext_getInfo,onError," + strings[0] + "," + strings[1]);

                        Message msg = new Message();
                        // what 100000 tells the Handler to go on with the check without saving any
                        // configuration.
                        msg.what = 100000;

                        // The holder carries every argument across to the Handler, since the check
                        // continues there rather than in this callback.
                        CodepushHolder holder = new CodepushHolder();
                        holder.context = context;
                        holder.deploymentKey = deploymentKey;
                        holder.packageHash = packageHash;
                        holder.label = label;
                        holder.iOKHttpRep = iOKHttpRep;
                        msg.obj = holder;

                        updateCheck_handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(String response) {
                        // If parsing or posting throws here, no message is sent, and the caller's
                        // callback is then never answered.
                        try {
                            JSONArray ja_response = null;
                            LogUtils.i("applog", "------init_ext_getInfo,onComplete," + response);
                            // get_ext_getInfo turns the raw reply into an array; a null result is
                            // handled like a fetch error.
                            ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                            if (ja_response != null) {
                                Message msg = new Message();
                                msg.what = 0;

                                CodepushHolder holder = new CodepushHolder();
                                // Only the success path sets ja_response, and the Handler saves
                                // the configuration only when it is present.
                                holder.ja_response = ja_response;
                                holder.context = context;
                                holder.deploymentKey = deploymentKey;
                                holder.packageHash = packageHash;
                                holder.label = label;
                                holder.iOKHttpRep = iOKHttpRep;
                                msg.obj = holder;
                                updateCheck_handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 100000;

                                CodepushHolder holder = new CodepushHolder();
                                holder.context = context;
                                holder.deploymentKey = deploymentKey;
                                holder.packageHash = packageHash;
                                holder.label = label;
                                holder.iOKHttpRep = iOKHttpRep;
                                msg.obj = holder;
                                updateCheck_handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Configuration already stored: the service check runs on the calling thread, with
                // no Handler hop.
                UpdateCheckManager.getInstance().updateCheckService(context, deploymentKey, packageHash, label, iOKHttpRep);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateCheckV2, fetches the configuration every time, even when one is stored, and
     * finishes with the local check instead of the service call.
     */
    public void updateCheckJson(final Context context, final String deploymentKey, final String packageHash, final String label, final IHttpRep iOKHttpRep) {
        try {
            ExtInfoManager.getInstance().ext_getInfoV2(context, new IHttpRep() {
                @Override
                public void onError(String[] strings) {
                    LogUtils.i("applog", "------init_ext_getInfo,onError," + strings[0] + "," + strings[1]);

                    Message msg = new Message();
                    // As in updateCheckV2, an error still leads to a check, here through
                    // updateCheckjson_handler to the local check.
                    msg.what = 100000;

                    CodepushHolder holder = new CodepushHolder();
                    holder.context = context;
                    holder.deploymentKey = deploymentKey;
                    holder.packageHash = packageHash;
                    holder.label = label;
                    holder.iOKHttpRep = iOKHttpRep;
                    msg.obj = holder;

                    updateCheckjson_handler.sendMessage(msg);
                }

                @Override
                public void onComplete(String response) {
                    try {
                        JSONArray ja_response = null;
                        LogUtils.i("applog", "------init_ext_getInfo,onComplete," + response);
                        // A null array from the parser goes down the 100000 path, so nothing is
                        // saved but the local check still runs.
                        ja_response = ExtInfoManager.getInstance().get_ext_getInfo(response);
                        if (ja_response != null) {
                            Message msg = new Message();
                            msg.what = 0;

                            CodepushHolder holder = new CodepushHolder();
                            holder.ja_response = ja_response;
                            holder.context = context;
                            holder.deploymentKey = deploymentKey;
                            holder.packageHash = packageHash;
                            holder.label = label;
                            holder.iOKHttpRep = iOKHttpRep;
                            msg.obj = holder;
                            updateCheckjson_handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;

                            CodepushHolder holder = new CodepushHolder();
                            holder.context = context;
                            holder.deploymentKey = deploymentKey;
                            holder.packageHash = packageHash;
                            holder.label = label;
                            holder.iOKHttpRep = iOKHttpRep;
                            msg.obj = holder;
                            updateCheckjson_handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Continues updateCheckV2 on the Looper thread: both codes end in updateCheckService, and only
     * code 0 first saves the fetched configuration.
     */
    private Handler updateCheck_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            CodepushHolder holder = ((CodepushHolder) msg.obj);
                            if (holder.ja_response != null) {
                                // Saving comes before the check, so the stored configuration is
                                // already updated when updateCheckService runs.
                                ExtInfoManager.getInstance().save_ext_getInfo(holder.context, holder.ja_response.toString());
                            }
                            UpdateCheckManager.getInstance().updateCheckService(holder.context, holder.deploymentKey, holder.packageHash, holder.label, holder.iOKHttpRep);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100000:
                        try {
                            CodepushHolder holder = ((CodepushHolder) msg.obj);
                            // Fetch failed or returned nothing: check with whatever configuration
                            // is already stored.
                            UpdateCheckManager.getInstance().updateCheckService(holder.context, holder.deploymentKey, holder.packageHash, holder.label, holder.iOKHttpRep);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Continues updateCheckJson on the Looper thread; same save-then-continue rule, but ending in
     * the local check.
     */
    private Handler updateCheckjson_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            CodepushHolder holder = ((CodepushHolder) msg.obj);
                            if (holder.ja_response != null) {
                                ExtInfoManager.getInstance().save_ext_getInfo(holder.context, holder.ja_response.toString());
                            }
                            // The local check runs after the save, so its lookup by deployment key
                            // reads the stored configuration.
                            updateCheckLocal(holder.context, holder.deploymentKey, holder.packageHash, holder.label, holder.iOKHttpRep);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 100000:
                        try {
                            CodepushHolder holder = ((CodepushHolder) msg.obj);
                            updateCheckLocal(holder.context, holder.deploymentKey, holder.packageHash, holder.label, holder.iOKHttpRep);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Looks up the stored info for the deployment key and passes it with the other arguments to
     * UpdateCheckManager.updateCheckLocal; any failure is only printed and the callback is then
     * not answered here.
     */
    private void updateCheckLocal(final Context context, final String deploymentKey, final String packageHash, final String label, final IHttpRep iOKHttpRep) {
        try {
            JSONObject noAppInfo = UpdateCheckManager.getInstance().getInfoByDeploymentKey(context, deploymentKey);
            UpdateCheckManager.getInstance().updateCheckLocal(context, noAppInfo, deploymentKey, packageHash, label, iOKHttpRep);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
