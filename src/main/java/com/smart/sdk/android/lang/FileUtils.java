package com.smart.sdk.android.lang;

/**
 * Same class as com.pelverix.android.common2.lang.FileUtils, which serves here
 * (getInternalDirectory, getAssetsJson).
 */
public class FileUtils extends com.pelverix.android.common2.lang.FileUtils {
}
