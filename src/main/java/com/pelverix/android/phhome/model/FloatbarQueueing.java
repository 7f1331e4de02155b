/*
 * Holds a queueing order's status name and code, store, table number, order time and link as
 * strings. The fields are package-private, so code in the same package can write them directly
 * while other code can only read them.
 */
package com.pelverix.android.phhome.model;

public class FloatbarQueueing {
    // 订单状态名称
    String statusName;
    String statusCode;
    // 门店名称
    String storeName;
    // 桌号
    String tableNo;
    // 下单时间
    String orderDate;
    String orderLink;

    public String getStatusName() {
        return statusName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderLink() {
        return orderLink;
    }
}
