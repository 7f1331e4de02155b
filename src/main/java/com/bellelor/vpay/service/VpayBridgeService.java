package com.bellelor.vpay.service;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * 接入Super的适配层
 */
public abstract class VpayBridgeService {

    /**
     * 基础对接：SuperAPP的URL处理
     *
     * @param context
     * @param params
     */
    public abstract void sysSchemeAction(Context context, JSONObject params);

    /**
     * 注册方法入参：指纹参数
     *
     * @param context
     */
    public abstract String getFingerprint(Context context);

    /**
     * 微信支付
     *
     * @param context
     * @param prePayInfo 预支付信息
     */
    public abstract void wxpay(Context context, JSONObject prePayInfo, IWxpay cb);

    /**
     * Results are passed through as opaque Objects from the underlying pay service.
     */
    public interface IWxpay {
        void onSuccess(Object object);

        void onFail(Object object);
    }

    /**
     * 支付宝支付
     *
     * @param activity 有些支付宝需要activity类型的上下文参数
     * @param payInfo  预支付信息
     */
    public abstract void alipay(Activity activity, String payInfo, IAlipay cb);

    /**
     * Only a success result is defined here; implementations have no way to report failure.
     */
    public interface IAlipay {
        void onSuccess(String arg);
    }

    /**
     * 埋点的转接，方法1，独立属性
     *
     * @param context
     * @param eventId
     */
    public abstract void TCAgentONnEvent(Context context, String eventId);

    /**
     * 埋点的转接，方法2，综合属性
     *
     * @param context
     * @param eventId
     * @param eventLabel 浏览活动名称
     * @param kvMap      浏览活动
     */
    public abstract void TCAgentONnEvent(Context context, String eventId, String eventLabel, Map kvMap);

    /**
     * 埋点的转接，方法3，页面起
     *
     * @param context
     */
    public abstract void TCAgentOnPageStart(Context context, String pageName);

    /**
     * 埋点的转接，方法4，页面迄
     *
     * @param context
     */
    public abstract void TCAgentOnPageEnd(Context context, String pageName);

    /**
     * 获取城市ID
     *
     * @param context
     */
    public abstract String getCityId(Context context);

    /**
     * activity onCreate 时调用
     * @param uuid 本activity的唯一标识
     */
    public abstract void beforeOnCreate(String uuid, String tag, String params);

    /**
     * activity onResume 时调用
     */
    public abstract void afterOnResume(boolean firstRender, String uuid);

    /**
     * activity 被销毁时调用
     * @param uuid 本activity的唯一标识
     */
    public abstract void afterOnDestroy(String uuid);

}
