package com.smart.sdk.android.okhttp;

import android.content.Context;

import java.util.Map;

/**
 * @desc 功能：OKHTTP URL请求调用工具参数类
 *
 */
public interface IOkHttpParam {

    /**
     * 是否开启签名
     *
     */
    boolean isSign();

    /**
     * context
     *
     */
    Context getContext();


    /**
     * 是否使用keystore验证
     *
     */
    boolean  isKeyStore();

    /**
     *是否支持无证书访问
     */
    boolean  isSurpportNoCA();

    /**
     * 签名参数
     *
     */
    Map<String , String> getSignPostmap();

    /**
     * 日志类型
     *
     */
    Integer getLoganType();
    /**
     * 要请求 CONNECTION_TIMEOUT（超时时间同步）
     *
     */
    int getCONNECTION_TIMEOUT();
    /**
     * 要请求 getWRITE_TIMEOUT（写超时时间）
     *
     */
    int getWRITE_TIMEOUT();
    /**
     * 要请求 getREAD_TIMEOUT（读超时时间）
     *
     */
    int getREAD_TIMEOUT();
    /**
     * 请求 getContentType（请求数据类型）
     *
     */
    String getContentType();
    /**
     * 请求 getUserAgent（agent头）
     *
     */
    String getUserAgent();


}
