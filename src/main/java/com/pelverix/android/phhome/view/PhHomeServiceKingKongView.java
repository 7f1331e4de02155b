/*
 * Drives a block of three side-by-side entries, each made of a container, an image, two text lines
 * and an optional Lottie animation. onCreate inflates the layout, finds all fifteen views and
 * sizes the three images and three animations as squares scaled to the screen width. setData fills
 * texts and images where values are non-empty, then passes the three action strings to
 * setViewAttached. setViewAttached shows and loads an animation only for entries whose string is
 * present. Click handling is wired separately through three setters that attach a listener to each
 * entry's container.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

/**
 * 首页中间三个view
 */
public class PhHomeServiceKingKongView extends RelativeLayout {
    private Context mContext;
    ImageView homev3_view_kingkong_iv_1;
    TextView homev3_view_kingkong_tv_1;
    TextView homev3_view_kingkong_tv_2;
    RelativeLayout homev3_view_kingkong_rel_1;
    YumLottieAnimationView homev3_view_kingkong_littie_1;
    ImageView homev3_view_kingkong_iv_2;
    TextView homev3_view_kingkong_tv_3;
    TextView homev3_view_kingkong_tv_4;
    RelativeLayout homev3_view_kingkong_rel_2;
    YumLottieAnimationView homev3_view_kingkong_littie_2;
    ImageView homev3_view_kingkong_iv_3;
    TextView homev3_view_kingkong_tv_5;
    TextView homev3_view_kingkong_tv_6;
    RelativeLayout homev3_view_kingkong_rel_3;
    YumLottieAnimationView homev3_view_kingkong_littie_3;
    //屏幕宽度
    int mScreenWidth = 1080;

    public PhHomeServiceKingKongView(Context pcontext, AttributeSet attrs) {
        super(pcontext, attrs);
        onCreate(pcontext);
    }

