package com.smart.sdk.android.okhttp;

/**
 * onError receives a status array and not an exception; its first element is the errCode described
 * below.
 */
public interface IOKHttpRep {
    /**
     * 网络请求错误
     *
     * @param errStatus 数组对象
     *                  errCode=1则网络请求成功，正常取接口返回值，errCode=0,网络请求失败（0为默认错误，可能是网络错误也可能是加密解密错误）<br>
     *                  errCode=-1，提示网络请求错误数据给用户或其他处理，errMessage为错误信息
     */
    void onError(String[] errStatus);

    /**
     * 网络请求成功处理
     *
     * @param result
     */
    void onComplete(String result);
}
