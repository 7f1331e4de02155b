/*
 * Runs an ordered list of filters by recursion: each step takes the filter at index pos from the
 * chain passed in and calls it with pos + 1. Filters that extend FilterChain and call super keep
 * the walk going. The final result is true once the index reaches the list's end, or the value of
 * the first filter that returns without delegating.
 */
package com.valvivik.idss.framework.sdk.rpc.filter;

import com.valvivik.idss.framework.sdk.rpc.callback.Filter;
import com.valvivik.idss.framework.sdk.rpc.callback.RpcCallback;
import com.valvivik.idss.framework.sdk.rpc.model.RpcRequest;
import com.valvivik.idss.framework.sdk.rpc.model.RpcResponse;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements Filter {
    public List filters = new ArrayList();
    private int depth = 0;

    public FilterChain() {
    }

    public FilterChain addFilter(Filter filter) {
        this.filters.add(filter);
        return this;
    }

    public boolean doFilter(int pos, RpcRequest req, RpcResponse resp, FilterChain rpcFilter, RpcCallback rpcCallback) {
        boolean shouldContinue;

        // End of the list means every filter let the call through. For example, with [AltFilter,
        // DefaultFilter], doFilter(0) calls AltFilter at 1, then DefaultFilter at 2, and 2 == size
        // gives true.
        if (pos == rpcFilter.filters.size()) {
            shouldContinue = true;
        } else {
            // The list comes from rpcFilter, not from this, so one chain's list drives the whole
            // walk. A non-Filter element throws ClassCastException here, and pos beyond the size
            // throws IndexOutOfBoundsException.
            Filter nextFilter = (Filter) rpcFilter.filters.get(pos);
            shouldContinue = nextFilter.doFilter(pos + 1, req, resp, rpcFilter, rpcCallback);
        }

        return shouldContinue;
    }
}
