/*
 * Runs a Geetest slide captcha in custom-flow mode and reports the outcome through
 * IGTDialogResult. The shared singleton needs initGT first, which builds the SDK config and
 * attaches MyGT3Listener; startCustomVerify then records the caller's context and callback and
 * starts the flow. When the user presses the button, onButtonClick fetches challenge parameters
 * through VpayBankManager, the handler passes them to continueVerify on its looper, and the SDK
 * shows the puzzle. A finished dialog result becomes a three-entry map for success, while server
 * errors, parse failures, SDK failures and closing the dialog end in fail.
 */
package com.bellelor.vpay.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 极验滑动验证码
 */
public class GTManager {
    /**
     * Created in initGT and null until then, so a startCustomVerify before initGT only prints a
     * NullPointerException.
     */
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * Shared with continueVerify, which puts the fetched parameters into this same bean before
     * asking the SDK to continue.
     */
    private GT3ConfigBean gt3ConfigBean;
    private static GTManager gTManager;
    Context mcontext;
    /**
     * Replaced on every startCustomVerify call, and the listener reads it when each event fires,
     * so results always go to the callback stored last.
     */
    IGTDialogResult mIGTDialogResult;
    int mrt = 1;
    private JSONObject mParmas;

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls build only
     * one.
     */
    public static synchronized GTManager getInstance() {
        if (gTManager == null) {
            gTManager = new GTManager();
        }
        return gTManager;
    }

    public interface IGTDialogResult {
        /**
         * Receives the keys gtChallenge, gtValidate and gtSeccode, copied from the SDK result in
         * onDialogResult.
         */
        void success(Map<String, String> gtCodes);
        void fail();
    }

