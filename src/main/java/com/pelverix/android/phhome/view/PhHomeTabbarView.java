/*
 * Builds a five-tab bottom bar that reports taps, marks one tab as selected, loads each tab's icon
 * and optional Lottie animation, and slides itself in or out. The constructor inflates the layout
 * into this view and wires one click handler per tab group. A tap only reports an index through
 * OnTabChangeListener; the caller must then call setCurrentTab to move the selection. setImageUrl
 * reads each group's selected state, so it should run after setCurrentTab for the icons to match.
 * setShowTabBar and its delayed hide share the isHiding flag, and setShowTabBarNoAnimation clears
 * it when showing.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

/**
 * Every public method except the listener setter and the two animation factories reads the child
 * views found in onCreate. If inflation failed, those views are null: setCurrentTab then throws,
 * while the other methods catch and print the error.
 */
public class PhHomeTabbarView extends RelativeLayout {

    /**
     * Context passed to the constructor, later handed to LottieUtil when loading tab animations.
     */
    private Context mContext;
    /**
     * Always this view itself. Animations and visibility changes go through it, so the whole bar
     * moves and hides as one unit.
     */
    View rootView;
    /**
     * Receives the tab index from the click handlers. When it is null, taps do nothing.
     */
    private OnTabChangeListener listener;
    /**
     * Five clickable tab containers. Their selected state is the only record of the current tab,
     * and both the click guard and setImageUrl read it.
     */
    private RelativeLayout phhome_homev3_tabbar_group_1,phhome_homev3_tabbar_group_2,phhome_homev3_tabbar_group_3,phhome_homev3_tabbar_group_4,phhome_homev3_tabbar_group_5;
    /**
     * Static icon per tab, filled by Glide in setImageUrl.
     */
    ImageView phhome_homev3_tabbar_iv_1,phhome_homev3_tabbar_iv_2,phhome_homev3_tabbar_iv_3,phhome_homev3_tabbar_iv_4,phhome_homev3_tabbar_iv_5;
    /**
     * Animation overlay per tab. It is shown only when setImageUrl gets a non-empty media string
     * for that tab's current state.
     */
    YumLottieAnimationView phhome_homev3_tabbar_lottie_1,phhome_homev3_tabbar_lottie_2,phhome_homev3_tabbar_lottie_3,phhome_homev3_tabbar_lottie_4,phhome_homev3_tabbar_lottie_5;
    /**
     * Set when a hide animation starts and cleared by a show. The delayed runnable in
     * setShowTabBar checks it, so a show that arrives during the slide-out keeps the bar visible.
     */
    private boolean isHiding = false;

