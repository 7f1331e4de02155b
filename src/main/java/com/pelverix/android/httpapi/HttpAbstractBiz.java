package com.pelverix.android.httpapi;

/**
 * Empty base type.
 */
public abstract class HttpAbstractBiz {

}
