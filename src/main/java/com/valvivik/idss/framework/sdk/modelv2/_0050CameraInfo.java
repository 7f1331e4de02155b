package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 相机信息（CameraCollectFilter 只把它放回缓存，不填值）
 */
public class _0050CameraInfo extends AbstractInfo implements Serializable {

    /**
     * It has no fields of its own and carries only name.
     */
    public _0050CameraInfo(String name) {
        super(name);
    }
}
