/*
 * Holds one preorder: a description, take-food number, store and status names, a take-food status
 * code and time, a booking type, a completion date string, an available-time display string and an
 * order URL. It has getters and setters only, with no toString, so printing it gives the default
 * Object text.
 */
package com.bellelor.android.superapp.vo;

public class Preorder {
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the setters.
     */
    String description;
    String takeFoodNo;
    String storeName;
    String statusName;
    /**
     * takeFoodStatus and bookingType are plain int codes that read 0 until set; nothing here
     * limits their range.
     */
    int takeFoodStatus;
    /**
     * A primitive long, so it reads 0 until set; this code fixes no unit for it.
     */
    long takeFoodTime;
    int bookingType;
    String orderCompletedDate;
    String showAvailableTime;
    String orderURL;

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTakeFoodNo() {
        return takeFoodNo;
    }

    public void setTakeFoodNo(String takeFoodNo) {
        this.takeFoodNo = takeFoodNo;
    }

    public String getOrderCompletedDate() {
        return orderCompletedDate;
    }

    public void setOrderCompletedDate(String orderCompletedDate) {
        this.orderCompletedDate = orderCompletedDate;
    }

    public String getShowAvailableTime() {
        return showAvailableTime;
    }

    public void setShowAvailableTime(String showAvailableTime) {
        this.showAvailableTime = showAvailableTime;
    }

    public int getTakeFoodStatus() {
        return takeFoodStatus;
    }

    public void setTakeFoodStatus(int takeFoodStatus) {
        this.takeFoodStatus = takeFoodStatus;
    }

    public String getOrderURL() {
        return orderURL;
    }

    public void setOrderURL(String orderURL) {
        this.orderURL = orderURL;
    }

    public long getTakeFoodTime() {
        return takeFoodTime;
    }

    public void setTakeFoodTime(long takeFoodTime) {
        this.takeFoodTime = takeFoodTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