    private void onCreate(Context pcontext) {
        try {
            this.mContext = pcontext;

            // Inflation, lookups and sizing share one try, so a failure here leaves the later view
            // fields null and skips the sizing below.
            LayoutInflater.from(pcontext).inflate(R.layout.phhome_homev3_view_kingkong, this);
            homev3_view_kingkong_rel_1 = (RelativeLayout) findViewById(R.id.homev3_view_kingkong_rel_1);//配送超市
            homev3_view_kingkong_iv_1 = (ImageView) findViewById(R.id.homev3_view_kingkong_iv_1);
            homev3_view_kingkong_tv_1 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_1);
            homev3_view_kingkong_tv_2 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_2);
            homev3_view_kingkong_littie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_kingkong_lottie_1);

            homev3_view_kingkong_rel_2 = (RelativeLayout) findViewById(R.id.homev3_view_kingkong_rel_2);//开心预购
            homev3_view_kingkong_iv_2 = (ImageView) findViewById(R.id.homev3_view_kingkong_iv_2);
            homev3_view_kingkong_tv_3 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_3);
            homev3_view_kingkong_tv_4 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_4);
            homev3_view_kingkong_littie_2 = (YumLottieAnimationView) findViewById(R.id.homev3_view_kingkong_lottie_2);

            homev3_view_kingkong_rel_3 = (RelativeLayout) findViewById(R.id.homev3_view_kingkong_rel_3);//扫码购
            homev3_view_kingkong_iv_3 = (ImageView) findViewById(R.id.homev3_view_kingkong_iv_3);
            homev3_view_kingkong_tv_5 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_5);
            homev3_view_kingkong_tv_6 = (TextView) findViewById(R.id.homev3_view_kingkong_tv_6);
            homev3_view_kingkong_littie_3 = (YumLottieAnimationView) findViewById(R.id.homev3_view_kingkong_lottie_3);

            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            // The cast needs iv_1's parent to be a RelativeLayout; otherwise the
            // ClassCastException is caught below and all six views keep their layout sizes.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homev3_view_kingkong_iv_1.getLayoutParams();
            // Scales the screen width by DoubleUtils.divisionForInt(80, 375). If that yields
            // 80/375 as a double, a 1080 px screen gives 230.4, which intValue truncates to 230 px
            // for both width and height, keeping the views square.
            double value = mScreenWidth * DoubleUtils.divisionForInt(80, 375);
            layoutParams.width = layoutParams.height = Double.valueOf(value).intValue();
            // One params object is passed to all six views, so every image and animation gets the
            // same square size along with iv_1's margins and relative-position rules.
            homev3_view_kingkong_iv_1.setLayoutParams(layoutParams);
            homev3_view_kingkong_iv_2.setLayoutParams(layoutParams);
            homev3_view_kingkong_iv_3.setLayoutParams(layoutParams);
            homev3_view_kingkong_littie_1.setLayoutParams(layoutParams);
            homev3_view_kingkong_littie_2.setLayoutParams(layoutParams);
            homev3_view_kingkong_littie_3.setLayoutParams(layoutParams);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void setData(String deliveryImg, String deliveryTitle, String deliverySubTitle, String deliveryFollowingAction,
                        String preorderImg, String preorderTitle, String preorderSubTitle, String preorderFollowingAction,
                        String scanCodeImg, String scanCodeTitle, String scanCodeSubTitle, String scanCodeFollowingAction) {
       try {
            // Each text or image is set only when its value is non-empty. An empty or null value
            // keeps whatever the view showed before, which is the layout default on the first
            // call.
            if (StringUtils.isNotEmpty(deliveryTitle))
                homev3_view_kingkong_tv_1.setText(deliveryTitle);
            if (StringUtils.isNotEmpty(deliverySubTitle))
                homev3_view_kingkong_tv_2.setText(deliverySubTitle);
            if (StringUtils.isNotEmpty(deliveryImg)) {
                // If loading fails, Glide shows the bundled delivery image instead; the other two
                // entries do the same with their own fallback images.
                Glide.with(mContext).load(deliveryImg).apply(new RequestOptions().error(R.mipmap.phhome_homev3_delivery)).into(homev3_view_kingkong_iv_1);
            }

            if (StringUtils.isNotEmpty(preorderTitle))
                homev3_view_kingkong_tv_3.setText(preorderTitle);
            if (StringUtils.isNotEmpty(preorderSubTitle))
                homev3_view_kingkong_tv_4.setText(preorderSubTitle);
            if (StringUtils.isNotEmpty(preorderImg))
                Glide.with(mContext).load(preorderImg).apply(new RequestOptions().error(R.mipmap.phhome_homev3_preorder)).into(homev3_view_kingkong_iv_2);

            if (StringUtils.isNotEmpty(scanCodeTitle))
                homev3_view_kingkong_tv_5.setText(scanCodeTitle);
            if (StringUtils.isNotEmpty(scanCodeSubTitle))
                homev3_view_kingkong_tv_6.setText(scanCodeSubTitle);
            if (StringUtils.isNotEmpty(scanCodeImg))
                Glide.with(mContext).load(scanCodeImg).apply(new RequestOptions().error(R.mipmap.phhome_homev3_scancode)).into(homev3_view_kingkong_iv_3);
            // Animations are refreshed after texts and images on every setData call, so an entry
            // whose action string is now empty is hidden again.
            setViewAttached(deliveryFollowingAction, preorderFollowingAction, scanCodeFollowingAction);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * lottie的加载
     */
    public void setViewAttached(String deliveryFollowingAction, String preorderFollowingAction, String scanCodeFollowingAction) {
        try {
            // Visibility follows the string alone. A non-empty value shows the view and loads the
            // animation from it; an empty or null value sets GONE, so the view takes no layout
            // space.
            if (StringUtils.isNotEmpty(deliveryFollowingAction)) {
                homev3_view_kingkong_littie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_kingkong_littie_1, deliveryFollowingAction, true, true);
            } else
                homev3_view_kingkong_littie_1.setVisibility(GONE);
            if (StringUtils.isNotEmpty(preorderFollowingAction)) {
                homev3_view_kingkong_littie_2.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_kingkong_littie_2, preorderFollowingAction, true, true);
            } else
                homev3_view_kingkong_littie_2.setVisibility(GONE);
            if (StringUtils.isNotEmpty(scanCodeFollowingAction)) {
                homev3_view_kingkong_littie_3.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, homev3_view_kingkong_littie_3, scanCodeFollowingAction, true, true);
            } else
                homev3_view_kingkong_littie_3.setVisibility(GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * These setters are not wrapped in try, so they need onCreate to have found the containers;
     * with a null container they throw NullPointerException to the caller.
     */
    public void setDeliveryOnClickLisenter(OnClickListener onClickLisenter) {
        homev3_view_kingkong_rel_1.setOnClickListener(onClickLisenter);
    }

    public void setPreorderOnClickLisenter(OnClickListener onClickLisenter) {
        homev3_view_kingkong_rel_2.setOnClickListener(onClickLisenter);
    }

    public void setScanCodeOnClickLisenter(OnClickListener onClickLisenter) {
        homev3_view_kingkong_rel_3.setOnClickListener(onClickLisenter);
    }

    /**
     * 配送超市
     */
    public RelativeLayout getProduct_1_view() {
        // Return the same containers the click setters attach listeners to, for callers that need
        // the view itself.
        return homev3_view_kingkong_rel_1;
    }

    /**
     * 开心预购
     */
    public RelativeLayout getProduct_2_view() {
        return homev3_view_kingkong_rel_2;
    }

    /**
     * 扫码购
     */
    public RelativeLayout getProduct_3_view() {
        return homev3_view_kingkong_rel_3;
    }
}
