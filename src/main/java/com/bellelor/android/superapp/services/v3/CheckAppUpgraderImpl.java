/*
 * Asks the server for upgrade metadata and, depending on the response's errorCode, shows a forced
 * or an optional upgrade dialog. The network callback parses the JSON with Gson and posts the
 * response object to a Handler as message 2024 or 2025. Errors post 100000, which only stops the
 * busy dialog. Each dialog handle is kept in a field, so a later result for the same code first
 * stops the earlier dialog. Confirming opens AppUpgraderActivity the first time a URL is seen and
 * the app market after that; the forced dialog also finishes the Activity on either button.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belderia.android.lang.DeviceTools;
import com.bellelor.android.superapp.services.AppUpgraderManager;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.AppUpgraderActivity;
import com.bellelor.android.superapp.ui.CommonSelectDialogV2;
import com.bellelor.ph.vo.MobiletMetaResponse;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;

import org.json.JSONObject;

/**
 * 升级接口的查询和升级弹框
 */

public class CheckAppUpgraderImpl {

    private Activity homeActivity;

    /**
     * Handles to the dialogs shown for codes 2024 and 2025; each is set when its dialog is shown
     * and cleared to null by that dialog's buttons.
     */
    CommonSelectDialogV2 upgradeApkDialog2024Builder, upgradeApkDialog2025Builder;

    private static volatile CheckAppUpgraderImpl checkAppUpgraderImpl = null;

    private CheckAppUpgraderImpl() {
    }

    public static CheckAppUpgraderImpl getInstance() {
        if (checkAppUpgraderImpl == null) {
            synchronized (CheckAppUpgraderImpl.class) {
                if (checkAppUpgraderImpl == null) {
                    checkAppUpgraderImpl = new CheckAppUpgraderImpl();
                }
            }
        }
        return checkAppUpgraderImpl;
    }

