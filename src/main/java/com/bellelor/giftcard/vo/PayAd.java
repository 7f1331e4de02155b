package com.bellelor.giftcard.vo;

/**
 * 收银台支付方式广告语（payadnew.json 的一项）
 */
public class PayAd {

    private String payType;
    private String slogan;
    private String appVer;
    /**
     * A missing timestamp reads as 0. A record with no appVer leaves it null.
     */
    private long startTs;
    private long endTs;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }
}
