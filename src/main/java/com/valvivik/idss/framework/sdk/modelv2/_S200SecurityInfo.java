/*
 * Gathers six named sub-records into one serializable record, and lets generic code reach them by
 * type or by key. The instance initializer creates each sub-record under the name "c1" to "c6".
 * Those are the same keys setField accepts, so a slot set by key matches the name it was built
 * with. Both accessors return or change nothing when no slot matches.
 */
package com.valvivik.idss.framework.sdk.modelv2;

import com.valvivik.idss.framework.sdk.modelv2.security._0010DebuggerInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0020EmulatorInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0030HookerInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0040ProxyInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0050SuperAccessInfo;
import com.valvivik.idss.framework.sdk.modelv2.security._0060SecurityLocalData;

import java.io.Serializable;

public class _S200SecurityInfo extends AbstractInfo implements Serializable {
    public _S200SecurityInfo(String name) {
        super(name);
    }

    public _0010DebuggerInfo c1;
    public _0020EmulatorInfo c2;
    public _0030HookerInfo c3;
    public _0040ProxyInfo c4;
    public _0050SuperAccessInfo c5;
    public _0060SecurityLocalData c6;

    {
        // Instance initializers run after super(name), so every instance starts with all six slots
        // filled, whatever name it was given.
        c1 = new _0010DebuggerInfo("c1");
        c2 = new _0020EmulatorInfo("c2");
        c3 = new _0030HookerInfo("c3");
        c4 = new _0040ProxyInfo("c4");
        c5 = new _0050SuperAccessInfo("c5");
        c6 = new _0060SecurityLocalData("c6");
    }

    /**
     * Compares the given class with each slot's type by canonical name, ignoring case. For
     * example, _0040ProxyInfo.class returns c4, and an unrelated class returns null.
     */
    @Override
    public Object getField(Class clazz) {
        if (clazz.getCanonicalName().equalsIgnoreCase(_0010DebuggerInfo.class.getCanonicalName())) {
            return this.c1;
        }
        if (clazz.getCanonicalName().equalsIgnoreCase(_0020EmulatorInfo.class.getCanonicalName())) {
            return this.c2;
        }
        if (clazz.getCanonicalName().equalsIgnoreCase(_0030HookerInfo.class.getCanonicalName())) {
            return this.c3;
        }
        if (clazz.getCanonicalName().equalsIgnoreCase(_0040ProxyInfo.class.getCanonicalName())) {
            return this.c4;
        }
        if (clazz.getCanonicalName().equalsIgnoreCase(_0050SuperAccessInfo.class.getCanonicalName())) {
            return this.c5;
        }
        if (clazz.getCanonicalName().equalsIgnoreCase(_0060SecurityLocalData.class.getCanonicalName())) {
            return this.c6;
        }

        return null;
    }

    /**
     * Replaces the slot whose field name equals key, ignoring case, so "C3" sets c3. A null or
     * unknown key changes nothing, and a value of the wrong type throws ClassCastException at the
     * cast.
     */
    @Override
    public void setField(String key, AbstractInfo abstractInfo) {
        if (key == null) return;

        if (key.equalsIgnoreCase("c1")) {
            this.c1 = (_0010DebuggerInfo) abstractInfo;
        }
        if (key.equalsIgnoreCase("c2")) {
            this.c2 = (_0020EmulatorInfo) abstractInfo;
        }
        if (key.equalsIgnoreCase("c3")) {
            this.c3 = (_0030HookerInfo) abstractInfo;
        }
        if (key.equalsIgnoreCase("c4")) {
            this.c4 = (_0040ProxyInfo) abstractInfo;
        }
        if (key.equalsIgnoreCase("c5")) {
            this.c5 = (_0050SuperAccessInfo) abstractInfo;
        }
        if (key.equalsIgnoreCase("c6")) {
            this.c6 = (_0060SecurityLocalData) abstractInfo;
        }
    }
}
