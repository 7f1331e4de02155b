package com.pelverix.android.httpapi.interfaces;

import org.json.JSONObject;

/**
 * Describe: 请求与响应监听
 *
 */
public interface IReqAndRespObserver {

    /**
     * 请求数据
     * @param host         请求域名
     * @param reqType      请求类型
     * @param requestId    请求ID
     * @param requestURL   请求URL
     * @param requestHead  请求头
     * @param postJson     请求参数
     */
    void requestParam(String host, int reqType, String requestId, String requestURL, JSONObject requestHead, JSONObject postJson);

    /**
     * 请求成功
     *
     * @param host        请求域名
     * @param requestId   请求ID
     * @param response    响应
     */
    void onResponse(String host,int code, String requestId, JSONObject response);

    /**
     * 请求失败
     * @param host        请求域名
     * @param requestId   请求ID
     * @param response    响应
     */
    void onFailure(String host, boolean isConnected, String requestId, JSONObject response);
}
