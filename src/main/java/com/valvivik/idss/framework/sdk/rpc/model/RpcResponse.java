/*
 * Response holder whose public fields start at code 0 and the default text in msg and data until a
 * caller overwrites them.
 */
package com.valvivik.idss.framework.sdk.rpc.model;

import java.io.Serializable;

/**
 * Http Response
 */
public class RpcResponse implements Serializable {
    public int code = 0;
    public String msg = "local_default";
    public String data = "local_default";
}
