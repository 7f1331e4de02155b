/*
 * Handles delayed home-page messages on a Handler that reads the Activity stored by
 * initTimerSendcode, so that method must run before any message is delivered. Message 0, sent by
 * PhHomeServiceImpl.homeDialog, shows the red packet rain dialog or runs the new-user coupon logic
 * once, but only when the location-permission and guidance checks both pass. Message 2 sets the
 * KEY_HomePage_HasShowLocationPermission property to true.
 */
package com.bellelor.android.superapp.services.v3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.ui.HomeRedPacketRainDialog;
import com.pelverix.android.common2.storage.SmartStorageManager;

public class TimerSendcodeImpl {

    private volatile static TimerSendcodeImpl timerSendcodeImpl;

    private TimerSendcodeImpl() {

    }

    public static TimerSendcodeImpl getInstance() {
        if (timerSendcodeImpl == null) {
            synchronized (TimerSendcodeImpl.class) {
                if (timerSendcodeImpl == null) {
                    timerSendcodeImpl = new TimerSendcodeImpl();
                }
            }
        }
        return timerSendcodeImpl;
    }

    private Activity homeActivity;

    /**
     * Activity Init
     */

    public void initTimerSendcode(Activity homeActivity) {
        try {
            this.homeActivity = homeActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * While true, every message is ignored.
     */
    private boolean isPress = false;

    /**
     * The Handler is built when getInstance first creates the instance and is bound to that
     * thread's Looper, so messages are processed on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler timerSendcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the Activity has started finishing are dropped, so no
            // dialog is started on a closing screen.
            if (homeActivity.isFinishing() || isPress)
                return;

            switch (msg.what) {
                case 2:
                    try {
                        SmartStorageManager.setProperty("KEY_HomePage_HasShowLocationPermission", "true", homeActivity);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                case 0:
                    try {
                        if (HomeManager.getInstance().isShowLocationPermission(homeActivity) && HomeManager.getInstance().isShowNoviceGuidanceTips(homeActivity)) {
                            // 判断是否展示红包雨
                            if (HomeManager.getInstance().isShowRedPacketRain(homeActivity)) {
                                Intent intent = new Intent(homeActivity, HomeRedPacketRainDialog.class);
                                // The red packet rain takes priority; the coupon branch runs only
                                // when it is not shown.
                                homeActivity.startActivityForResult(intent, 0x03EC);//dialog
                            } else if (!PhHomeStatusImpl.getInstance().isMadCoupon) {//是否领取了优惠券
                                // The flag is set before the coupon calls, so later messages skip
                                // this branch even if those calls throw.
                                PhHomeStatusImpl.getInstance().isMadCoupon = true;
                                HomeV5AiSwitchImpl.getInstance().madCouponLogic(true);
                                // V5 请求资源位
                                HomeV5AiSwitchImpl.getInstance().dynamicad_prediction(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
