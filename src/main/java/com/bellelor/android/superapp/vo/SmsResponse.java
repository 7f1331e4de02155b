package com.bellelor.android.superapp.vo;

/**
 * Reply of an SMS code request; errCode 0 is success.
 */
public class SmsResponse {

    /**
     * Defaults to 0 when not filled, which reads as success.
     */
    private int errCode;

    public int getErrCode() {
        return errCode;
    }
}
