package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 指纹信息（FingerCollectFilter 只取出，不填值）
 */
public class _0080FingerInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0080FingerInfo(String name) {
        super(name);
    }
}
