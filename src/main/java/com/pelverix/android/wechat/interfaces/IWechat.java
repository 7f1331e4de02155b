package com.pelverix.android.wechat.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 微信服务协议
 */
public interface IWechat {
    /**
     * 初始化微信
     *
     * @param wxKey 微信key
     */
    void init(String wxKey);

    /**
     * 微信是否已安装
     *
     * @param context 上下文
     * @return 是否已安装
     */
    boolean isWXAppInstalled(Context context);

    /**
     * 开启微信小程序
     *
     * @param context 上下文
     * @param params  小程序参数
     * @return 是否已开启微信
     */
    boolean launchMini(Context context, Map params);
}
