/*
 * Holds a table order's status code and name, table number, link, description and order time as
 * strings read through getters. Because the status code is a string, checks against it need equals
 * rather than numeric comparison.
 */
package com.pelverix.android.phhome.model;

public class FloatbarTableOrdering {
    // 状态码
    String statusCode;
    // 状态名称
    String statusName;
    // 桌号
    String tableNo;
    // 订单链接
    String orderURL;
    // 描述
    String desc;
    // 订单时间
    String orderDate;

    public String getTableNo() {
        return tableNo;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getOrderURL() {
        return orderURL;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDesc() {
        return desc;
    }
}
