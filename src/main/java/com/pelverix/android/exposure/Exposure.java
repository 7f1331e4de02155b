/*
 * Static entry point that forwards exposure-listener registration to the ExposureImpl singleton.
 */
package com.pelverix.android.exposure;

import com.pelverix.android.exposure.interfaces.IExposure;
import com.pelverix.android.exposure.interfaces.IExposureListener;

public class Exposure {

    private static IExposure mExposure() {
        return ExposureImpl.getInstance();
    }

    public static void addExposureListener(IExposureListener listener) {
        try {
            // Any Throwable, including one raised while creating the singleton, is printed and
            // swallowed.
            mExposure().addExposureListener(listener);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
