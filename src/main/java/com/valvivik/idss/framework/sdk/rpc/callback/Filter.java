/*
 * Defines the single contract for chain filters: each receives its position, the request and
 * response, the owning chain and a callback.
 */
package com.valvivik.idss.framework.sdk.rpc.callback;

import com.valvivik.idss.framework.sdk.rpc.filter.FilterChain;
import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

public interface Filter {
    boolean doFilter(int pos, RpcRequest req, RpcResponse resp, FilterChain rpcFilter, RpcCallback rpcCallback);
}
