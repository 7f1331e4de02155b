/*
 * Environment values; YumcRuntime.getEnv returns YUMCENV_TYPE_RELEASE when none is set.
 */
package com.pelverix.runtime.vo;

/**
 * 环境区分
 */
public enum YumcEnv {
    YUMCENV_TYPE_UAT,
    YUMCENV_TYPE_PROD,
    YUMCENV_TYPE_RELEASE
}
