package com.bellelor.android.superapp.vo;

/**
 * Base part of Kgu.
 */
public class BaseInfo {

    /**
     * Both fields are read-only here and stay null until something fills them.
     */
    private String userCode;
    private String nickName;

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }
}
