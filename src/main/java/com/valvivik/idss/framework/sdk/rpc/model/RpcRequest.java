/*
 * Read-only request value built from an RpcRequest$Builder: URL, method, headers, body, callback,
 * debug and async flags, and filter chain. The fields are private with getters only, so they are
 * fixed after construction. The headers map and body array are still the same objects the builder
 * held.
 */
package com.valvivik.idss.framework.sdk.rpc.model;

import com.valvivik.idss.framework.sdk.rpc.callback.RpcCallback;
import com.valvivik.idss.framework.sdk.rpc.filter.FilterChain;

import java.util.HashMap;

/**
 * Http Request
 */
public class RpcRequest {
    private String url;
    private RequestType requestType;
    private HashMap headers;
    private byte[] body;
    private RpcCallback rpcCallBack;
    private boolean debug;
    private boolean async;
    private FilterChain filterChain;

    /**
     * Reads each value through the builder's getters once. Fields the builder never set come
     * through as null or false.
     */
    public RpcRequest(RpcRequest$Builder builder) {
        this.url = builder.getUrl();
        this.body = builder.getBody();
        this.headers = builder.getHeaders();
        this.requestType = builder.getRequestType();
        this.rpcCallBack = builder.getRpcCallBack();
        this.debug = builder.isDebug();
        this.async = builder.isAsync();
        this.filterChain = builder.getFilterChain();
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

    /**
     * Entry point for construction: chain the setters on the returned builder, then call build().
     */
    public static RpcRequest$Builder builder() {
        return new RpcRequest$Builder();
    }
}
