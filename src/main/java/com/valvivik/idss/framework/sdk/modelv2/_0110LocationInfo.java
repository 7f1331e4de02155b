package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 位置信息（LocationCollectFilter 只把它放回缓存与简要信息，不填值）
 */
public class _0110LocationInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0110LocationInfo(String name) {
        super(name);
    }
}
