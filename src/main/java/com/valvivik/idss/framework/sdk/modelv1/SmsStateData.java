package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Content change event; uri is kept as a string.
 */
public class SmsStateData implements Serializable {
    public boolean selfChange;
    public String uri;
    public long timeMillis;

    public SmsStateData() {
    }

    /**
     * timeMillis is supplied by the caller and is not stamped here.
     */
    public SmsStateData(boolean selfChange, String uri, long timeMillis) {
        this.selfChange = selfChange;
        this.uri = uri;
        this.timeMillis = timeMillis;
    }
}