    /**
     * Must run before startCustomVerify; an exception is only printed, and the SDK objects may
     * then be left unbuilt.
     */
    public void initGT(Context context) {
        try {
            this.mcontext = context;
            gt3GeetestUtils = new GT3GeetestUtils(context);

            // 配置bean文件
            gt3ConfigBean = new GT3ConfigBean();
            // 设置验证模式
            gt3ConfigBean.setPattern(1);
            // 设置按返回键是否消失
            gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
            // 设置点击灰色区域是否消失
            gt3ConfigBean.setCanceledOnTouchOutside(true);

            // 设置是否打印日志
            gt3ConfigBean.setReleaseLog(true);

            // 设置获取url超时时间
            gt3ConfigBean.setTimeout(15000);
            // 设置二次验证超时时间
            gt3ConfigBean.setWebviewTimeout(10000);
            // 设置服务节点
            gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
            // 设置加载图
            GT3LoadImageView loadImageView = new GT3LoadImageView(context);
            // The loading view is sized 48 by 48 and set on the bean before init reads the
            // configuration.
            loadImageView.setLoadViewWidth(48);
            loadImageView.setLoadViewHeight(48);
            gt3ConfigBean.setLoadImageView(loadImageView);
            // 设置dialog 圆角
            gt3ConfigBean.setCorners(0);
            gt3ConfigBean.setDialogOffsetY(0);
            gt3ConfigBean.setListener(new MyGT3Listener());
            // init comes last so the SDK gets the complete configuration, including the listener
            // that drives getHuaDongCode and the result callbacks.
            gt3GeetestUtils.init(gt3ConfigBean);
            LogUtils.i("gt3GeetestUtils-->init-->success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rt is only stored in mrt; the challenge fetch waits until the SDK reports a button press
     * through onButtonClick.
     */
    public void startCustomVerify(Context context, int rt, IGTDialogResult iDialogResult) {
        try {
            this.mcontext = context;
            this.mIGTDialogResult = iDialogResult;
            this.mrt = rt;
            // 自定义流程，api1为null
            gt3GeetestUtils.startCustomFlow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-argument constructor when the singleton is created, so it delivers on the
     * looper of the thread that first called getInstance; only what 0 is handled, moving
     * continueVerify off whatever thread onComplete ran on.
     */
    private Handler gtManager_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    continueVerify(jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取滑动验证的参数,并回调方法
     */
    private void getHuaDongCode() {
        try {
            VpayBankManager.getInstance().getHuaDongCode(this.mcontext, new IHttpRep() {
                @Override
                public void onComplete(String response) {
                    VpayBankManager.getInstance().printLog(mcontext, "applog", "getHuaDongCode服务器返回数据:" + response);
                    LogUtils.i("applog", "------getHuaDongCode,onComplete," + response);
                    try {
                        // Worked example: a respCode of "00" and a result string holding {"k":1}
                        // produce {"errCode":0,"data":{"k":1}}, which is posted to the handler.
                        JSONObject returnJson = new JSONObject("{\"errCode\":0}");
                        JSONObject respJSON = new JSONObject(response);
                        // A missing respCode, or a result that is not valid JSON, throws into the
                        // catch below, which reports fail and dismisses the dialog; any code other
                        // than "00" gets the same outcome through the else branch.
                        if (respJSON.getString("respCode").equals("00")) {
                            String result = respJSON.getString("result");
                            JSONObject jsonRet = new JSONObject(result);
                            returnJson.put("data", jsonRet);

                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = returnJson;
                            gtManager_handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = "错误码，" + respJSON.getString("respCode");
                            GTManager.this.mIGTDialogResult.fail();
                            gt3GeetestUtils.dismissGeetestDialog();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        GTManager.this.mIGTDialogResult.fail();
                        gt3GeetestUtils.dismissGeetestDialog();
                    }
                }

                @Override
                public void onError(String[] error) {
                    VpayBankManager.getInstance().printLog(mcontext, "applog", "getHuaDongCode服务器返回数据:" + error[0]);
                    LogUtils.i("applog", "------getHuaDongCode,onError," + error[0] + "," + error[1]);
                    Message msg = new Message();
                    msg.what = 100000;
                    msg.obj = "错误码，" + error[0];
                    GTManager.this.mIGTDialogResult.fail();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void continueVerify(JSONObject parmas) {
        this.mParmas = parmas;
        try {
            // 将获取到的api1参数交给gt3GeetestUtils继续验证
            parmas.put("time", "" + System.currentTimeMillis());
            // setApi1Json has to come before getGeetest, which continues the custom flow with
            // these parameters.
            gt3ConfigBean.setApi1Json(parmas);
            gt3GeetestUtils.getGeetest();
        } catch (Exception e) {
            e.printStackTrace();
            this.mIGTDialogResult.fail();
        }
    }

    /**
     * Each callback works on the outer instance's current callback and SDK objects; the ones that
     * only log change no state.
     */
    class MyGT3Listener extends GT3Listener {

        /**
         * 验证码加载完成
         *
         * @param duration 加载信息
         */
        @Override
        public void onDialogReady(String duration) {
            LogUtils.i("GT3BaseListener-->onDialogReady-->" + duration);
        }

        /**
         * 验证码状态回调
         *
         * @param num 返回码
         */
        @Override
        public void onReceiveCaptchaCode(int num) {
            LogUtils.i("GT3BaseListener-->onReceiveCaptchaCode-->" + num);
        }

        /**
         * 验证结果
         *
         * @param result 验证结果
         */
        @Override
        public void onDialogResult(String result) {
            LogUtils.i("GT3BaseListener-->onDialogResult-->" + result);
            try {
                // All three geetest_ keys are required: getString throws if one is missing, so the
                // catch dismisses the dialog and reports fail instead of success.
                JSONObject resultJson = new JSONObject(result);
                Map<String, String> map = new HashMap<>();
                map.put("gtChallenge", resultJson.getString("geetest_challenge"));
                map.put("gtValidate", resultJson.getString("geetest_validate"));
                map.put("gtSeccode", resultJson.getString("geetest_seccode"));
                // The caller is told before the dialog is dismissed; an exception from
                // dismissGeetestDialog or showSuccessDialog still reaches the catch, so fail can
                // follow success.
                mIGTDialogResult.success(map);
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.showSuccessDialog();
            } catch (Exception e) {
                e.printStackTrace();
                gt3GeetestUtils.dismissGeetestDialog();
                mIGTDialogResult.fail();
            }
        }

        /**
         * API2返回的统计结果
         *
         * @param result 放回结果
         */
        @Override
        public void onStatistics(String result) {
            LogUtils.i("GT3BaseListener-->onStatistics-->" + result);
        }

        /**
         * 关闭验证
         *
         * @param num 关闭类型
         */
        @Override
        public void onClosed(int num) {
            LogUtils.i("GT3BaseListener-->onClosed-->" + num);
            // Every close, whatever num is, reaches the caller as fail.
            GTManager.this.mIGTDialogResult.fail();
        }

        /**
         * 验证成功回调
         *
         * @param result
         */
        @Override
        public void onSuccess(String result) {
            LogUtils.i("GT3BaseListener-->onSuccess-->" + result);
        }

        /**
         * 验证失败回调
         *
         * @param error 返回错误
         */
        @Override
        public void onFailed(GT3ErrorBean error) {
            LogUtils.i("GT3BaseListener-->onFailed-->" + error.toString());
            try {
                // Replaces the puzzle with the SDK's failure dialog before reporting fail; any
                // exception here is discarded.
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.showFailedDialog();
                GTManager.this.mIGTDialogResult.fail();
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        @Override
        public void onButtonClick() {
            LogUtils.i("GT3BaseListener-->onButtonClick-->");
            // Start of the fetch chain: this press sends the server request whose result feeds
            // continueVerify through the handler.
            getHuaDongCode();
        }
    }
}
