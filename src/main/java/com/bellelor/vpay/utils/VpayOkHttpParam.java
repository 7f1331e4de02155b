/*
 * Supplies the connection settings that the OkHttp wrapper reads through IOkHttpParam: the
 * context, timeouts, keystore and signing flags, a JSON content type, a Logan type of 9 and a user
 * agent. The constructors set only the context, the connect and read timeouts and the two flags.
 * Every other value keeps its field default, and getUserAgent fills in the agent lazily from
 * VpayBankManager.
 */
package com.bellelor.vpay.utils;

import android.content.Context;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOkHttpParam;
import com.bellelor.vpay.service.VpayBankManager;

import java.util.Map;

/**
 * 分层：自定义
 * 位置：com.bellelor.vpay.utils
 * 类说明：POST 参数扩展类
 */
public class VpayOkHttpParam implements IOkHttpParam {
    private Context mContext;
    /**
     * Defaults are 8 * 1000 = 8000 for connect and 10000 for read and write; no constructor
     * changes WRITE_TIMEOUT.
     */
    private int CONNECTION_TIMEOUT = 8 * 1000;
    private int READ_TIMEOUT = 10 * 1000;
    private int WRITE_TIMEOUT = 10 * 1000;
    private boolean isKeyStore = true;
    private boolean isSign = true;
    /**
     * Never assigned in this class, so getSignPostmap returns null.
     */
    private Map<String, String> signPostmap;
    private Integer loganType = 9;
    private String userAgent;
    /**
     * Neither a constructor nor any method changes this field, so isSurpportNoCA returns false.
     */
    private boolean isSurpportNoCA = false;
    private String contentType = "application/json; charset=utf-8";

    public VpayOkHttpParam(Context pmContext) {
        this.mContext = pmContext;
    }

    public VpayOkHttpParam(Context pmContext, int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT) {
        this.mContext = pmContext;
        this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
        this.READ_TIMEOUT = pREAD_TIMEOUT;
    }

    public VpayOkHttpParam(Context pmContext, int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT, boolean pisKeyStore, boolean pisSign) {
        this.mContext = pmContext;
        this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
        this.READ_TIMEOUT = pREAD_TIMEOUT;
        this.isKeyStore = pisKeyStore;
        this.isSign = pisSign;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isSign() {
        return isSign;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    @Override
    public int getREAD_TIMEOUT() {
        return READ_TIMEOUT;
    }

    @Override
    public int getWRITE_TIMEOUT() {
        return WRITE_TIMEOUT;
    }

    @Override
    public boolean isKeyStore() {
        return isKeyStore;
    }

    @Override
    public Map<String, String> getSignPostmap() {
        return signPostmap;
    }

    @Override
    public Integer getLoganType() {
        return loganType;
    }

    @Override
    public String getUserAgent() {
        try {
            // Only a null or empty agent triggers the lookup, and the fetched value is cached in
            // the field; if the lookup returns empty or throws, the next call tries again.
            if (StringUtils.isEmpty(userAgent)) {
                userAgent = VpayBankManager.getInstance().getHttpAgent(); //未设置时使用 vpay 自己的 userAgent
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    @Override
    public boolean isSurpportNoCA() {
        return isSurpportNoCA;
    }

    @Override
    public String toString() {
        // Returns a fixed label with no field values.
        return "OkHttpParam []";
    }
}
