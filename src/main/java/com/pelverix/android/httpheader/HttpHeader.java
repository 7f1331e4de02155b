/*
 * Static facade over the single HttpHeaderImpl instance; each call is passed straight through.
 * initialize should come first, because until it runs the device id is empty and, with no header
 * prefixes set, formatResponseHead stores nothing. Response headers saved through
 * formatResponseHead are later merged per host into getRequestHead.
 */
package com.pelverix.android.httpheader;

import com.pelverix.android.httpheader.interfaces.IHttpHeader;

import java.util.Map;

/**
 * Describe: Yumc头部信息API
 *
 */
public class HttpHeader {
    private static IHttpHeader mHttpHeader() {
        return HttpHeaderImpl.getInstance();
    }

    public static void initialize(HttpHeaderConfig mConfig) {
        mHttpHeader().initialize(mConfig);
    }

    public static void setUsercode(String usercode) {
        mHttpHeader().setUsercode(usercode);
    }

    public static void setCitycode(String citycode) {
        mHttpHeader().setCitycode(citycode);
    }

    public static void formatResponseHead(String host, Map<String, String> pHeadMap) {
        mHttpHeader().formatResponseHead(host, pHeadMap);
    }

    /**
     * @return  获取请求头部
     */
    public static Map<String,String> getRequestHead(String host) {
        return mHttpHeader().getRequestHead(host);
    }
}
