/*
 * Serializable record of eight boolean flags and one int, c602; until assigned they are false and
 * zero.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0060SecurityLocalData extends AbstractInfo implements Serializable {
    public _0060SecurityLocalData(String name) {
        super(name);
    }

    public boolean c601;
    public int c602;
    public boolean c603;
    public boolean c604;
    public boolean c605;
    public boolean c606;
    public boolean c607;
    public boolean c608;
    public boolean c609;
}
