package com.pelverix.android.common2;

/**
 * Same interface as com.smart.sdk.android.IObject: one callback(Object) result method.
 */
public interface IObject extends com.smart.sdk.android.IObject {
}
