package com.bellelor.android.superapp.vo;

/**
 * Count of the member's own privileges.
 */
public class PriOwnCount {

    /**
     * Defaults to 0 when not filled, which reads the same as no privileges.
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
