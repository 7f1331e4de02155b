/*
 * Declares two native int-returning methods implemented in the hidedx library. The static block
 * loads that library when the class is first initialized, so the library must be loadable before
 * either method is called.
 */
package com.valvivik.idss.framework.sdk.hidex;

import android.content.res.AssetManager;

public class JniBridge {

    public static native int redexFromAssets(AssetManager mgr, String origJar, String targetJar, String keep);

    public static native int redexFromFile(String origJarPath, String targetDex, String targetJar, String keep);


    static {
        System.loadLibrary("hidedx");
    }
}
