package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Every int starts at -1 so a value that was never read stays distinct from a real 0.
 */
public class BatteryIntentData implements Serializable {

    public int health = -1;

    public int voltage = -1;
    public int power = -1;

    public int scale = -1;
    public int pluged = -1;
    public int status = -1;
    public int temperature = -1;
    public String technology;
}
