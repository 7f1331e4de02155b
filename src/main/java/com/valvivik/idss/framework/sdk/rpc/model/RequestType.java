/*
 * HTTP method carried by an RpcRequest.
 */
package com.valvivik.idss.framework.sdk.rpc.model;

/**
 * 请求类型
 */
public enum RequestType {
    POST,
    GET
}
