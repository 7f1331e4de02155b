package com.pelverix.android.phhome.view;

import android.widget.RelativeLayout;

/**
 * Passes a null Context to RelativeLayout, so creating this view will likely fail.
 */
public class PhHomeWealView extends RelativeLayout {
    protected PhHomeWealView() {
        super(null);
    }
}
