/*
 * Inflates a footer layout into itself and stretches its inner container to the full screen width
 * read from PhHomeWindowManager. Setup runs once in the constructor, with inflation and sizing in
 * separate try blocks, so a failed inflate is printed and sizing is still tried.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceFooterView extends RelativeLayout {

    /**
     * Default width in pixels, replaced by the window manager's value when that call succeeds.
     */
    int mScreenWidth = 1080;
    RelativeLayout homev3_view_footer_rel;
    private Activity mContext;

    public PhHomeServiceFooterView(Activity context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Activity context) {

        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_footer, this);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_footer_rel = (RelativeLayout) findViewById(R.id.homev3_view_footer_rel);

            // The cast assumes the container's parent is a RelativeLayout; otherwise the exception
            // is printed and the declared width stays.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) homev3_view_footer_rel.getLayoutParams();
            ll.width = mScreenWidth;
            homev3_view_footer_rel.setLayoutParams(ll);

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }


}
