package com.pelverix.android.phhome.model.http;

/**
 * A coupon to claim on the member tab: its title, link id, 1-based position and whether it is claimed.
 */
public class CouponModel {

    private String title;
    private String linkId;
    /**
     * 1-based when set; 0 is the int default for a coupon never given a position.
     */
    private int index;
    /**
     * False until setReceived(true).
     */
    private boolean received;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
