package com.pelverix.android.common2.json;

/**
 * Same class as com.smart.sdk.android.json.JSONUtils (isJsonHasKey, fromJavaMap, ...), which
 * serves here through inheritance of its static methods.
 */
public class JSONUtils extends com.smart.sdk.android.json.JSONUtils {
}
