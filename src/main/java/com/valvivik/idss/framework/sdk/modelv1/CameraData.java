package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Camera capability record; support_formats may be null.
 */
public class CameraData implements Serializable {
    public int support_level;
    public int[] support_formats;
    public String largestSize;
}
