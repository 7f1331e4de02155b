/*
 * Asks the server when the legal terms were last updated and, if HomeManager decides they must be
 * shown again, opens HomeV3AuthDialog with that time. The success callback parses the response
 * into a [status, payload] array with mode 2. It requires status 0 and a true isPopLawUpdate, then
 * posts message 0 with the update time to a Handler. Errors are only logged and show nothing.
 * initCommonKeyUpdateTimeLaw must supply the Activity before the request.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.v3.HomeV3AuthDialog;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * 查询法务条款更新时间，需要时弹出授权框
 */

public class CommonKeyUpdateTimeLawImpl {
    private Activity homeActivity;

    private static volatile CommonKeyUpdateTimeLawImpl commonKeyUpdateTimeLawImpl = null;

    private CommonKeyUpdateTimeLawImpl() {

    }

    public static CommonKeyUpdateTimeLawImpl getInstance() {
        if (commonKeyUpdateTimeLawImpl == null) {
            synchronized (CommonKeyUpdateTimeLawImpl.class) {
                if (commonKeyUpdateTimeLawImpl == null) {
                    commonKeyUpdateTimeLawImpl = new CommonKeyUpdateTimeLawImpl();
                }
            }
        }
        return commonKeyUpdateTimeLawImpl;
    }

    public void initCommonKeyUpdateTimeLaw(Activity activity) {
        try {
            homeActivity = activity;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void common_keyUpdateTime_law() {

        HomeManager.getInstance().common_keyUpdateTime(homeActivity, new IHttpRep() {

            @Override
            public void onError(String[] res) {

                LogUtils.i("applog", "common_keyUpdateTime------onError," + res[1]);
            }

            @Override
            public void onComplete(String res) {

                LogUtils.i("applog", "common_keyUpdateTime------------onComplete," + res);

                try {

                    String[] kuresult = HomeManager.getInstance().getkeyUpdateTimeGson(homeActivity, res, 2);
                    LogUtils.i("applog", "common_keyUpdateTime------------onComplete-2," + kuresult[1]);

                    // Both checks must pass; for example status "0" with isPopLawUpdate false
                    // posts nothing.
                    if (Integer.valueOf(kuresult[0]) == 0 && HomeManager.getInstance().isPopLawUpdate(homeActivity, kuresult[1])) {

                        Message message = new Message();
                        message.what = 0;
                        // The payload goes through getPopLawUpdateTime, and its result becomes the
                        // updateTime extra of the dialog.
                        message.obj = HomeManager.getInstance().getPopLawUpdateTime(homeActivity, kuresult[1]);

                        //弹框要延时
                        if (StringUtils.isNotEmpty(HomeManager.getInstance().splash_addurl)) {

                            // When HomeManager.splash_addurl is non-empty, the dialog is posted
                            // 3000 ms later instead of straight away.
                            common_keyUpdateTime_lawHandler.sendMessageDelayed(message, 3000);

                        } else {

                            common_keyUpdateTime_lawHandler.sendMessage(message);

                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that first creates the
     * singleton.
     */
    private Handler common_keyUpdateTime_lawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                try {

                    final String updateTime = (String) msg.obj;
                    openSplashAuthDialog(updateTime);

                } catch (Throwable e) {
                    // Any failure while opening the dialog is dropped without being logged.
                    e.getMessage();
                }
            }
        }
    };

    /**
     * 法务警报
     *
     * @param text
     */
    private void openSplashAuthDialog(final String text) {

        try {
            Intent intent = new Intent(homeActivity, HomeV3AuthDialog.class);
            intent.putExtra("updateTime", text);
            // The dialog's result comes back to the home Activity's onActivityResult under request
            // code 1005.
            homeActivity.startActivityForResult(intent, 1005);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
