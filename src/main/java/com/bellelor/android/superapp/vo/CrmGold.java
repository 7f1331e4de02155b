package com.bellelor.android.superapp.vo;

/**
 * Member gold of the old home.
 */
public class CrmGold {

    /**
     * getValid may return null, so unboxing it without a check throws.
     */
    private Long valid;

    public Long getValid() {
        return valid;
    }
}
