package com.bellelor.android.superapp.vo;

/**
 * Where a scanned code leads (/common/qrjump).
 */
public class CommonQrjump {

    /**
     * target may be null, so check it before opening it.
     */
    private String target;

    public String getTarget() {
        return target;
    }
}
