/*
 * Builds a two-product feed card from a layout, sizing each product image to a square derived from
 * screen width, then fills it from an AdNewLaunch. setData writes the title and, for the first two
 * entries of the product list, the image, tags, VGold and prices, hiding each row whose string is
 * empty. setViewAttached starts Lottie overlays for those entries and chooses between a day count
 * and a running countdown from the model's start and end dates. setViewDetached stops that
 * countdown. The data, attach and detach methods catch any Throwable and print it, leaving views
 * as they were.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhome.widget.countdownview.CountdownViewNew;
import com.pelverix.android.phhomes.R;

/**
 * 功能描述：Feeds流服务模块-团购
 */
public class PhHomeServiceGroupPurchaseView extends RelativeLayout {

    SimpleDraweeView homev3_view_grouppurchase_iv_1;
    SimpleDraweeView homev3_view_grouppurchase_iv_2;
    TextView homev3_view_grouppurchase_tv_1;
    YumLottieAnimationView homev3_view_grouppurchase_lottie_1;
    TextView homev3_view_grouppurchase_tv_2;
    LinearLayout homev3_view_grouppurchase_lin_1;
    TextView homev3_view_grouppurchase_tv_3;
    LinearLayout homev3_view_grouppurchase_lin_2;
    TextView homev3_view_grouppurchase_tv_4;
    TextView homev3_view_grouppurchase_tv_4_;
    TextView homev3_view_grouppurchase_tv_5;
    RelativeLayout homev3_view_grouppurchase_rel_3;
    RelativeLayout homev3_view_grouppurchase_rel_4;
    YumLottieAnimationView homev3_view_grouppurchase_lottie_2;
    TextView homev3_view_grouppurchase_tv_6;
    LinearLayout homev3_view_grouppurchase_lin_3;
    TextView homev3_view_grouppurchase_tv_7;
    LinearLayout homev3_view_grouppurchase_lin_4;
    TextView homev3_view_grouppurchase_tv_8;
    TextView homev3_view_grouppurchase_tv_8_;
    TextView homev3_view_grouppurchase_tv_9;
    /**
     * Used only by refreshTime and setViewDetached: it is shown and started when at most one day
     * remains, and stopped on detach.
     */
    CountdownViewNew flashSaleProducts_countdownView;
    LinearLayout homev3_view_grouppurchase_lin_5;
    TextView homev3_view_grouppurchase_tv_10;
    TextView homev3_view_grouppurchase_tv_11;
    TextView homev3_view_grouppurchase_tv_12;

    /**
     * Kept for the dip2px conversions during sizing and for Lottie loading in setViewAttached.
     */
    private Context mContext;
    /**
     * Fallback width in pixels, replaced in onCreate by the value from PhHomeWindowManager before
     * any sizing reads it.
     */
    int mScreenWidth = 1080;

