/*
 * Sets the text of a title TextView found by id inside this view.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.phhomes.R;

/**
 * Passes its context to the superclass; nothing here inflates a layout.
 */
public class PhHomeOrderentryView extends RelativeLayout{

    protected PhHomeOrderentryView(Context context) {
        super(context);
    }


    public void setTittle(String orderTittle) {
        // A null title leaves the current text as it is; a failure in the lookup, the cast or
        // setText is printed and swallowed.
        if(orderTittle!=null){
            try {
                TextView textView = (TextView) findViewById(R.id.homev3_view_orderentry_tv_1);
                textView.setText(orderTittle);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }
}
