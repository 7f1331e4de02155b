/*
 * Default IHttpParam values. The fields start with a connect timeout of 8000, read and write
 * timeouts of 10000, certificate checking on, no-CA support off, a JSON UTF-8 content type and a
 * null loganType. The constructor overwrites the connect timeout, read timeout, keystore flag and
 * sign map. Only contentType has a setter, so the write timeout, no-CA flag and loganType always
 * keep their initial values. The user agent is not passed in; it is fetched lazily from HttpApi on
 * first use.
 */
package com.pelverix.android.httpapi.okhttp;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpParam;
import com.pelverix.android.log.LogUtils;

import java.util.Map;

/**
 * Describe: Http默认参数
 *
 */
public class OkHttpDefaultParam implements IHttpParam {

    /**
     * The multiplications give 8000 and 10000; these are the values used when no other value is
     * supplied.
     */
    private int       CONNECTION_TIMEOUT = 8 * 1000;
    private int       READ_TIMEOUT       = 10 * 1000;
    private int       WRITE_TIMEOUT      = 10 * 1000;
    private boolean   isKeyStore         = true;           /* 是否需要证书校验 */
    private boolean   isSurpportNoCA     = false;
    private String    contentType        = "application/json; charset=utf-8";
    private Integer   loganType          = null;
    private Map<String, String> signPostmap;
    private String    userAgent;

    private Context mContext;

    /**
     * The map is stored as given, not copied, so later changes the caller makes to it show up in
     * getSignPostmap.
     */
    public OkHttpDefaultParam(Context context, int connect_timeout, int read_timeout, boolean keyStore, Map<String, String> map) {
        mContext = context;
        CONNECTION_TIMEOUT = connect_timeout;
        READ_TIMEOUT = read_timeout;
        isKeyStore = keyStore;
        signPostmap = map;
    }

    public Context getContext() {
        return mContext;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public int getREAD_TIMEOUT() {
        return READ_TIMEOUT;
    }

    public int getWRITE_TIMEOUT() {
        return WRITE_TIMEOUT;
    }

    public boolean isKeyStore() {
        return isKeyStore;
    }

    public Map<String, String> getSignPostmap() {
        return signPostmap;
    }

    public Integer getLoganType() {
        return loganType;
    }

    @Override
    public String getUserAgent() {
        try {
            // The value is fetched again on every call while it is still empty, and cached once a
            // non-empty value arrives. If HttpApi.getUserAgent throws, the catch keeps the
            // previous cached value, which may be null, and returns it.
            if (StringUtils.isEmpty(userAgent)) {
                userAgent = HttpApi.getUserAgent();
                LogUtils.i("applog", "------userAgent," + userAgent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    public boolean isSurpportNoCA() {
        return isSurpportNoCA;
    }

    @Override
    public String toString() {
        return "OkHttpParam []";
    }
}
