package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Receiver component record; permission is null when none is declared.
 */
public class BroadcastReceiverData implements Serializable{
    public String name;
    public boolean enabled;
    public boolean exported;
    public String permission;
}
