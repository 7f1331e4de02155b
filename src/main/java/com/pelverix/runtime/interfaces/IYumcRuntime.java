/*
 * Contract for runtime settings: initialize takes the environment, debug and log flags, brand,
 * user agent and device token, and the getters read them back.
 */
package com.pelverix.runtime.interfaces;

import com.pelverix.runtime.vo.YumcBrand;
import com.pelverix.runtime.vo.YumcEnv;

public interface IYumcRuntime {

    /**
     * 初始化yumc运行环境
     *
     * @param env
     */
    void initialize(YumcEnv env, boolean isDebug, boolean isOpenLog, YumcBrand brand, String userAgent,
                    String deviceToken);

    String getUserAgent();

    String getDeviceToken();

    /**
     * 获取环境
     *
     * @return
     */
    YumcEnv getEnv();

    /**
     * 获取是否为打开日志
     *
     * @return
     */
    Boolean isOpenLog();

    /**
     * 获取品牌
     *
     * @return
     */
    YumcBrand getBrand();
}
