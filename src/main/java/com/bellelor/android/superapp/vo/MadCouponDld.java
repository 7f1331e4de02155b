/*
 * Records one coupon result: an id, a success flag, an index, a type and a send time, with the
 * fields named in capitalised form.
 */
package com.bellelor.android.superapp.vo;

public class MadCouponDld {

	private String CouponId;
    /**
     * A primitive boolean exposed as isSucceed and setSucceed; it starts false, and Index starts
     * at 0.
     */
    private boolean IsSucceed;
	private int Index;
    private String Type;
    /**
     * Kept as text rather than a parsed time, so its format is whatever the setter was given.
     */
    private String SendTime;

    public String getCouponId() {
		return CouponId;
	}
	public void setCouponId(String couponId) {
		CouponId = couponId;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}

	public boolean isSucceed() {
        return IsSucceed;
    }
    public void setSucceed(boolean succeed) {
        IsSucceed = succeed;
    }
    public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
}
