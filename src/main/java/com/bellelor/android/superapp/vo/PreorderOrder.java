/*
 * Holds a preorder summary: store name, item count, time in milliseconds and a URL, each reachable
 * through a getter and setter.
 */
package com.bellelor.android.superapp.vo;

/**
 * 
 * @Description: order vo
 * 
 */
public class PreorderOrder {
    private String preorderStorename;// 预点单门店名称
    /**
     * Boxed like the time field, so it stays null until set, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer preorderNum;// 预点单数量
    private Long preorderTime;// 预点时间，按照REST接口标准返回的是毫秒数
    private String url;

    public String getPreorderStorename() {
        return preorderStorename;
    }

    public void setPreorderStorename(String preorderStorename) {
        this.preorderStorename = preorderStorename;
    }

    public Integer getPreorderNum() {
        return preorderNum;
    }

    public void setPreorderNum(Integer preorderNum) {
        this.preorderNum = preorderNum;
    }

    public Long getPreorderTime() {
        return preorderTime;
    }

    public void setPreorderTime(Long preorderTime) {
        this.preorderTime = preorderTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
