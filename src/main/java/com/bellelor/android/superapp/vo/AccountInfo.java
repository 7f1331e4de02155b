package com.bellelor.android.superapp.vo;

/**
 * Account part of Kgu.
 */
public class AccountInfo {

    /**
     * This class has no setter, so userCode stays null until something fills it.
     */
    private String userCode;

    public String getUserCode() {
        return userCode;
    }
}
