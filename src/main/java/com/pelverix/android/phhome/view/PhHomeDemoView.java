package com.pelverix.android.phhome.view;

import android.widget.RelativeLayout;

/**
 * Has no usable constructor from outside the package or subclasses. It passes a null Context to
 * RelativeLayout.
 */
public class PhHomeDemoView extends RelativeLayout {

    protected PhHomeDemoView() {
        super(null);
    }
}
