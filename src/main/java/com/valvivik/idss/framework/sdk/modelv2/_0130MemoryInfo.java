package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 内存信息（MemoryCollectFilter 只把它放回缓存，不填值）
 */
public class _0130MemoryInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0130MemoryInfo(String name) {
        super(name);
    }
}
