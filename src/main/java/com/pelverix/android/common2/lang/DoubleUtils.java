package com.pelverix.android.common2.lang;

/**
 * Same class as com.smart.sdk.android.lang.DoubleUtils (divisionForInt, divisionForInt2), which
 * serves here through inheritance of its static methods.
 */
public class DoubleUtils extends com.smart.sdk.android.lang.DoubleUtils {
}
