/*
 * Brand values passed to the runtime's initialize and returned by getBrand.
 */
package com.pelverix.runtime.vo;

public enum YumcBrand {
    YUMCENV_BRAND_KFC,
    YUMCENV_BRAND_PH
}
