/*
 * Shows a list of items as rows in a ViewFlipper, one title per row, and cycles them every three
 * seconds when there is more than one. It reports which list position a tapped row came from
 * through OnHomeMessageClickListener.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhomes.R;

import java.util.List;

/**
 * 也就是通知公告
 */
public class PhHomeServiceHomeMessageView extends RelativeLayout {
    private Context mContext;
    ViewFlipper homev3_view_homemessage_viewflipper;

    public PhHomeServiceHomeMessageView(Context pcontext, AttributeSet attrs) {
        super(pcontext, attrs);
        onCreate(pcontext);
    }

    private void onCreate(Context pcontext) {
        try {
            this.mContext = pcontext;
            LayoutInflater.from(pcontext).inflate(R.layout.phhome_homev3_view_service_homemessage, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            homev3_view_homemessage_viewflipper = (ViewFlipper) findViewById(R.id.homev3_view_homemessage_viewflipper);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<AdNewLaunch> adNewLaunchs, final OnHomeMessageClickListener onHomeMessageClickListener) {
        try {
            // Clearing first makes setData replace the earlier rows rather than append to them on
            // repeat calls.
            homev3_view_homemessage_viewflipper.removeAllViews();
        } catch (Throwable e) {
            e.getMessage();
        }
        try {
            for (int i = 0; i < adNewLaunchs.size(); i++) {
                // Each click handler captures its own copy of the loop index, so the listener gets
                // the row's position in adNewLaunchs, e.g. 2 for the third title.
                final int finalI = i;
                View row = LayoutInflater.from(mContext).inflate(R.layout.phhome_homev3_view_service_homemessage_item, null);
                TextView textView = row.findViewById(R.id.homev3_view_homemessage_tv_1);
                textView.setText(adNewLaunchs.get(i).getTitle());
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must be non-null: it is only called when a row is tapped,
                        // after setData and its try have returned.
                        onHomeMessageClickListener.onItemClickListener(finalI);
                    }
                });
                homev3_view_homemessage_viewflipper.addView(row);
            }
            // Flips every 3000 ms. With zero or one row, flipping is stopped so a single message
            // stays still. A null list throws at size() after the flipper was already cleared,
            // leaving it empty.
            homev3_view_homemessage_viewflipper.setFlipInterval(3000);
            if (adNewLaunchs.size() > 1) {
                homev3_view_homemessage_viewflipper.startFlipping();
            } else
                homev3_view_homemessage_viewflipper.stopFlipping();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public interface OnHomeMessageClickListener {
        void onItemClickListener(int position);
    }

}
