/*
 * Runs a GT3 captcha check through one shared GTManager and reports the outcome to an
 * IGTDialogResult. initGT must run first, since it creates gt3GeetestUtils and registers
 * MyGT3Listener, which receives every SDK event. startCustomVerify starts the custom flow in
 * requestGT mode; when the SDK calls onButtonClick, server data is fetched, posted to
 * gtManager_handler and passed to continueVerify. continueVerifyWithCallBack instead builds that
 * data locally and calls continueVerify at once. The callback, context, mrt, mode and mParmas are
 * fields overwritten by each start call, so a second start replaces the first one's callback.
 */
package com.bellelor.android.superapp.services;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GTManager {


    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls get one
     * instance.
     */
    private static GTManager gTManager;
    /**
     * Passed unchanged to LoginManager.readContentFromGet; each start call overwrites it.
     */
    int mrt = 1;
    Context mcontext;
    IGTDialogResult mIGTDialogResult;
    /**
     * Read in onButtonClick, where only requestGT triggers the server fetch.
     */
    GtType mGtType = GtType.requestGT;
    /**
     * Last JSON given to continueVerify; onDialogResult reads its data object for userid and
     * gtServerStatus.
     */
    private JSONObject mParmas;

    public static synchronized GTManager getInstance() {
        if (null == gTManager) {
            gTManager = new GTManager();
        }
        return gTManager;
    }


    /**
     * Replaces the SDK helper and config on every call; any exception is printed and not rethrown.
     */
    public void initGT(Context context) {
        try {
            mcontext = context;
            gt3GeetestUtils = new GT3GeetestUtils(context);
            //创建验证初始化配置文件
            gt3ConfigBean = new GT3ConfigBean();
            //设置验证模式
            gt3ConfigBean.setPattern(1);
            //设置加载webview超时时间，单位毫秒
            gt3ConfigBean.setTimeout(15000);
            //设置webview请求超时，单位毫秒
            gt3ConfigBean.setWebviewTimeout(10000);
            //设置返回按钮和点击外部是否可关闭
            gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
            gt3ConfigBean.setCanceledOnTouchOutside(true);
            //设置开启版本支持日志
            gt3ConfigBean.setReleaseLog(true);
            //设置当前服务节点为中国大陆
            gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
            // Custom loading view, 48 by 48, handed to the config.
            final GT3LoadImageView loadImageView = new GT3LoadImageView(context);
            loadImageView.setIconRes(2131165542);
            loadImageView.setLoadViewWidth(48);
            loadImageView.setLoadViewHeight(48);
            gt3ConfigBean.setLoadImageView(loadImageView);
            //设置圆角
            gt3ConfigBean.setCorners(0);
            //设置滑动弹窗垂直偏移量
            gt3ConfigBean.setDialogOffsetY(0);
            gt3ConfigBean.setListener(new MyGT3Listener());
            //将产生的gt3ConfigBean配置文件传入gt3GeetestUtils初始化
            gt3GeetestUtils.init(gt3ConfigBean);
            LogUtils.i("Geetest", "gt3GeetestUtils-->init-->success");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum GtType {
        requestGT,//    进行get请求 再进行gt弹出
        openGT//        直接进行gt弹出
    }

    /**
     * Starts requestGT mode; gt3GeetestUtils is null until initGT, and the resulting exception is
     * only printed here.
     */
    public void startCustomVerify(Context context, int rt, IGTDialogResult iGTDialogResult) {
        try{
            mGtType = GtType.requestGT;
            mcontext = context;
            mIGTDialogResult = iGTDialogResult;
            mrt = rt;
            //显示自定义验证
            gt3GeetestUtils.startCustomFlow();

        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the data for continueVerify; the result goes through gtManager_handler, so
     * continueVerify runs on the thread of the looper that handler was created on.
     */
    private void readContentFromGet() {
        try{
            //读取后台接口
            LoginManager.getInstance().readContentFromGet(mcontext, mrt, new IHttpRep() {
            @Override
            public void onComplete(String s) {

                LogUtils.i("applog", "------readContentFromGet,onComplete," + s);
                try {
                    JSONObject jsonObjecthelperGet = new JSONObject();
                    try {
                        jsonObjecthelperGet = new JSONObject(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIGTDialogResult.fail();
                    }

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = jsonObjecthelperGet;
                    gtManager_handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mIGTDialogResult.fail();
                }
            }

            @Override
            public void onError(String[] error) {

                // Reads error[0] and error[1], so the array needs at least two entries.
                LogUtils.i("applog", "------readContentFromGet,onError," + error[0] + "," + error[1]);
                mIGTDialogResult.fail();
            }
        });
        }catch(Throwable tx){
            tx.printStackTrace();
        }
    }

    /**
     * success receives challenge, validate, seccode, userid and gtServerStatus as strings, the
     * data object, and the SDK's raw result JSON.
     */
    public interface IGTDialogResult {
        void success(Map<String, String> gtParams, JSONObject data, JSONObject gtResult);

        void fail();
    }

    /**
     * Worked example: parmas {"a":"x"} becomes
     * {"data":{"a":"x","userid":"PH_USER","gtServerStatus":1},"errCode":0}, then continueVerify
     * adds "time" to the outer object. The caller's object is changed in place, and unlike
     * startCustomVerify, exceptions from startCustomFlow reach the caller.
     */
    public void continueVerifyWithCallBack(Context context, JSONObject parmas, int rt, IGTDialogResult
        iGTDialogResult) {
        mGtType = GtType.openGT;
        mIGTDialogResult = iGTDialogResult;
        mcontext = context;
        mrt = rt;
        // Mode openGT makes onButtonClick skip the fetch, because the data is built here.
        gt3GeetestUtils.startCustomFlow();
        JSONObject jsonObjecthelperGet = new JSONObject();
        try {
            parmas.put("userid", "PH_USER");
            parmas.put("gtServerStatus", 1);
            jsonObjecthelperGet.put("data", parmas);
            jsonObjecthelperGet.put("errCode",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        continueVerify(jsonObjecthelperGet);
    }


    /**
     * Stores the JSON for onDialogResult before anything can throw, then adds "time" as a string
     * of current milliseconds and hands it to the SDK as the api1 JSON.
     */
    private void continueVerify(final JSONObject parmas) {
        mParmas = parmas;

        try {
            //设置api1 json数据
            parmas.put("time", "" + System.currentTimeMillis());
            gt3ConfigBean.setApi1Json(parmas);

            gt3GeetestUtils.getGeetest();


        } catch (Exception e) {
            e.printStackTrace();
            mIGTDialogResult.fail();
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that first built GTManager; it
     * only acts on what 0.
     */
    private Handler gtManager_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    JSONObject obj = (JSONObject) msg.obj;

                    continueVerify(obj);


                } catch (Throwable e) {
                    e.printStackTrace();

                }

            }
        }
    };

    class MyGT3Listener extends GT3Listener {

        /**
         * 验证码加载完之后的回调
         */
        @Override
        public void onDialogReady(String duration) {
            LogUtils.i("Geetest", "GT3BaseListener-->onDialogReady-->" + duration);
        }

        /**
         * 获取验证码的回调
         */
        @Override
        public void onReceiveCaptchaCode(int code) {
            LogUtils.e("Geetest", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
        }

        /**
         * 验证结果的回调
         */
        @Override
        public void onDialogResult(String result) {
            LogUtils.e("Geetest", "GT3BaseListener-->onDialogResult-->" + result);
            try {
                // A missing geetest_challenge, geetest_validate or geetest_seccode makes getString
                // throw, which lands in the catch: the dialog is dismissed and fail() is called.
                JSONObject jsonObject = new JSONObject(result);
                //二次验证所需要的结果，验证成功后的验证码，判断验证结果
                Map<String, String> gtParms = new HashMap<String, String>();
                gtParms.put("gtChallenge", jsonObject.getString("geetest_challenge"));
                gtParms.put("gtValidate", jsonObject.getString("geetest_validate"));
                gtParms.put("gtSeccode", jsonObject.getString("geetest_seccode"));
                // With mParmas null, no callback runs, but the dialog is still dismissed and the
                // success dialog shown.
                if (mParmas != null) {
                    gtParms.put("userid", mParmas.getJSONObject("data").getString("userid"));
                    // gtServerStatus is read as an int and stored as text, so 1 becomes "1".
                    gtParms.put("gtServerStatus", "" + mParmas.getJSONObject("data").getInt
                            ("gtServerStatus"));


                    mIGTDialogResult.success(gtParms, mParmas.getJSONObject("data"), jsonObject);

                }
                //记得关闭 验证码窗口
                gt3GeetestUtils.dismissGeetestDialog();
                //成功弹窗
                gt3GeetestUtils.showSuccessDialog();

            } catch (Exception e) {
                e.printStackTrace();
                //记得关闭验证码窗口
                gt3GeetestUtils.dismissGeetestDialog();
                mIGTDialogResult.fail();
            }

        }

        @Override
        public void onStatistics(String result) {
            LogUtils.e("Geetest", "GT3BaseListener-->onStatistics-->" + result);
        }

        /**
         * 验证提前关闭的回调
         */
        @Override
        public void onClosed(int num) {
            // Closing early counts as failure for the caller.
            LogUtils.e("Geetest", "GT3BaseListener-->onClosed-->" + num);
            mIGTDialogResult.fail();
        }

        /**
         * 验证成功的回调
         */
        @Override
        public void onSuccess(String result) {
            LogUtils.e("Geetest", "GT3BaseListener-->onSuccess-->" + result);
        }

        @Override
        public void onFailed(GT3ErrorBean errorBean) {
            LogUtils.e("Geetest", "GT3BaseListener-->onFailed-->" + errorBean.toString());
            try {
                gt3GeetestUtils.dismissGeetestDialog();
                gt3GeetestUtils.showFailedDialog();
                mIGTDialogResult.fail();
            } catch (Throwable tx) {
                tx.getMessage();
            }

        }

        /**
         * 自定义流程api1回调
         */
        @Override
        public void onButtonClick() {
            try {
                LogUtils.e("Geetest", "GT3BaseListener-->onButtonClick-->");
                // In openGT mode the data was already passed to continueVerify, so nothing is
                // fetched.
                if (mGtType == GtType.requestGT) {
                    readContentFromGet();
                }
            } catch (Throwable tx) {
                tx.printStackTrace();
            }

        }
    }

}
