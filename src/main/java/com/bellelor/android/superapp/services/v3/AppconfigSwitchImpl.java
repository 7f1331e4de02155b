/*
 * Requests the app configuration switches and, when the oneclickLogin_DC switch is on, starts the
 * one-click login SDK and records an analytics event. initAppconfigSwitch must supply the Activity
 * first. Both callbacks fill the shared appConfigSwitchMap, using mode 1 with empty text on error
 * and mode 2 with the response on success. Each then posts message 0 to the handler, which reads
 * the map and checks the switch on the handler's thread.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.MobileAuthChengDeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

/**
 * DC启动项：
 * 开关打开时初始化sdk,使用一键登录
 */

public class AppconfigSwitchImpl {
    private Activity homeActivity;
    //配置选项
    Map<String, String> appConfigSwitchMap;

    private static volatile AppconfigSwitchImpl appconfigSwitchImpl = null;

    private AppconfigSwitchImpl() {
    }

    public static AppconfigSwitchImpl getInstance() {
        if (appconfigSwitchImpl == null) {
            synchronized (AppconfigSwitchImpl.class) {
                if (appconfigSwitchImpl == null) {
                    appconfigSwitchImpl = new AppconfigSwitchImpl();
                }
            }
        }
        return appconfigSwitchImpl;
    }

    public void initAppconfigSwitch(Activity activity) {
        try {
            homeActivity = activity;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void get_appconfig_switch() {

        HomeManager.getInstance().appconfig_switchV2(homeActivity, new IHttpRep() {
            @Override
            public void onError(String[] res) {

                LogUtils.i("applog", "------get_appconfig_switch------onError," + res[1]);

                //存入全局数据中
                appConfigSwitchMap = HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, "", 1);
                // The map is assigned before the message is sent, so the handler reads the new
                // value; the message itself carries no data.
                Message message = new Message();
                message.what = 0;
                appconfigSwitchHandler.sendMessage(message);
            }

            @Override
            public void onComplete(String res) {
                LogUtils.i("applog", "------get_appconfig_switch------onComplete," + res);

                try {
                    //存入全局数据中
                    appConfigSwitchMap = HomeManager.getInstance().getAppconfigSwitchMap(homeActivity, res, 2);
                    Message message = new Message();
                    message.what = 0;
                    appconfigSwitchHandler.sendMessage(message);

                } catch (Exception e) {
                    // If the mode-2 parse throws, no message is sent, so the switch is not checked
                    // and the SDK is not started.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so messages run on the Looper of the thread that first
     * creates the singleton.
     */
    private Handler appconfigSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                try {
                    // A null map, or a false switch value, leaves the SDK uninitialised and sends
                    // no event.
                    if (appConfigSwitchMap != null && HomeManager.getInstance().getAppConfigKeyValue3(homeActivity, appConfigSwitchMap, "oneclickLogin_DC")) {

                        LogUtils.i("applog", "eLogin---开关打开oneclickLogin_DC");
                        MobileAuthChengDeManager.getInstance().initAuthSdkSuccess(homeActivity);
                        TCAgent.onEvent(homeActivity, "app_phapp_homepage_load_sdk_dc", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
