package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 传感器信息（SensorCollectFilter 只把它放回缓存，不填值；传感器列表在汇总信息的 a19）
 */
public class _0200SensorInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0200SensorInfo(String name) {
        super(name);
    }
}
