/*
 * Serializable record holding one boolean flag, c501, false by default, plus the name passed to
 * AbstractInfo.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0050SuperAccessInfo extends AbstractInfo implements Serializable {
    public _0050SuperAccessInfo(String name) {
        super(name);
    }
    public boolean c501;
}
