/*
 * Serializable record of seven boolean flags, c101 to c107, all false by default; only the name
 * goes to AbstractInfo.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0010DebuggerInfo extends AbstractInfo implements Serializable {
    public _0010DebuggerInfo(String name) {
        super(name);
    }

    public boolean c101;
    public boolean c102;
    public boolean c103;
    public boolean c104;
    public boolean c105;
    public boolean c106;
    public boolean c107;
}
