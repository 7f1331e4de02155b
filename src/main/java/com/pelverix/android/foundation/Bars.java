package com.pelverix.android.foundation;

import android.content.res.Resources;

/**
 * System bar sizes in px.
 */
public class Bars {

    /** The platform's status_bar_height dimension, 0 when it has none. */
    public static int getStatusBarHeight() {
        Resources res = Foundations.context().getResources();
        // Looked up by name as a platform dimen. An id of 0 means there is none, so the result is
        // 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
