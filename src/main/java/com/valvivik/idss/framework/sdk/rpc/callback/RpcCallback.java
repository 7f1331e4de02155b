/*
 * Callback contract for an RPC call: notified with the request and filter list, then with the
 * response or an exception.
 */
package com.valvivik.idss.framework.sdk.rpc.callback;

import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

import java.util.List;

public interface RpcCallback {
    void onRequest(RpcRequest request, List filters);

    void onResponse(RpcResponse response);

    void onException(Exception exception);
}
