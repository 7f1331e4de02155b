package com.pelverix.android.phhome.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Has no usable constructor from outside the package or subclasses. It passes its Context to
 * RelativeLayout.
 */
public class PhHomeDemoView extends RelativeLayout {

    protected PhHomeDemoView(Context context) {
        super(context);
    }
}
