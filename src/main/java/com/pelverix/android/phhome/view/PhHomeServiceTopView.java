/*
 * Inflates the service-top layout and passes show requests to the PhHomeSuctionView inside it,
 * found by id on each call. setSuctionAlpha fades this whole view, capping the value at 1.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceTopView extends RelativeLayout {

    private Context mContext;

    public PhHomeServiceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    private void onCreate(Context context) {
        try {
            this.mContext = context;
            LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_servicetop, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public PhHomeSuctionView getPhHomeSuctionView() {
        // Looks the view up on every call; if the id is missing this returns null, and
        // setSuctionShow's catch absorbs the resulting NullPointerException.
        return findViewById(R.id.homev3_view_servicetop_group_2);
    }

    public void setSuctionShow(boolean show) {
        try {
            getPhHomeSuctionView().setSuctionShow(show);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSuctionAlpha(double alpha) {
        LogUtils.i("------setSuctionAlpha , alpha = " + alpha);
        // Only the upper bound is clamped; 1.7 becomes 1, while values below 0 are passed to
        // setAlpha unchanged.
        if (alpha > 1.0){
            setAlpha(1);
        }else {
            setAlpha((float) alpha);
        }
    }
}
