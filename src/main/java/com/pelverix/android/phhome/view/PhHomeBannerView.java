/*
 * A banner container declared in XML that inflates a ViewPager, a city button and a lin_2
 * LinearLayout, and hands the pager and lin_2 out to callers. The pager is sized to the screen
 * width from PhHomeWindowManager less 32dp, with a 200:335 height ratio. setBannerAdaptor installs
 * the adapter, then swaps the pager's internal scroller for ChangeSpeedScroller through
 * reflection, so page changes animate on a fixed 500ms accelerating curve. Callers set the city
 * button's click listener and visibility.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhomes.R;

import java.lang.reflect.Field;

public class PhHomeBannerView extends RelativeLayout {

    private Context mContext;
    int mScreenWidth = 1080;


    ViewPager homev3_view_banner_vp_1;
    LinearLayout homev3_view_banner_lin_2;
    RelativeLayout homev3_view_banner_rel_1;

    public PhHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    private void onCreate(Context context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_banner, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Width comes from the shared window manager singleton; if that call throws, the
            // lookups below are skipped too, leaving the fields null and the 1080 default in
            // place.
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_banner_vp_1 = (ViewPager)findViewById(R.id.homev3_view_banner_vp_1);
            homev3_view_banner_lin_2 = (LinearLayout)findViewById(R.id.homev3_view_banner_lin_2);
            homev3_view_banner_rel_1 = (RelativeLayout)findViewById(R.id.homev3_view_banner_rel_1);

            // This is the same sizing rule each banner item applies, so pager and page match when
            // both see the same screen width.
            RelativeLayout.LayoutParams    hp_layoutParams = (LayoutParams) homev3_view_banner_vp_1.getLayoutParams();
            hp_layoutParams.width = mScreenWidth - DeviceUtils.dip2px(mContext, 32);
            double result = hp_layoutParams.width * DoubleUtils.divisionForInt(200,335);
            hp_layoutParams.height = Double.valueOf(result).intValue();
            homev3_view_banner_vp_1.setLayoutParams(hp_layoutParams);
        }
        catch (Throwable e){
            e.printStackTrace();
        }

    }

    public ViewPager getHomev3_view_banner_vp_1() {
        return homev3_view_banner_vp_1;
    }

    public LinearLayout getHomev3_view_banner_lin_2() {
        return homev3_view_banner_lin_2;
    }


    /**
     * Runs each time an adapter is set and creates a fresh scroller on every call.
     */
    public void setBannerAdaptor(PagerAdapter adaptor){
        try {
            homev3_view_banner_vp_1.setAdapter(adaptor);
            //反射配置滚动速度
            try {
                Field mScroller;
                // Reads ViewPager's private mScroller field by name; if the support library has no
                // such field, NoSuchFieldException is logged and the pager keeps its stock
                // scroller and timing.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                Interpolator sInterpolator = new AccelerateInterpolator();
                ChangeSpeedScroller scroller = new ChangeSpeedScroller(
                    mContext,sInterpolator);
                // 500ms replaces the 250ms default held in ChangeSpeedScroller.
                scroller.setDuration(500);
                mScroller.set(homev3_view_banner_vp_1, (Scroller) scroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the view up by id rather than using the cached field, though both refer to the same
     * id.
     */
    public void setCityClickListener(OnClickListener clickListener){
        try {
            View view = findViewById(R.id.homev3_view_banner_rel_1);
            view.setOnClickListener(clickListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
     */
    public void isShowSelctCityButton(boolean show){
        try {
            if(show){
                homev3_view_banner_rel_1.setVisibility(View.VISIBLE);
            }else{
                homev3_view_banner_rel_1.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing banner view.
     */
    class ChangeSpeedScroller extends Scroller {

        private int mDuration = 250;

        public ChangeSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int time){
            mDuration = time;
        }

        /**
         * Discards the duration the caller asks for and uses mDuration, which forces every such
         * scroll to the fixed length.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * Passes straight through without applying mDuration itself.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }
    }
}
