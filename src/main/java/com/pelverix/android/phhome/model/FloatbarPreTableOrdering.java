/*
 * Holds a pre-table order's availability time, store name and order link as strings, each with a
 * getter and no setter.
 */
package com.pelverix.android.phhome.model;

public class FloatbarPreTableOrdering {
    String showAvailableTime;
    // 门店名称
    String storeName;
    // 订单链接
    String orderURL;

    public String getShowAvailableTime() {
        return showAvailableTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOrderURL() {
        return orderURL;
    }
}
