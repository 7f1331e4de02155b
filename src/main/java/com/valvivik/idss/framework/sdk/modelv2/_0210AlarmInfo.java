package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 闹钟信息（AlarmCollectFilter）：下一个闹钟与 AlarmManager 的间隔常量
 */
public class _0210AlarmInfo extends AbstractInfo implements Serializable {

    public _0210AlarmInfo(String name) {
        super(name);
    }

    public int describeContents;
    /**
     * The intervals are longs in milliseconds, like AlarmManager's INTERVAL_ constants.
     */
    public long interval_day;
    public long interval_fifteen_minutes;
    public long interval_half_day;
    public long interval_half_hour;
    public long interval_hour;
}
