package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 网络信息（NetworkCollectFilter 只把它放回缓存与简要信息，不填值）
 */
public class _0140NetworkInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0140NetworkInfo(String name) {
        super(name);
    }
}
