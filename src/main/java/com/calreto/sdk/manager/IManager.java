package com.calreto.sdk.manager;

import com.calreto.sdk.ICallBack;

/**
 * <b>公共管理</b>
 */
public interface IManager {

    /**
     * 开始前
     */
    void before();

    /**
     * 开始后
     */
    void after();

    /**
     * 注册
     * @param callBack SDK回调执行体
     */
    void register(ICallBack callBack);

    /**
     * 开始
     */
    void start(ICallBack back);

    /**
     * 停止监控
     */
    void stop();
}