    /**
     * Only a Context constructor exists, so the card is built in code; all view lookups and sizing
     * happen here, before any setter can run.
     */
    public PhHomeServiceGroupPurchaseView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context) {

        // Inflating into this makes the layout's views children of the card. If inflation fails,
        // the error is printed and the later findViewById calls yield null, so the sizing block
        // below fails and is caught as well.
        try {
            mContext = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.phhome_homev3_view_service_grouppurchase, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This read sits outside any try block, so an exception thrown here leaves the
        // constructor.
        mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
        try {
            this.homev3_view_grouppurchase_tv_1 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_1);
            this.flashSaleProducts_countdownView = (CountdownViewNew) this.findViewById(R.id.flashSaleProducts_countdownView);
            this.homev3_view_grouppurchase_rel_3 = (RelativeLayout) this.findViewById(R.id.homev3_view_grouppurchase_rel_3);
            this.homev3_view_grouppurchase_iv_1 = (SimpleDraweeView) this.findViewById(R.id.homev3_view_grouppurchase_iv_1);
            this.homev3_view_grouppurchase_lottie_1 = (YumLottieAnimationView) this.findViewById(R.id.homev3_view_grouppurchase_lottie_1);
            this.homev3_view_grouppurchase_tv_2 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_2);
            this.homev3_view_grouppurchase_lin_1 = (LinearLayout) this.findViewById(R.id.homev3_view_grouppurchase_lin_1);
            this.homev3_view_grouppurchase_tv_3 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_3);
            this.homev3_view_grouppurchase_lin_2 = (LinearLayout) this.findViewById(R.id.homev3_view_grouppurchase_lin_2);
            this.homev3_view_grouppurchase_tv_4 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_4);
            this.homev3_view_grouppurchase_tv_4_ = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_4_);
            this.homev3_view_grouppurchase_tv_5 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_5);

            this.homev3_view_grouppurchase_rel_4 = (RelativeLayout) this.findViewById(R.id.homev3_view_grouppurchase_rel_4);
            this.homev3_view_grouppurchase_iv_2 = (SimpleDraweeView) this.findViewById(R.id.homev3_view_grouppurchase_iv_2);
            this.homev3_view_grouppurchase_lottie_2 = (YumLottieAnimationView) this.findViewById(R.id.homev3_view_grouppurchase_lottie_2);
            this.homev3_view_grouppurchase_tv_6 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_6);
            this.homev3_view_grouppurchase_lin_3 = (LinearLayout) this.findViewById(R.id.homev3_view_grouppurchase_lin_3);
            this.homev3_view_grouppurchase_tv_7 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_7);
            this.homev3_view_grouppurchase_lin_4 = (LinearLayout) this.findViewById(R.id.homev3_view_grouppurchase_lin_4);
            this.homev3_view_grouppurchase_tv_8 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_8);
            this.homev3_view_grouppurchase_tv_8_ = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_8_);
            this.homev3_view_grouppurchase_tv_9 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_9);
            this.homev3_view_grouppurchase_tv_10 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_10);
            this.homev3_view_grouppurchase_lin_5 = (LinearLayout) this.findViewById(R.id.homev3_view_grouppurchase_lin_5);
            this.homev3_view_grouppurchase_tv_11 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_11);
            this.homev3_view_grouppurchase_tv_12 = (TextView) this.findViewById(R.id.homev3_view_grouppurchase_tv_12);

            // The first image's params supply the size for both images and both Lottie views, so
            // all four get the same square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.homev3_view_grouppurchase_iv_1.getLayoutParams();
            // Half the screen width, minus 20dp and 36dp, is divided by two. With a 1080px screen
            // and a density where those margins are 60px and 108px, this gives (540 - 60 - 108) /
            // 2 = 186px per side.
            int showWidth = (mScreenWidth / 2 - DeviceUtils.dip2px(mContext, 20) - DeviceUtils.dip2px(mContext, 36)) / 2;
            layoutParams.height = showWidth;
            layoutParams.width = showWidth;
            this.homev3_view_grouppurchase_iv_1.setLayoutParams(layoutParams);
            this.homev3_view_grouppurchase_iv_2.setLayoutParams(layoutParams);
            this.homev3_view_grouppurchase_lottie_1.setLayoutParams(layoutParams);
            this.homev3_view_grouppurchase_lottie_2.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds static content for the first two products only; entries past index 1 are ignored. A
     * null model ends in the outer catch. When the list is null or empty, the product views keep
     * whatever they showed before. A missing second product leaves its views untouched as well.
     */
    public void setData(AdNewLaunch model) {
        try {
            // An empty title leaves the previous text in place.
            if (StringUtils.isNotEmpty(model.getTitle())) {
                String title = model.getTitle();
                // Titles longer than two characters are split after the second character, so
                // "ABCDE" shows as "AB" above "CDE". One- and two-character titles are shown as
                // they are.
                if (title.length() > 2) {
                    title = title.substring(0, 2) + "\n" + title.substring(2, title.length());
                }
                this.homev3_view_grouppurchase_tv_1.setText(title);
            }
            if (model.getFallsProductList() != null && model.getFallsProductList().size() > 0) {
                this.homev3_view_grouppurchase_iv_1.setImageURI(model.getFallsProductList().get(0).getPic());
                // Each optional field follows the same rule. A non-empty string makes its view
                // visible and sets the text. An empty one hides the view, so no value from an
                // earlier bind stays on screen.
                if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getPostTagsOfTitle())) {
                    this.homev3_view_grouppurchase_tv_2.setVisibility(View.VISIBLE);
                    this.homev3_view_grouppurchase_tv_2.setText(model.getFallsProductList().get(0).getPostTagsOfTitle());
                } else {
                    this.homev3_view_grouppurchase_tv_2.setVisibility(View.GONE);
                }
                // lin_1 shows only when getOpresentVGold is non-empty, and the same check decides
                // whether tv_4_ appears in the price row below.
                if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getOpresentVGold())) {
                    this.homev3_view_grouppurchase_lin_1.setVisibility(View.VISIBLE);
                    this.homev3_view_grouppurchase_tv_3.setText(PhHomeUiUtil.getVgoldString(model.getFallsProductList().get(0).getOpresentVGold()));
                } else {
                    this.homev3_view_grouppurchase_lin_1.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getPresentPrice())) {
                    this.homev3_view_grouppurchase_lin_2.setVisibility(View.VISIBLE);
                    // Both branches set the same price text; the VGold check only toggles tv_4_
                    // beside it.
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getOpresentVGold())) {
                        this.homev3_view_grouppurchase_tv_4.setText(PhHomeUiUtil.getPriceNew(model.getFallsProductList().get(0).getPresentPrice()));
                        this.homev3_view_grouppurchase_tv_4_.setVisibility(View.VISIBLE);
                    } else {
                        this.homev3_view_grouppurchase_tv_4.setText(PhHomeUiUtil.getPriceNew(model.getFallsProductList().get(0).getPresentPrice()));
                        this.homev3_view_grouppurchase_tv_4_.setVisibility(View.GONE);
                    }
                } else {
                    this.homev3_view_grouppurchase_lin_2.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getOriginalPrice())) {
                    this.homev3_view_grouppurchase_tv_5.setVisibility(View.VISIBLE);
                    this.homev3_view_grouppurchase_tv_5.setText(PhHomeUiUtil.getPriceNew2(model.getFallsProductList().get(0).getOriginalPrice()));
                    // Draws the original price struck through.
                    this.homev3_view_grouppurchase_tv_5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    this.homev3_view_grouppurchase_tv_5.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(model.getFallsProductList().get(0).getPicTag())) {
                    this.homev3_view_grouppurchase_tv_11.setVisibility(View.VISIBLE);
                    this.homev3_view_grouppurchase_tv_11.setText(model.getFallsProductList().get(0).getPicTag());
                } else {
                    this.homev3_view_grouppurchase_tv_11.setVisibility(View.GONE);
                }
                // The second product mirrors the first, writing to iv_2, tv_6 to tv_9, lin_3,
                // lin_4 and tv_12 under the same show-or-hide rules.
                if (model.getFallsProductList().size() > 1) {
                    this.homev3_view_grouppurchase_iv_2.setImageURI(model.getFallsProductList().get(1).getPic());
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getPostTagsOfTitle())) {
                        this.homev3_view_grouppurchase_tv_6.setVisibility(View.VISIBLE);
                        this.homev3_view_grouppurchase_tv_6.setText(model.getFallsProductList().get(1).getPostTagsOfTitle());
                    } else {
                        this.homev3_view_grouppurchase_tv_6.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getOpresentVGold())) {
                        this.homev3_view_grouppurchase_lin_3.setVisibility(View.VISIBLE);
                        this.homev3_view_grouppurchase_tv_7.setText(PhHomeUiUtil.getVgoldString(model.getFallsProductList().get(1).getOpresentVGold()));
                    } else {
                        this.homev3_view_grouppurchase_lin_3.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getPresentPrice())) {
                        this.homev3_view_grouppurchase_lin_4.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getOpresentVGold())) {
                            this.homev3_view_grouppurchase_tv_8.setText(PhHomeUiUtil.getPriceNew(model.getFallsProductList().get(1).getPresentPrice()));
                            this.homev3_view_grouppurchase_tv_8_.setVisibility(View.VISIBLE);
                        } else {
                            this.homev3_view_grouppurchase_tv_8.setText(PhHomeUiUtil.getPriceNew(model.getFallsProductList().get(1).getPresentPrice()));
                            this.homev3_view_grouppurchase_tv_8_.setVisibility(View.GONE);
                        }
                    } else {
                        this.homev3_view_grouppurchase_lin_4.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getOriginalPrice())) {
                        this.homev3_view_grouppurchase_tv_9.setVisibility(View.VISIBLE);
                        this.homev3_view_grouppurchase_tv_9.setText(PhHomeUiUtil.getPriceNew2(model.getFallsProductList().get(1).getOriginalPrice()));
                        this.homev3_view_grouppurchase_tv_9.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        this.homev3_view_grouppurchase_tv_9.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(model.getFallsProductList().get(1).getPicTag())) {
                        this.homev3_view_grouppurchase_tv_12.setVisibility(View.VISIBLE);
                        this.homev3_view_grouppurchase_tv_12.setText(model.getFallsProductList().get(1).getPicTag());
                    } else {
                        this.homev3_view_grouppurchase_tv_12.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the per-product Lottie overlays and the timer, reading the same list as setData; a
     * countdown started here runs until setViewDetached stops it. For each entry,
     * PhHomeUiUtil.isShowLottieView decides from the media path and type whether the overlay is
     * shown and loaded from the network.
     */
    public void setViewAttached(AdNewLaunch model) {
        try {
            if (model.getFallsProductList() != null && model.getFallsProductList().size() > 0) {
                if (PhHomeUiUtil.isShowLottieView(model.getFallsProductList().get(0).getMediaPath(), model.getFallsProductList().get(0).getMediaType())) {
                    this.homev3_view_grouppurchase_lottie_1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_grouppurchase_lottie_1, model.getFallsProductList().get(0).getMediaPath(), true, true);
                } else {
                    this.homev3_view_grouppurchase_lottie_1.setVisibility(View.GONE);
                }
                // With only one product, the second overlay keeps its earlier visibility.
                if (model.getFallsProductList().size() > 1) {
                    if (PhHomeUiUtil.isShowLottieView(model.getFallsProductList().get(1).getMediaPath(), model.getFallsProductList().get(1).getMediaType())) {
                        this.homev3_view_grouppurchase_lottie_2.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev3_view_grouppurchase_lottie_2, model.getFallsProductList().get(1).getMediaPath(), true, true);
                    } else {
                        this.homev3_view_grouppurchase_lottie_2.setVisibility(View.GONE);
                    }
                }
            }
            // Runs even when the product list is null or empty, so the timer depends only on the
            // model's dates.
            refreshTime(model.getStartDate(), model.getEndDate());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a click target for the whole card, separate from the per-product targets below.
     */
    public void setGroupComponentOnClickListener(OnClickListener goVipClickListener) {
        setOnClickListener(goVipClickListener);
    }

    /**
     * Targets rel_3, the same view that getProduct_1_view returns. It is null if the lookup in
     * onCreate failed, and this call has no try around it.
     */
    public void setGroupComponentProduct_1_OnClickListener(OnClickListener goVipClickListener) {
        homev3_view_grouppurchase_rel_3.setOnClickListener(goVipClickListener);
    }

    /**
     * Targets rel_4, the view that getProduct_2_view returns, under the same conditions as the
     * first product.
     */
    public void setGroupComponentProduct_2_OnClickListener(OnClickListener goVipClickListener) {
        homev3_view_grouppurchase_rel_4.setOnClickListener(goVipClickListener);
    }

    public RelativeLayout getProduct_1_view() {
        return homev3_view_grouppurchase_rel_3;
    }

    public RelativeLayout getProduct_2_view() {
        return homev3_view_grouppurchase_rel_4;
    }

    /**
     * Stops only the countdown; Lottie overlays started in setViewAttached are not touched here.
     */
    public void setViewDetached() {
        try {
            flashSaleProducts_countdownView.stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses among three displays using wall-clock milliseconds: nothing before the start, a
     * whole-day count in lin_5 when more than one day remains, or the countdown for the last day.
     * For example, 36 hours left gives days = 1.5, shown as 2. With 20 hours left, days is about
     * 0.83, so the countdown starts with 72,000,000 ms. Exactly 24 hours gives days = 1, which is
     * not over 1, so it also starts the countdown.
     */
    private void refreshTime(long startTime, long expiredTime) {
        try {
            long currentTime = System.currentTimeMillis();
            // An event that has not started yet hides both timer displays, and the end date is not
            // read.
            if (startTime > currentTime) {
                this.homev3_view_grouppurchase_lin_5.setVisibility(View.GONE);
                this.flashSaleProducts_countdownView.setVisibility(View.GONE);
            } else {
                long timeLeft = expiredTime - currentTime;
                double days = (double) timeLeft / (1000 * 60 * 60 * 24d);
                if (days > 1) {
                    this.homev3_view_grouppurchase_lin_5.setVisibility(View.VISIBLE);
                    this.flashSaleProducts_countdownView.setVisibility(View.GONE);
                    // Math.ceil rounds any partial day up, so 1.01 days shows as 2.
                    this.homev3_view_grouppurchase_tv_10.setText((int) Math.ceil(days) + "");
                } else {
                    // Past the end date, timeLeft is zero or negative, and both displays are
                    // hidden in the else branch.
                    if (timeLeft > 0) {
                        this.homev3_view_grouppurchase_lin_5.setVisibility(View.GONE);
                        this.flashSaleProducts_countdownView.setVisibility(View.VISIBLE);
                        this.flashSaleProducts_countdownView.start(timeLeft);
                    } else {
                        this.homev3_view_grouppurchase_lin_5.setVisibility(View.GONE);
                        this.flashSaleProducts_countdownView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
