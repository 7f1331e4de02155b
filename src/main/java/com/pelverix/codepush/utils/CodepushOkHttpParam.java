/*
 * Supplies fixed settings to an OkHttp-based request layer through the IOkHttpParam getters:
 * context, timeouts, keystore and signing flags, content type, user agent and a few optional
 * values. Each constructor sets the context, connection and read timeouts and keystore flag, and
 * the longer one also sets the signing flag; every other value keeps its field default. The user
 * agent is fetched from the YumcRuntime singleton on demand and kept once non-empty.
 */
package com.pelverix.codepush.utils;

import android.content.Context;

import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOkHttpParam;
import com.pelverix.runtime.interfaces.IYumcRuntime;
import com.pelverix.runtime.services.YumcRuntime;

import java.util.Map;

/**
 * 参数
 */
public class CodepushOkHttpParam implements IOkHttpParam {

    private Context mContext;

    /**
     * isSign keeps its default of true with this constructor.
     */
    public CodepushOkHttpParam(Context context,int CONNECTION_TIMEOUT, int READ_TIMEOUT, boolean isKeyStore) {
        this.mContext = context;
        this.CONNECTION_TIMEOUT = CONNECTION_TIMEOUT;
        this.READ_TIMEOUT = READ_TIMEOUT;
        this.isKeyStore = isKeyStore;
    }

    public CodepushOkHttpParam(Context context,int CONNECTION_TIMEOUT, int READ_TIMEOUT, boolean isKeyStore, boolean isSign) {
        this.mContext = context;
        this.CONNECTION_TIMEOUT = CONNECTION_TIMEOUT;
        this.READ_TIMEOUT = READ_TIMEOUT;
        this.isKeyStore = isKeyStore;
        this.isSign = isSign;
    }

    /**
     * Field initializers run before each constructor body, so these two timeout defaults and
     * isKeyStore are always replaced by constructor arguments; only WRITE_TIMEOUT keeps its 10 *
     * 1000.
     */
    private int CONNECTION_TIMEOUT = 8 * 1000;

    private int READ_TIMEOUT = 10 * 1000;

    private int WRITE_TIMEOUT = 10 * 1000;

    private boolean isKeyStore = true;

    private boolean isSign = true;

    private boolean isSurpportNoCA = false;

    private String contentType = "application/json; charset=utf-8";

    private Map<String, String> signPostmap;

    private String userAgent;

    private Integer loganType = null;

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
            // While the cached agent is empty the runtime is asked again on every call, so this
            // returns empty until YumcRuntime.initialize has stored an agent; after that the first
            // non-empty value is reused.
            if (StringUtils.isEmpty(userAgent)) {
                IYumcRuntime iYumcRuntime = YumcRuntime.getInstance();
                userAgent = iYumcRuntime.getUserAgent();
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
        return "CodepushOkHttpParam []";
    }
}