    /**
     * Only the XML-inflation constructor exists, so this bar is meant to be declared in a layout
     * file.
     */
    public PhHomeTabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    /**
     * Runs two separate try blocks. A failed inflation still lets the lookup block run, where the
     * first null group throws and is caught, leaving that group and every later one without a
     * click listener.
     */
    private void onCreate(Context context) {
        try {
            mContext = context;
            rootView = this;
            // Attaching to this with the default attach flag puts the layout's views under this
            // RelativeLayout, so findViewById below searches the inflated tree.
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_tabbar, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Group n maps to index n minus 1, so the indices 0 to 4 reported to the listener match
        // the indices setCurrentTab accepts.
        try {
            phhome_homev3_tabbar_group_1 = findViewById(R.id.phhome_homev3_tabbar_group_1);
            phhome_homev3_tabbar_group_2 = findViewById(R.id.phhome_homev3_tabbar_group_2);
            phhome_homev3_tabbar_group_3 = findViewById(R.id.phhome_homev3_tabbar_group_3);
            phhome_homev3_tabbar_group_4 = findViewById(R.id.phhome_homev3_tabbar_group_4);
            phhome_homev3_tabbar_group_5 = findViewById(R.id.phhome_homev3_tabbar_group_5);
            phhome_homev3_tabbar_iv_1 = findViewById(R.id.phhome_homev3_tabbar_iv_1);
            phhome_homev3_tabbar_iv_2 = findViewById(R.id.phhome_homev3_tabbar_iv_2);
            phhome_homev3_tabbar_iv_3 = findViewById(R.id.phhome_homev3_tabbar_iv_3);
            phhome_homev3_tabbar_iv_4 = findViewById(R.id.phhome_homev3_tabbar_iv_4);
            phhome_homev3_tabbar_iv_5 = findViewById(R.id.phhome_homev3_tabbar_iv_5);
            phhome_homev3_tabbar_lottie_1 = findViewById(R.id.phhome_homev3_tabbar_lottie_1);
            phhome_homev3_tabbar_lottie_2 = findViewById(R.id.phhome_homev3_tabbar_lottie_2);
            phhome_homev3_tabbar_lottie_3 = findViewById(R.id.phhome_homev3_tabbar_lottie_3);
            phhome_homev3_tabbar_lottie_4 = findViewById(R.id.phhome_homev3_tabbar_lottie_4);
            phhome_homev3_tabbar_lottie_5 = findViewById(R.id.phhome_homev3_tabbar_lottie_5);
            phhome_homev3_tabbar_group_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected sends no event, so a tap never
                    // reloads the current tab. The click changes no selection by itself.
                    if (listener != null && !phhome_homev3_tabbar_group_1.isSelected()) {
                        listener.onTabChange(0);
                    }
                }
            });
            phhome_homev3_tabbar_group_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !phhome_homev3_tabbar_group_2.isSelected()) {
                        listener.onTabChange(1);
                    }
                }
            });
            phhome_homev3_tabbar_group_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !phhome_homev3_tabbar_group_3.isSelected()) {
                        listener.onTabChange(2);
                    }
                }
            });
            phhome_homev3_tabbar_group_4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !phhome_homev3_tabbar_group_4.isSelected()) {
                        listener.onTabChange(3);
                    }
                }
            });
            phhome_homev3_tabbar_group_5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !phhome_homev3_tabbar_group_5.isSelected()) {
                        listener.onTabChange(4);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier listener. Passing null silences all tabs.
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects exactly one group and clears the other four. An index outside 0 to 4 matches no
     * branch and leaves the previous selection untouched. For example, setCurrentTab(5) changes
     * nothing.
     */
    public void setCurrentTab(int tabIndex) {
        if (tabIndex == 0) {
            phhome_homev3_tabbar_group_1.setSelected(true);
            phhome_homev3_tabbar_group_2.setSelected(false);
            phhome_homev3_tabbar_group_3.setSelected(false);
            phhome_homev3_tabbar_group_4.setSelected(false);
            phhome_homev3_tabbar_group_5.setSelected(false);
        } else if (tabIndex == 1) {
            phhome_homev3_tabbar_group_1.setSelected(false);
            phhome_homev3_tabbar_group_2.setSelected(true);
            phhome_homev3_tabbar_group_3.setSelected(false);
            phhome_homev3_tabbar_group_4.setSelected(false);
            phhome_homev3_tabbar_group_5.setSelected(false);
        } else if (tabIndex == 2) {
            phhome_homev3_tabbar_group_1.setSelected(false);
            phhome_homev3_tabbar_group_2.setSelected(false);
            phhome_homev3_tabbar_group_3.setSelected(true);
            phhome_homev3_tabbar_group_4.setSelected(false);
            phhome_homev3_tabbar_group_5.setSelected(false);
        } else if (tabIndex == 3) {
            phhome_homev3_tabbar_group_1.setSelected(false);
            phhome_homev3_tabbar_group_2.setSelected(false);
            phhome_homev3_tabbar_group_3.setSelected(false);
            phhome_homev3_tabbar_group_4.setSelected(true);
            phhome_homev3_tabbar_group_5.setSelected(false);
        } else if (tabIndex == 4) {
            phhome_homev3_tabbar_group_1.setSelected(false);
            phhome_homev3_tabbar_group_2.setSelected(false);
            phhome_homev3_tabbar_group_3.setSelected(false);
            phhome_homev3_tabbar_group_4.setSelected(false);
            phhome_homev3_tabbar_group_5.setSelected(true);
        }
    }

    /**
     * Takes four strings per tab: a selected icon URL, an unselected icon URL, a selected media
     * string and an unselected media string. For each tab, it uses the pair that matches the
     * group's current selected state. All five tabs are processed in one try block, so an
     * exception on tab 3 leaves tabs 4 and 5 unchanged.
     */
    public void setImageUrl(Activity activity,String tab1SelectImage, String tab1NoSelectImage, String tab1SelectMedia, String tab1NoSelectMedia, String tab2SelectImage, String tab2NoSelectImage, String tab2SelectMedia, String tab2NoSelectMedia, String tab3SelectImage, String tab3NoSelectImage, String tab3SelectMedia, String tab3NoSelectMedia, String tab4SelectImage, String tab4NoSelectImage, String tab4SelectMedia, String tab4NoSelectMedia, String tab5SelectImage, String tab5NoSelectImage, String tab5SelectMedia, String tab5NoSelectMedia) {
        try {
            // The selection is read here rather than passed in, so calling setCurrentTab after
            // this method does not swap the icons until this method runs again.
            boolean isSelect = phhome_homev3_tabbar_group_1.isSelected();
            // The bundled mipmap for the same state, _p when selected and _n when not, serves as
            // both placeholder and error image. The tab therefore shows a matching local icon
            // while the URL loads and when loading fails. dontAnimate skips Glide's transition
            // when the image arrives.
            Glide.with(activity).load(isSelect ? tab1SelectImage : tab1NoSelectImage).apply(new RequestOptions().placeholder(isSelect ? R.mipmap.phhome_homev3_tabbar_1_p : R.mipmap.phhome_homev3_tabbar_1_n).error(isSelect ? R.mipmap.phhome_homev3_tabbar_1_p : R.mipmap.phhome_homev3_tabbar_1_n).dontAnimate()).into(phhome_homev3_tabbar_iv_1);
            // Example: tab 1 selected with an empty tab1SelectMedia hides the Lottie view and
            // leaves only the Glide icon; a non-empty value shows the view and loads that media.
            if (isSelect){
                if(StringUtils.isNotEmpty(tab1SelectMedia)){
                    phhome_homev3_tabbar_lottie_1.setVisibility(View.VISIBLE);
                    // Selected tabs use loadLottieFromNet and then turn on hardware acceleration.
                    // Unselected tabs go through loadLottieFromNetAll with an extra 1f argument
                    // and never change the hardware-acceleration flag here.
                    LottieUtil.loadLottieFromNet(mContext,phhome_homev3_tabbar_lottie_1,tab1SelectMedia,true,false);
                    phhome_homev3_tabbar_lottie_1.useHardwareAcceleration(true);
                }else{
                    phhome_homev3_tabbar_lottie_1.setVisibility(View.GONE);
                }
            }else{
                // The media view is hidden whenever the string for the current state is empty, so
                // a media string left over from the other state does not stay on screen.
                if(StringUtils.isNotEmpty(tab1NoSelectMedia)){
                    phhome_homev3_tabbar_lottie_1.setVisibility(View.VISIBLE);
                    // Uses the Context stored at construction, not the Activity parameter that
                    // Glide uses above.
                    LottieUtil.loadLottieFromNetAll(mContext,phhome_homev3_tabbar_lottie_1,tab1NoSelectMedia,true,false,1f);
                }else{
                    phhome_homev3_tabbar_lottie_1.setVisibility(View.GONE);
                }
            }

            // The same steps as tab 1 follow for tabs 2 to 5, each reading its own group's
            // selected state and its own mipmap pair.
            isSelect = phhome_homev3_tabbar_group_2.isSelected();
            Glide.with(activity).load(isSelect ? tab2SelectImage : tab2NoSelectImage).apply(new RequestOptions().placeholder(isSelect ? R.mipmap.phhome_homev3_tabbar_2_p : R.mipmap.phhome_homev3_tabbar_2_n).error(isSelect ? R.mipmap.phhome_homev3_tabbar_2_p : R.mipmap.phhome_homev3_tabbar_2_n).dontAnimate()).into(phhome_homev3_tabbar_iv_2);
            if (isSelect){
                if(StringUtils.isNotEmpty(tab2SelectMedia)){
                    phhome_homev3_tabbar_lottie_2.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext,phhome_homev3_tabbar_lottie_2,tab2SelectMedia,true,false);
                    phhome_homev3_tabbar_lottie_2.useHardwareAcceleration(true);
                }else{
                    phhome_homev3_tabbar_lottie_2.setVisibility(View.GONE);
                }
            }else{
                if(StringUtils.isNotEmpty(tab2NoSelectMedia)){
                    phhome_homev3_tabbar_lottie_2.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNetAll(mContext,phhome_homev3_tabbar_lottie_2,tab2NoSelectMedia,true,false,1f);
                }else{
                    phhome_homev3_tabbar_lottie_2.setVisibility(View.GONE);
                }
            }

            isSelect = phhome_homev3_tabbar_group_3.isSelected();
            Glide.with(activity).load(isSelect ? tab3SelectImage : tab3NoSelectImage).apply(new RequestOptions().placeholder(isSelect ? R.mipmap.phhome_homev3_tabbar_3_p : R.mipmap.phhome_homev3_tabbar_3_n).error(isSelect ? R.mipmap.phhome_homev3_tabbar_3_p : R.mipmap.phhome_homev3_tabbar_3_n).dontAnimate()).into(phhome_homev3_tabbar_iv_3);
            if (isSelect){
                if(StringUtils.isNotEmpty(tab3SelectMedia)){
                    phhome_homev3_tabbar_lottie_3.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext,phhome_homev3_tabbar_lottie_3,tab3SelectMedia,true,false);
                    phhome_homev3_tabbar_lottie_3.useHardwareAcceleration(true);
                }else{
                    phhome_homev3_tabbar_lottie_3.setVisibility(View.GONE);
                }
            }else{
                if(StringUtils.isNotEmpty(tab3NoSelectMedia)){
                    phhome_homev3_tabbar_lottie_3.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNetAll(mContext,phhome_homev3_tabbar_lottie_3,tab3NoSelectMedia,true,false,1f);
                }else{
                    phhome_homev3_tabbar_lottie_3.setVisibility(View.GONE);
                }
            }

            isSelect = phhome_homev3_tabbar_group_4.isSelected();
            Glide.with(activity).load(isSelect ? tab4SelectImage : tab4NoSelectImage).apply(new RequestOptions().placeholder(isSelect ? R.mipmap.phhome_homev3_tabbar_4_p : R.mipmap.phhome_homev3_tabbar_4_n).error(isSelect ? R.mipmap.phhome_homev3_tabbar_4_p : R.mipmap.phhome_homev3_tabbar_4_n).dontAnimate()).into(phhome_homev3_tabbar_iv_4);
            if (isSelect){
                if(StringUtils.isNotEmpty(tab4SelectMedia)){
                    phhome_homev3_tabbar_lottie_4.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext,phhome_homev3_tabbar_lottie_4,tab4SelectMedia,true,false);
                    phhome_homev3_tabbar_lottie_4.useHardwareAcceleration(true);
                }else{
                    phhome_homev3_tabbar_lottie_4.setVisibility(View.GONE);
                }
            }else{
                if(StringUtils.isNotEmpty(tab4NoSelectMedia)){
                    phhome_homev3_tabbar_lottie_4.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNetAll(mContext,phhome_homev3_tabbar_lottie_4,tab4NoSelectMedia,true,false,1f);
                }else{
                    phhome_homev3_tabbar_lottie_4.setVisibility(View.GONE);
                }
            }

            isSelect = phhome_homev3_tabbar_group_5.isSelected();
            Glide.with(activity).load(isSelect ? tab5SelectImage : tab5NoSelectImage).apply(new RequestOptions().placeholder(isSelect ? R.mipmap.phhome_homev3_tabbar_5_p : R.mipmap.phhome_homev3_tabbar_5_n).error(isSelect ? R.mipmap.phhome_homev3_tabbar_5_p : R.mipmap.phhome_homev3_tabbar_5_n).dontAnimate()).into(phhome_homev3_tabbar_iv_5);
            if (isSelect){
                if(StringUtils.isNotEmpty(tab5SelectMedia)){
                    phhome_homev3_tabbar_lottie_5.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext,phhome_homev3_tabbar_lottie_5,tab5SelectMedia,true,false);
                    phhome_homev3_tabbar_lottie_5.useHardwareAcceleration(true);
                }else{
                    phhome_homev3_tabbar_lottie_5.setVisibility(View.GONE);
                }
            }else{
                if(StringUtils.isNotEmpty(tab5NoSelectMedia)){
                    phhome_homev3_tabbar_lottie_5.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNetAll(mContext,phhome_homev3_tabbar_lottie_5,tab5NoSelectMedia,true,false,1f);
                }else{
                    phhome_homev3_tabbar_lottie_5.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The Handler is built with the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread.
     */
    public void setShowTabBar(boolean isShow) {
        try {
            if (isShow) {
                // Clearing the flag before anything else cancels a hide that is still pending. If
                // the bar was hidden 200 ms ago, the runnable at 480 ms sees false and skips
                // setting GONE.
                isHiding = false;
                try {
                    // The slide starts one full bar height below and ends at the normal position.
                    // Visibility is set right after, so the view can draw while it slides in.
                    rootView.startAnimation(moveToViewLocation());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // This line sits outside the inner try, so the bar still becomes visible when the
                // animation call throws.
                rootView.setVisibility(View.VISIBLE);
            } else {
                try {
                    rootView.startAnimation(moveToViewBottom());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The flag is set after the slide starts and before the delayed check is queued,
                // so the runnable sees true unless a show runs in between.
                isHiding = true;
                // Each hide queues its own runnable and none is ever removed. After quick hide,
                // show, hide calls, the first runnable can still set GONE, because isHiding is
                // true again when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A delay of 480 ms sets GONE just before the 500 ms slide ends. The
                            // animation has no fill-after, so the view would otherwise jump back
                            // to its resting place for a moment.
                            if (isHiding) {
                                rootView.setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, 480);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Showing clears isHiding, which cancels any pending delayed hide. Hiding sets GONE at once
     * and does not change the flag.
     */
    public void setShowTabBarNoAnimation(boolean isShow) {
        try {
            if (isShow) {
                isHiding = false;
                rootView.setVisibility(View.VISIBLE);
            } else {
                // Any slide animation still running is not stopped here. The view becomes GONE at
                // once, and a queued runnable may set GONE again later.
                rootView.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 切换动画
     */
    public static TranslateAnimation moveToViewBottom() {
        // The Y offset goes from 0 to 1.0 of the view's own height, so a 56 dp bar ends 56 dp
        // lower, fully below its slot. A new instance is built on each call, so the show and hide
        // animations never share state.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 切换动画
     */
    public static TranslateAnimation moveToViewLocation() {
        // This is the reverse of moveToViewBottom: it starts 1.0 height lower and ends at offset
        // 0, taking the same 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 底部栏目切换监听器
     */
    public interface OnTabChangeListener {
        /**
         * Receives 0 to 4 for the tapped tab. It is called only when that tab is not already
         * selected, and the receiver is expected to call setCurrentTab to make the change visible.
         */
        void onTabChange(int tabIndex);
    }
}
