/*
 * Empty utility class with no fields or methods.
 */
package com.smart.sdk.android.lang;

public class FloatUtils {
}
