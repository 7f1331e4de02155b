package com.valvivik.idss.framework.sdk.modelv2;

import com.valvivik.idss.framework.sdk.modelv1.BatteryPepertyData;

import java.io.Serializable;

/**
 * 电池信息（BatteryCollectFilter）：BatteryManager 属性与 ACTION_BATTERY_CHANGED 广播里的状态
 */
public class _0020BatteryInfo extends AbstractInfo implements Serializable {

    public _0020BatteryInfo(String name) {
        super(name);
    }

    /**
     * Both parts start non-null. present stays false until the broadcast data is filled in.
     */
    public BatteryIntentData batteryIntentData = new BatteryIntentData();
    public BatteryPepertyData batteryPepertyData = new BatteryPepertyData();

    /**
     * 电池广播数据，比 modelv1 的多一个 present（是否有电池）
     */
    public static class BatteryIntentData extends com.valvivik.idss.framework.sdk.modelv1.BatteryIntentData {
        public boolean present;
    }
}
