/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelverix.android.phhome.utils;

public class PhHomeBitmipUtil {

}
