package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One audio device; the int arrays hold raw capability values and may be null or empty.
 */
public class AudioDeviceData implements Serializable {
    public int id;
    public int type;
    public boolean isSink;
    public boolean isSource;

    public int[] channelCounts;
    public int[] channelIndexMasks;
    public int[] channelMasks;
    public int[] encodings;
    public int[] sampleRates;

    public String productName;


}
