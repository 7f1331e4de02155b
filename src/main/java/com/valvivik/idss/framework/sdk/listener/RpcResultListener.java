package com.valvivik.idss.framework.sdk.listener;

import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

/**
 * 上报结果回调（与 g.RpcCallback 同形）
 */
public interface RpcResultListener {

    void onNetworkAvaliable(int status);

    void onSuccess(RpcResponse response);

    /**
     * ReportSender calls this when handing off a report throws.
     */
    void onError(Throwable e);
}