    public void initCheckAppUpgrader(Activity activity) {
        try {
            homeActivity = activity;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void checkAppUpgrader() {

        // The callbacks only parse and post messages; all dialog and UI work is done later in the
        // Handler.
        AppUpgraderManager.getInstance().mos_mobile_mobiletMetaByServerV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] res) {
                LogUtils.i("applog", "------checkAppUpgrader,onError," + res[0] + "," + res[1]);

                Message message = new Message();
                message.what = 100000;
                handler_checkAppUpgrader.sendMessage(message);
            }

            @Override
            public void onComplete(String res) {
                LogUtils.i("applog", "------checkAppUpgrader,onComplete," + res);

                try {
                    // An empty body returns without posting anything, so the handler never runs
                    // for this request.
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    Gson gson = new Gson();
                    MobiletMetaResponse mobiletMetaResponse = gson.fromJson(res, MobiletMetaResponse.class);
                    // A dialog is considered only when the response has data with a non-empty
                    // apkContainerUrl, because that URL is what the confirm button acts on.
                    if (mobiletMetaResponse != null && mobiletMetaResponse.data != null && StringUtils.isNotEmpty(mobiletMetaResponse.data.apkContainerUrl)) {

                        // Only the codes "2024" and "2025" post a message; any other errorCode
                        // leaves the result unused.
                        if (mobiletMetaResponse.errorCode.equals(String.valueOf(2024))) {
                            //升级（强制更新）
                            Message message = new Message();
                            message.obj = mobiletMetaResponse;
                            message.what = 2024;
                            handler_checkAppUpgrader.sendMessage(message);

                        } else if (mobiletMetaResponse.errorCode.equals(String.valueOf(2025))) {
                            Message message = new Message();
                            message.obj = mobiletMetaResponse;
                            message.what = 2025;
                            handler_checkAppUpgrader.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Built with no Looper argument, so it handles messages on the Looper of the thread that first
     * creates the singleton.
     */
    private Handler handler_checkAppUpgrader = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Runs for every message before the switch; 100000 has no case, so for that code this
            // is the only effect.
            PhHome.getPhHomeService().stopBusyDialog(homeActivity);
            switch (msg.what) {

                case 2024:
                    try {
                        MobiletMetaResponse mobiletMetaResponse2024 = (MobiletMetaResponse) msg.obj;
                        // Uses a fixed string resource when errorMessage is null; an empty string
                        // is passed through unchanged.
                        upgradeApkDialog2024(mobiletMetaResponse2024.errorMessage == null ? homeActivity.getString(2131624627) : mobiletMetaResponse2024.errorMessage, mobiletMetaResponse2024.data.apkContainerUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2025:
                    try {
                        MobiletMetaResponse mobiletMetaResponse2025 = (MobiletMetaResponse) msg.obj;
                        upgradeApkDialog2025(mobiletMetaResponse2025.errorMessage == null ? homeActivity.getString(2131624627) : mobiletMetaResponse2025.errorMessage, mobiletMetaResponse2025.data.apkContainerUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * @param message
     * @param url     2024强制升级，取消时关闭页面
     */
    private void upgradeApkDialog2024(final String message, final String url) {

        try {
            //先关闭一个先
            if (upgradeApkDialog2024Builder != null) {
                // Stops a dialog still referenced from an earlier 2024 message, so the old one
                // does not stay open under the new one.
                upgradeApkDialog2024Builder.stop();
            }

            // The forced dialog puts the current version name in front of the server message; the
            // optional dialog shows the message alone.
            String dialog_message = "当前版本号" + DeviceTools.getVersionName(homeActivity) + "。" + message;

            CommonSelectDialogV2.ISelectDialog selectDialog = new CommonSelectDialogV2.ISelectDialog() {
                @Override
                public void first() {

                    // Cancel on the forced dialog finishes the home Activity instead of letting
                    // the user continue on the current version.
                    homeActivity.finish();
                    upgradeApkDialog2024Builder = null;
                }

                @Override
                public void second() {

                    try {
                        // isFirstShowUpgradeApkData and putUpgradeApkData work per URL: if URL u
                        // is confirmed twice, the first confirm opens AppUpgraderActivity and
                        // records u, and the second goes to the app market.
                        if (HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity, url)) {

                            //第一次，进入升级页面升级
                            gotoAppUpgraderActivity(url);

                            // Recorded after the activity starts; if gotoAppUpgraderActivity
                            // throws, u is not stored and the next confirm tries the in-app
                            // upgrader again.
                            HomeManager.getInstance().putUpgradeApkData(homeActivity, url);

                        } else {
                            //后面直接进入市场升级
                            HomeManager.getInstance().gotoAppMarket(homeActivity);
                        }

                        // Finishes on both branches; an exception earlier in the block skips this
                        // and leaves the handle set.
                        homeActivity.finish();

                        upgradeApkDialog2024Builder = null;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            };

            upgradeApkDialog2024Builder = CommonSelectDialogV2.show(homeActivity, false,
                    "升级版本", dialog_message, "取消", "确定", selectDialog);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * @param message
     * @param url     2025建议升级 页面提醒
     */
    private void upgradeApkDialog2025(final String message, final String url) {

        try {
            //先关闭一个先
            if (upgradeApkDialog2025Builder != null) {
                upgradeApkDialog2025Builder.stop();
            }

            CommonSelectDialogV2.ISelectDialog selectDialog = new CommonSelectDialogV2.ISelectDialog() {
                @Override
                public void first() {
                    // Cancel on the optional dialog only clears the handle, leaving the user on
                    // the home screen.
                    upgradeApkDialog2025Builder = null;

                }

                @Override
                public void second() {

                    try {

                        // Uses the same per-URL first-time rule as the forced dialog, but the
                        // Activity stays open afterwards.
                        if (HomeManager.getInstance().isFirstShowUpgradeApkData(homeActivity, url)) {

                            //第一次，进入升级页面升级
                            gotoAppUpgraderActivity(url);

                            HomeManager.getInstance().putUpgradeApkData(homeActivity, url);

                        } else {
                            //后面直接进入市场升级
                            HomeManager.getInstance().gotoAppMarket(homeActivity);
                        }

                        upgradeApkDialog2025Builder = null;

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            };

            upgradeApkDialog2025Builder = CommonSelectDialogV2.show(homeActivity, false,
                    "发现新版本", message, "取消", "确定", selectDialog);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 跳至升级页面
     */
    public void gotoAppUpgraderActivity(String url) {
        // Passes the URL in the "option" extra as a one-key JSON object; for url u it sends
        // {"url":"u"}.
        Intent intent = new Intent(homeActivity, AppUpgraderActivity.class);
        intent.putExtra("option", getAppUpgraderOption(url));
        homeActivity.startActivity(intent);
    }

    public String getAppUpgraderOption(String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);

            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; the intent then carries a null option.
        return null;
    }
}
