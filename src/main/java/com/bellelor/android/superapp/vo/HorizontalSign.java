/*
 * Pairs a close type with a time stamp, both boxed so that either can be null when unset. Neither
 * value is checked or converted here.
 */
package com.bellelor.android.superapp.vo;

public class HorizontalSign {

    private Integer closeType;

    private Long timeStamp;

    public Integer getCloseType() {
        return closeType;
    }

    public void setCloseType(Integer closeType) {
        this.closeType = closeType;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
