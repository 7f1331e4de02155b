/*
 * Holds a preorder's link, booking type, status name, pickup time, description, pickup number and
 * pickup status, exposed only through getters.
 */
package com.pelverix.android.phhome.model;

public class Preorder {



    String orderURL;
    // 业务类型
    int bookingType;
    String statusName;
    /**
     * A raw long, 0 when unset, with no unit or conversion applied here.
     */
    long takeFoodTime;
    // 文案
    String description;
    // 取餐号
    String takeFoodNo;
    // 取餐状态
    int takeFoodStatus;

    public String getStatusName() {
        return statusName;
    }

    public int getBookingType() {
        return bookingType;
    }

    public String getTakeFoodNo() {
        return takeFoodNo;
    }

    public int getTakeFoodStatus() {
        return takeFoodStatus;
    }

    public String getOrderURL() {
        return orderURL;
    }

    public long getTakeFoodTime() {
        return takeFoodTime;
    }

    public String getDescription() {
        return description;
    }


}
