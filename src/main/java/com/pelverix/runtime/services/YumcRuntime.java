/*
 * Lazily created singleton that holds the settings given to initialize. Until initialize runs, the
 * getters return null, except getEnv and isOpenLog, which fall back to YUMCENV_TYPE_RELEASE and
 * false.
 */
package com.pelverix.runtime.services;

import com.pelverix.runtime.interfaces.IYumcRuntime;
import com.pelverix.runtime.vo.YumcBrand;
import com.pelverix.runtime.vo.YumcEnv;

public class YumcRuntime implements IYumcRuntime {
    private static IYumcRuntime iYumcRuntime = null;
    private YumcEnv env = null;
    private Boolean isDebug = null;
    private Boolean isOpenLog = null;
    private YumcBrand brand = null;
    private String userAgent = null;
    private String deviceToken = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance, which every
     * later call returns.
     */
    public static synchronized IYumcRuntime getInstance() {
        if (iYumcRuntime == null) {
            iYumcRuntime = new YumcRuntime();
        }
        return iYumcRuntime;
    }

    @Override
    public void initialize(YumcEnv paramEnv, boolean paramIsDebug, boolean paramIsOpenLog, YumcBrand paramBrand, String paramUserAgent, String paramDeviceToken) {
        this.env = paramEnv;
        this.isDebug = paramIsDebug;
        this.isOpenLog = paramIsOpenLog;
        this.brand = paramBrand;
        this.userAgent = paramUserAgent;
        this.deviceToken = paramDeviceToken;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getDeviceToken() {
        return deviceToken;
    }


    @Override
    public YumcEnv getEnv() {
        return env != null ? env : YumcEnv.YUMCENV_TYPE_RELEASE;
    }

    @Override
    public Boolean isOpenLog() {
        return isOpenLog != null ? isOpenLog : false;
    }


    @Override
    public YumcBrand getBrand() {
        return brand;
    }
}
