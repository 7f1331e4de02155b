package com.pelverix.android.phhome.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.phhomes.R;

/**
 * Passes a null context to the superclass, and nothing here inflates a layout.
 */
public class PhHomeOrderentryView extends RelativeLayout{

    protected PhHomeOrderentryView() {
        super(null);
    }


    /**
     * A null title leaves the current text as it is; an empty string clears it.
     */
    public void setTittle(String orderTittle) {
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
