/*
 * Holds two boolean flags and two fastjson JSONObjects. The objects start empty, not null, so
 * callers can add entries to c302 and c303 directly.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.alibaba.fastjson.JSONObject;
import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0030HookerInfo extends AbstractInfo implements Serializable {
    public _0030HookerInfo(String name) {
        super(name);
    }

    public boolean c301;
    public boolean c304;
    public JSONObject c302    = new JSONObject();
    public JSONObject c303    = new JSONObject();
}
