package com.pelverix.android.foundation;

/**
 * Screen size in px, from the application's display metrics.
 */
public class Screens {

    /**
     * Follows the current configuration, so width and height swap with orientation.
     */
    public static int getScreenWidth() {
        return Foundations.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Foundations.context().getResources().getDisplayMetrics().heightPixels;
    }
}
