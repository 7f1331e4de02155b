package com.bellelor.giftcard.vo;

/**
 * 默认支付方式配置（common/key 的一项，按渠道分组）。
 * JSON 中的 "default" 是关键字，由 CardManager 读出后 setTpdefault。
 */
public class PayType {

    private String priorityPayType;
    private String appVer;
    /**
     * A missing timestamp reads as 0.
     */
    private long startTs;
    private long endTs;
    /**
     * Transient keeps this out of field-based JSON parsing. It stays false until setTpdefault is
     * called.
     */
    private transient boolean tpdefault;

    public String getPriorityPayType() {
        return priorityPayType;
    }

    public void setPriorityPayType(String priorityPayType) {
        this.priorityPayType = priorityPayType;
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

    public boolean isTpdefault() {
        return tpdefault;
    }

    public void setTpdefault(boolean tpdefault) {
        this.tpdefault = tpdefault;
    }
}
