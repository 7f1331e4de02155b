/*
 * Receives an RPC outcome: a response on success, a Throwable on error, and an active network
 * type.
 */
package com.valvivik.idss.framework.sdk.g;

import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

public interface RpcCallback {

    void onSuccess(RpcResponse rpcResponse);
    void onError(Throwable th);

    void onNetworkAvaliable(int netWorkActiveType);
}
