/*
 * Serializable record of eleven boolean flags, c201 to c211, all false on construction; it passes
 * its name to AbstractInfo and adds no behaviour.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0020EmulatorInfo extends AbstractInfo implements Serializable {
    public _0020EmulatorInfo(String name) {
        super(name);
    }
    public boolean c201;
    public boolean c202;
    public boolean c203;
    public boolean c204;
    public boolean c205;
    public boolean c206;
    public boolean c207;
    public boolean c208;
    public boolean c209;
    public boolean c210;
    public boolean c211;
}
