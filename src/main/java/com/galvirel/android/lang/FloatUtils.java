package com.galvirel.android.lang;

/**
 * 此类用途：关于float说有的运算此类<p>
 */
public class FloatUtils {
}
