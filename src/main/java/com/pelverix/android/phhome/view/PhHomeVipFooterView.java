/*
 * Inflates the footer layout into this view and stretches its inner container to the full screen
 * width reported by PhHomeWindowManager. It binds no data.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhomes.R;

public class PhHomeVipFooterView extends RelativeLayout {

    private Activity mContext;
    int mScreenWidth = 1080;

    public PhHomeVipFooterView(Activity pcontext) {
        super(pcontext);
        onCreate(pcontext);
    }

    private void onCreate(Activity pcontext) {
        try {
            mContext = pcontext;
            LayoutInflater from = LayoutInflater.from(pcontext);
            from.inflate(R.layout.phhome_homev3_view_vip_footer, this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            // If this lookup throws, mScreenWidth stays at its 1080px default and the container
            // keeps the width set by its layout.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_footer_rel = (RelativeLayout) this.findViewById(R.id.homev3_view_footer_rel);
            RelativeLayout.LayoutParams layoutParams_1 = (RelativeLayout.LayoutParams) homev3_view_footer_rel.getLayoutParams();
            layoutParams_1.width = mScreenWidth;
            homev3_view_footer_rel.setLayoutParams(layoutParams_1);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    RelativeLayout homev3_view_footer_rel;


}
