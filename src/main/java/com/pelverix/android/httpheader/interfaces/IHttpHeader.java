package com.pelverix.android.httpheader.interfaces;

import com.pelverix.android.httpheader.HttpHeaderConfig;

import java.util.Map;

/**
 * Builds the common request headers (app, device, user and city codes) and reads back the
 * headers of responses.
 */
public interface IHttpHeader {

    void initialize(HttpHeaderConfig mConfig);

    void setUsercode(String pUsercode);

    void setCitycode(String pCitycode);

    /**
     * Response headers are read per host.
     */
    void formatResponseHead(String host, Map<String, String> pHeadMap);

    /**
     * Request headers are built per host.
     */
    Map<String, String> getRequestHead(String host);
}
