package com.bellelor.android.superapp.vo;

/**
 * Encoded keys of the offline member code (/home/v2/offlineMemCode).
 */
public class OffLineMemberCode {

    /**
     * There are ten separate keys, code0 to code9, each read-only here. Any key that is not filled
     * stays null, so check each one before use.
     */
    private String code0;
    private String code1;
    private String code2;
    private String code3;
    private String code4;
    private String code5;
    private String code6;
    private String code7;
    private String code8;
    private String code9;

    public String getCode0() {
        return code0;
    }

    public String getCode1() {
        return code1;
    }

    public String getCode2() {
        return code2;
    }

    public String getCode3() {
        return code3;
    }

    public String getCode4() {
        return code4;
    }

    public String getCode5() {
        return code5;
    }

    public String getCode6() {
        return code6;
    }

    public String getCode7() {
        return code7;
    }

    public String getCode8() {
        return code8;
    }

    public String getCode9() {
        return code9;
    }
}
