package com.pelverix.android.common2.lang;

/**
 * Float helpers of the app's common library.
 */
public class FloatUtils {

    /** Rounds to the nearest int (a distance in metres shown as "约Nm"). */
    public static int floatToInt(float value) {
        // Rounds half up: 2.5 gives 3, -2.5 gives -2, NaN gives 0.
        return Math.round(value);
    }
}
