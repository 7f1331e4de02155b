package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * All flags default to false.
 */
public class VibratorData implements Serializable {
    public boolean isVibratorPermissionGranted;
    public boolean hasVibrator;
    public boolean hasAmplitudeControl;
}
