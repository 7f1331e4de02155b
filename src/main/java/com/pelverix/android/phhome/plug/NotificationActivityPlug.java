/*
 * Ties a broadcast receiver to the host activity's lifetime and turns named app broadcasts into
 * calls on the PhHome service, such as login, registration, city selection, push messages, scheme
 * jumps, tab switches, restart and showing or hiding the busy dialog. onCreate sets isActive and
 * registers the receiver, and onDestroy unregisters it and clears the flag. A showBusyDialog
 * broadcast starts a background thread that sleeps 90 seconds and then messages a handler, which
 * hides the busy dialog. The timer thread and the handler both read isActive, so a timer that
 * fires after destroy does nothing.
 */
package com.pelverix.android.phhome.plug;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.common2.core.manager.BaseActivityManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;

import org.json.JSONObject;

public class NotificationActivityPlug extends ActivityPlug {

    /**
     * Set true in onCreate and false in onDestroy; only the timer thread and the handler check it,
     * and the receiver itself does not.
     */
    boolean isActive = false;
    /**
     * Null until initReceiver runs; onDestroy unregisters only when it is set.
     */
    BroadcastReceiver mCommandReceiver;

    public NotificationActivityPlug(Activity pActivity) {
        super(pActivity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The flag is raised before registering, so a showBusyDialog broadcast that arrives
            // straight after registration can still start its timer.
            isActive = true;
            initReceiver();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        try {
            if (mCommandReceiver != null) {
                mActivity.unregisterReceiver(mCommandReceiver);
            }
            // Cleared after unregistering, so an exception thrown by unregisterReceiver goes to
            // the catch and leaves the flag set.
            isActive = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // login
        filter.addAction("ACTION_USER_LOGIN");
        filter.addAction("ACTION_CITY_SELECT");
        //regist
        filter.addAction("ACTION_USER_REGIST");
        filter.addAction("ACTION_HOME_BACK");

        filter.addAction("ACTION_CONTAINER_CLOSE");

        filter.addAction("ACTION_JPUSH_MSG");

        filter.addAction("ACTION_MSG_CLOSE");

        filter.addAction("ACTION_RESTART");


        filter.addAction("ACTION_showBusyDialog");
        filter.addAction("ACTION_showBusy");
        filter.addAction("ACTION_hideBusy");

        filter.addAction("ACTION_APPMODULE_COMPLETE");
        filter.addAction("ACTION_DOWN_GIFT_DONE");


        filter.addAction("ACTION_RN_DOWNCOMPLETE");
        filter.addAction("ACTION_H5_JUMPURI");

        filter.addAction("ACTION_RNWEBVIEW_JUMPURI");

        filter.addAction("ACTION_SPLASH_END");

        filter.addAction("ACTION_TabBar_Click");

        filter.addAction("ACTION_HOME_SECONDFLOW");

        mCommandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dispatches on an exact string match of the action; an action with no branch
                // below is received but has no effect.
                if (intent.getAction().equals("ACTION_USER_LOGIN")) {
                    PhHome.getPhHomeService().onReceiveACTION_USER_LOGIN(mActivity);
                } else if (intent.getAction().equals("ACTION_USER_REGIST")) {
                    PhHome.getPhHomeService().onReceiveACTION_USER_REGIST(mActivity);
                } else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
                    PhHome.getPhHomeService().onReceiveACTION_CITY_SELECT(mActivity);
                } else if (intent.getAction().equals("ACTION_JPUSH_MSG")) {
                    // The "option" extra holds the message text, which is passed unchanged to
                    // jpushShowMsg.
                    String msgModel = intent.getExtras().getString("option");
                    LogUtils.i("applog", "------onReceive," + msgModel);
                    PhHome.getPhHomeService().jpushShowMsg(mActivity, msgModel);
                } else if (intent.getAction().equals("ACTION_MSG_CLOSE")) {
                    // nothing to do
                } else if (intent.getAction().equals("ACTION_RESTART")) {
                    // React activities are cleaned up before the host activity finishes itself.
                    PhHome.getPhHomeService().cleanReactActivity();
                    mActivity.finish();
                } else if (intent.getAction().equals("ACTION_showBusyDialog")) {
                    // Only starts or restarts the auto-hide timer; no dialog is shown by this
                    // branch.
                    customDialogTimer();
                } else if (intent.getAction().equals("ACTION_showBusy")) {
                    // Dialog work is posted to the UI thread, and the finishing check skips it
                    // once the activity is closing.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity == null || mActivity.isFinishing())
                                return;
                            PhHome.getPhHomeService().showBusyDialog(mActivity, "数据加载中...", null);
                        }
                    });
                } else if (intent.getAction().equals("ACTION_hideBusy")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity == null || mActivity.isFinishing())
                                return;
                            PhHome.getPhHomeService().stopBusyDialog(mActivity);
                        }
                    });
                } else if (intent.getAction().equals("ACTION_DOWN_GIFT_DONE")) {

                    PhHome.getPhHomeService().gotoLogin(mActivity);

                } else if (intent.getAction().equals("ACTION_H5_JUMPURI")) {
                    try {
                        // The "option" extra is a JSON string; missing extras or malformed JSON
                        // throw, are caught and printed, and the jump is skipped.
                        String optionString = intent.getExtras().getString("option");
                        JSONObject option = new JSONObject(optionString);
                        PhHome.getPhHomeService().sysSchemeAction(mActivity, option, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("ACTION_TabBar_Click")) {
                    try {
                        // Bundle.getInt returns 0 when "option" is absent, so a broadcast without
                        // it selects tab 0; a host that is not PhHomeV3Activity throws a
                        // ClassCastException, which the Throwable handler catches.
                        int position = intent.getExtras().getInt("option");
                        ((PhHomeV3Activity) mActivity).onTabChange(position);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("ACTION_HOME_SECONDFLOW")) {
                    try {
                        PhHome.gotoSecondFloor(mActivity);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // 注册广播
        BaseActivityManager.registerAppReceiver(mActivity, mCommandReceiver, filter);
    }

    /**
     * Keeps the most recent timer thread so that a new request can interrupt it.
     */
    Thread customDialogThread;
    /**
     * A Handler built without a Looper argument is bound to the thread that constructs the plug;
     * what 0 is the only message it acts on, and it hides the busy dialog only while active.
     */
    private Handler customDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                if (msg.what == 0) {
                    try {
                        LogUtils.i("applog", "------customDialogHandler," + "stopBusyDialog");
                        PhHome.getPhHomeService().stopBusyDialog(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Interrupting the old thread wakes its sleep with an InterruptedException, which its run
     * catches, so it never sends; each request therefore restarts the window, for example requests
     * at 0 s and 30 s hide the dialog at about 120 s.
     */
    public void customDialogTimer() {
        if (isActive) {
            try {
                if (customDialogThread != null) {
                    customDialogThread.interrupt();
                }
                // hide the busy dialog after 90 seconds at the latest
                customDialogThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 90000 ms is 90 seconds.
                            Thread.sleep(90000);
                            // Rechecked after the sleep because the activity may have been
                            // destroyed while the thread waited.
                            if (isActive) {
                                customDialogHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                customDialogThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
