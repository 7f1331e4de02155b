package com.pelverix.android.calendar.vo;

/**
 * Result of a calendar call: code 0 success, 1 cancel, 2 fail, 3 repeat, -1 no permission, and its message.
 */
public class CalendarRemindResult {

    /**
     * One of the codes listed in the class comment.
     */
    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
