/*
 * Holds eight string fields, all null until assigned, and derives a single yes-or-no result from
 * them.
 */
package com.valvivik.idss.framework.sdk.modelv2.security;

import com.valvivik.idss.framework.sdk.modelv2.AbstractInfo;

import java.io.Serializable;

public class _0040ProxyInfo extends AbstractInfo implements Serializable {
    public _0040ProxyInfo(String name) {
        super(name);
    }

    public String c401;
    public String c402;

    public String c403;
    public String c404;

    public String c405;
    public String c406;
    public String c407;
    public String c408;

    /**
     * Returns true only when all eight fields are non-null; leaving any one unset, say c405, makes
     * it false.
     */
    public boolean isProxy() {
        return (c401 != null &&
                c402 != null &&
                c403 != null &&
                c404 != null &&
                c405 != null &&
                c406 != null &&
                c407 != null &&
                c408 != null);
    }
}
