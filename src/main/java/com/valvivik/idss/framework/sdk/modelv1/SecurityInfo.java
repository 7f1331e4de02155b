package com.valvivik.idss.framework.sdk.modelv1;

import java.io.Serializable;

/**
 * Environment check flags; they all default to false.
 */
public class SecurityInfo implements Serializable{
    public boolean debuggable;
    public boolean simulator;
    public boolean root;

    public boolean xposed;
    public boolean cydiaSubstrate;
    public boolean staticHook;

    public boolean sandbox;

    public boolean blacklistHit;

    /**
     * Stored as an int rather than a boolean.
     */
    public int developModelable;
}
