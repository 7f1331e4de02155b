package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Screen on/off count with the time and state, both stored as strings.
 */
public class ScreenOptInfo implements Serializable{

    public int screenOptCount;
    public String time;
    public String state;
}
