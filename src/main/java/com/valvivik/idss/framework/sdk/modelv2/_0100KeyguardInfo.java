package com.valvivik.idss.framework.sdk.modelv2;

import java.io.Serializable;

/**
 * 锁屏信息（KeyguardCollectFilter）
 */
public class _0100KeyguardInfo extends AbstractInfo implements Serializable {

    public _0100KeyguardInfo(String name) {
        super(name);
    }

    /**
     * All four default to false, so a value that was never read looks unlocked and not secure.
     */
    public boolean deviceLocked;
    public boolean deviceSecure;
    public boolean keyguardLocked;
    public boolean keyguardSecure;
}
