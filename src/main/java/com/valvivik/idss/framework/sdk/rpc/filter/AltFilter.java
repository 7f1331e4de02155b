/*
 * Filter that adds no behaviour of its own. It hands the call to FilterChain so the walk moves on
 * to the next position of the shared chain.
 */
package com.valvivik.idss.framework.sdk.rpc.filter;

import com.valvivik.idss.framework.sdk.rpc.callback.RpcCallback;
import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

public class AltFilter extends FilterChain {

    @Override
    public boolean doFilter(int pos, RpcRequest req, RpcResponse resp, FilterChain rpcFilter, RpcCallback rpcCallback) {
        // pos has already been advanced by the caller, so super continues at the next filter
        // rather than re-running this one.
        return super.doFilter(pos, req, resp, rpcFilter, rpcCallback);
    }
}
