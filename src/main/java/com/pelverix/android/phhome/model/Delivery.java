/*
 * Holds a delivery order's status name, promised date and time, booking type, order link and a VIP
 * value, all read through getters only.
 */
package com.pelverix.android.phhome.model;

public class Delivery {


    private String orderURL;
    private int bookingType;
    private String statusName;
    private String promiseDate;
    private String promiseTime;
    /**
     * A raw long with no unit conversion, 0 when unset.
     */
    private long showAvaiableTime;
    public String getStatusName() {
        return statusName;
    }

    public String getPromiseDate() {
        return promiseDate;
    }

    public String getPromiseTime() {
        return promiseTime;
    }

    public long getShowAvaiableTime() {
        return showAvaiableTime;
    }

    public int getBookingType() {
        return bookingType;
    }

    public String getOrderURL() {
        return orderURL;
    }

    /**
     * Returns a plain int, 0 when unset, which the class does not treat as a boolean.
     */
    public int getShowVip() {
        return showVip;
    }

    private int showVip;
}
