/*
 * A bare RelativeLayout subclass whose protected constructor limits creation to subclasses and
 * this package.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Passes its Context to RelativeLayout.
 */
public class PhHomeWealView extends RelativeLayout {
    protected PhHomeWealView(Context context) {
        super(context);
    }
}
