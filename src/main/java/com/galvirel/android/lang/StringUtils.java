package com.galvirel.android.lang;

/**
 * Same class as com.pelverix.android.common2.lang.StringUtils, which serves here.
 */
public class StringUtils extends com.pelverix.android.common2.lang.StringUtils {
}
