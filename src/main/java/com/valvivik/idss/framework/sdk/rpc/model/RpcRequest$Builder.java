/*
 * Mutable, chainable holder for the eight RpcRequest fields. Setters return this so calls can be
 * chained, and build() passes the builder to the RpcRequest constructor. That constructor copies
 * each field through the getters at that moment, so later builder changes do not reach an already
 * built request. Unset fields stay at Java defaults: null references and false flags.
 */
package com.valvivik.idss.framework.sdk.rpc.model;

import com.valvivik.idss.framework.sdk.rpc.callback.RpcCallback;
import com.valvivik.idss.framework.sdk.rpc.filter.FilterChain;

import java.util.HashMap;

public class RpcRequest$Builder {
    public String url;
    public RequestType requestType;
    /**
     * Raw map with no key or value types. The reference itself is handed to the request, not a
     * copy of its entries.
     */
    public HashMap headers;
    /**
     * Array reference shared with the built request, so writing into the array later also changes
     * the request's body.
     */
    public byte[] body;
    public RpcCallback rpcCallBack;
    public boolean debug;
    public boolean async;
    public FilterChain filterChain;

    /**
     * Can be called more than once; each call yields a separate request holding the builder's
     * current values.
     */
    public RpcRequest build() {
        return new RpcRequest(this);
    }

    public byte[] getBody() {
        return this.body;
    }

    public FilterChain getFilterChain() {
        return this.filterChain;
    }

    public HashMap getHeaders() {
        return this.headers;
    }

    public RequestType getRequestType() {
        return this.requestType;
    }

    public RpcCallback getRpcCallBack() {
        return this.rpcCallBack;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isAsync() {
        return this.async;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public RpcRequest$Builder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public RpcRequest$Builder setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public RpcRequest$Builder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RpcRequest$Builder setFilterChain(FilterChain filterChain) {
        this.filterChain = filterChain;
        return this;
    }

    public RpcRequest$Builder setHeaders(HashMap headers) {
        this.headers = headers;
        return this;
    }

    public RpcRequest$Builder setRequestType(RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public RpcRequest$Builder setRpcCallBack(RpcCallback rpcCallback) {
        this.rpcCallBack = rpcCallback;
        return this;
    }

    public RpcRequest$Builder setUrl(String url) {
        this.url = url;
        return this;
    }
}
