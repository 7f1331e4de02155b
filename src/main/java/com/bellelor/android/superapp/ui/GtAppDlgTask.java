/*
 * Runs a Geetest captcha check and reports the outcome through GtAppDlgTaskListener. execute asks
 * the Geetest object to check the server. Its callback posts the Boolean result to
 * gtManager_handler. On true, the handler builds the captcha dialog via openGtTest from the values
 * the Geetest object now holds; on false, it toasts the error message and calls fail. The dialog's
 * listeners turn a passed check into a map of challenge, validate, seccode, userid and server
 * status for success. Cancel, close, an init error, a failed check or an unparsable result all
 * lead to fail.
 */
package com.bellelor.android.superapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.geetest.android.sdk.Geetest;
import com.geetest.android.sdk.GtDialog;
import com.bellelor.android.superapp.R;
import com.pelverix.android.common2.IObject;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义的弹窗显示
 */
public class GtAppDlgTask {
    private Context context;
    private Geetest captcha;
    public GtDialog mGtDialog;
    private GtAppDlgTaskListener listener;
    /**
     * Reused across checks: each success overwrites the same five keys and hands this same map
     * instance to the listener.
     */
    private Map<String, String> params = new HashMap<String, String>();
    int actionType = 0;

    public GtAppDlgTask(Context context,boolean islan,GtAppDlgTaskListener listener) {
        // this.context is still unset here, so Geetest receives the parameter
        captcha = new Geetest(context);
        this.context = context;
        this.listener = listener;

        // islan seeds the flag that the next openGtTest passes to GtDialog.
        this.isNeedShow = islan;

    }

    public void execute() {

        /**
         * 进行服务器验证
         */
        try {
            captcha.checkServer(new IObject() {
                public void callback(Object obj) {
                    try {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = obj;
                        // Posting moves the result onto the handler's thread, whatever thread
                        // checkServer calls back on.
                        gtManager_handler.sendMessage(message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this task, so that
     * thread must have one.
     */
    Handler gtManager_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // A null or non-Boolean obj throws here; the catch only prints it, and the
                        // listener is never called.
                        boolean gttest = (Boolean) msg.obj;
                        if (gttest) {
                            openGtTest(context, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess(),captcha.getUserid(),captcha.getGtServerStatus());
                        } else {
                            Toast.makeText(context, captcha.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            listener.fail();

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Read only when a dialog is built. Example: constructed with islan true, the first dialog
     * gets true, openGtTest then resets the flag to false, and a successful gtResult sets it back
     * to true for the next dialog.
     */
    boolean isNeedShow = false;

    /**
     * 创建验证dialog并设置回调
     */
    public void openGtTest(Context context, String gt, String challenge, boolean success,final String userid,final int gtServerStatus) {
        //设置自定义dialog
        mGtDialog = new GtDialog(context, R.style.GtDialog, gt, challenge, success,isNeedShow);
        // Cancelling the dialog is reported the same way as a failed check.
        mGtDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                LogUtils.i("applog", "------GtAppDlgTask------openGtTest,onCancel," );
                listener.fail();
            }
        });

        // Captures userid and server status as they were when this dialog was built, for the
        // result map.
        final String finalUserid = userid;
        final int finalServerStatus = gtServerStatus;

        mGtDialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean status, String result) {
                LogUtils.i("applog", "------GtAppDlgTask------gtResult,"+status+","+result );
                if (status) {
                    //验证成功
                    LogUtils.i("applog", "------result," +result);
                    try {
                        isNeedShow = true;
                        // A missing key or malformed JSON lands in the catch below and is reported
                        // as fail instead of success.
                        JSONObject res_json = new JSONObject(result);
                        params.put("gtChallenge", res_json.getString("geetest_challenge"));
                        params.put("gtValidate", res_json.getString("geetest_validate"));
                        params.put("gtSeccode", res_json.getString("geetest_seccode"));
                        params.put("userid",finalUserid);
                        params.put("gtServerStatus",finalServerStatus+"");

                        listener.success(params);

                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.fail();
                    }

                } else {
                    //验证失败
                    listener.fail();
                }
            }

            @Override
            public void gtCallClose() {
                LogUtils.i("applog", "------GtAppDlgTask------gtCallClose,"  );
                listener.fail();
            }

            @Override
            public void gtCallReady(Boolean status) {  //参数为false时表示gtDialog初始化出错。
                LogUtils.i("applog", "------GtAppDlgTask------gtCallReady,"+status  );
                if (!status)
                {
                    listener.fail();
                }
            }
        });

        isNeedShow = false;

    }

    public  interface GtAppDlgTaskListener
    {
        public void success(Map<String, String> params);
        public void fail();
    }

}
