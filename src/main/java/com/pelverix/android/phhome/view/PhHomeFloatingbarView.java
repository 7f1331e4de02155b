/*
 * Hosts a ViewPager for a paged strip with a close button, and sizes the pager to the screen width
 * less a margin. It is built from XML through the two-argument constructor, which inflates the
 * layout, reads the screen width from PhHomeWindowManager and resizes the pager. Callers then
 * supply the adapter, the page listener and the close-button behaviour through the setters.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhomes.R;

public class PhHomeFloatingbarView extends RelativeLayout{

    LinearLayout homev3_view_floatingbar_flGalleryContainer;
    ViewPager homev3_view_floatingbar_viewPager;
    /**
     * Fallback width in pixels, kept if reading the window manager's width throws.
     */
    int mScreenWidth=1080;
    private Context mContext;

    public PhHomeFloatingbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    private void onCreate(Context context){
        try {
            mContext=context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_floatingbar,this);
        }catch (Throwable t){
            t.printStackTrace();
        }

        try {
            mScreenWidth= PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_floatingbar_viewPager = (ViewPager) findViewById(R.id.homev3_view_floatingbar_viewPager);
            homev3_view_floatingbar_flGalleryContainer = (LinearLayout) findViewById(R.id.homev3_view_floatingbar_flGalleryContainer);
            // The cast assumes the pager's parent in the layout is a LinearLayout; otherwise the
            // exception is printed and the pager keeps its declared width.
            LinearLayout.LayoutParams ll= (LinearLayout.LayoutParams) homev3_view_floatingbar_viewPager.getLayoutParams();
            // Subtracts 32 converted through DeviceUtils.dip2px; for example, a 1080-pixel screen
            // with a 96-pixel result gives a 984-pixel pager.
            ll.width=mScreenWidth-DeviceUtils.dip2px(mContext,32);
            homev3_view_floatingbar_viewPager.setLayoutParams(ll);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void setFloatingbarAdapter(PagerAdapter myAdapter) {
        homev3_view_floatingbar_viewPager.setAdapter(myAdapter);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // ViewPager keeps only one listener through this setter, so a second call replaces the
        // first.
        homev3_view_floatingbar_viewPager.setOnPageChangeListener(pageChangeListener);
    }

    public void setFloatingbarCloseClickListener(OnClickListener floatingbarCloseClickListener) {
        try {
            // The close button is looked up on each call rather than held in a field.
            findViewById(R.id.homev3_view_floatingbar_close).setOnClickListener(floatingbarCloseClickListener);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public void setFloatingbarCloseShow(boolean isShow) {
        try {
            if (isShow) {
                findViewById(R.id.homev3_view_floatingbar_close).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.homev3_view_floatingbar_close).setVisibility(View.GONE);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }

    }
}
