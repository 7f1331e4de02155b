package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Call state snapshot; timeMillis records when the state was seen.
 */
public class CallStateData implements Serializable{
    public int state;
    public String incomingNumber;
    public long timeMillis;

    /**
     * No-arg constructor leaves all fields at their defaults.
     */
    public CallStateData() {
    }

    public CallStateData(int state, String incomingNumber, long timeMillis) {
        this.state = state;
        this.incomingNumber = incomingNumber;
        this.timeMillis = timeMillis;
    }
}
