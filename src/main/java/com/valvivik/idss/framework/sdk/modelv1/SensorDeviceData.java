package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * One sensor; power, range and resolution keep their float values.
 */
public class SensorDeviceData implements Serializable {
    public String sensorName;
    public float power;
    public int type;
    public float range;
    public float resolution;
    public String vendor;
    public int version;
    public int delay;
}
