/*
 * Renders a feed card with a title and up to two product tiles, each with an image, optional tags,
 * a VGold amount, a current price and a struck-through original price, plus an optional Lottie
 * animation. Construction inflates the layout, looks up the child views once and sizes the image
 * and Lottie views to a square derived from the screen width. setData fills the text and images
 * from an AdNewLaunch, and setViewAttached separately decides and loads the Lottie animations, so
 * callers pass the same info to both. The two tile containers are exposed for click listeners and
 * for callers that need the views themselves.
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
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceVmallProductListView extends RelativeLayout {
    private Context mContext;
    /**
     * Child views looked up once in onCreate. As setData uses them, tv_1 holds the card title;
     * tv_2 to tv_5, tv_4_, tv_10, lin_1, lin_2, iv_1, lottie_1 and rel_3 belong to the first
     * product tile; and tv_6 to tv_9, tv_8_, tv_11, lin_3, lin_4, iv_2, lottie_2 and rel_4 belong
     * to the second.
     */
    TextView homev3_view_vmallproductList_tv_1, homev3_view_vmallproductList_tv_2, homev3_view_vmallproductList_tv_3,
            homev3_view_vmallproductList_tv_4, homev3_view_vmallproductList_tv_5, homev3_view_vmallproductList_tv_6,
            homev3_view_vmallproductList_tv_7, homev3_view_vmallproductList_tv_8, homev3_view_vmallproductList_tv_9
            , homev3_view_vmallproductList_tv_10, homev3_view_vmallproductList_tv_11, homev3_view_vmallproductList_tv_4_, homev3_view_vmallproductList_tv_8_;
    YumLottieAnimationView homev3_view_vmallproductList_lottie_1, homev3_view_vmallproductList_lottie_2;
    SimpleDraweeView homev3_view_vmallproductList_iv_1, homev3_view_vmallproductList_iv_2;
    LinearLayout homev3_view_vmallproductList_lin_1, homev3_view_vmallproductList_lin_2, homev3_view_vmallproductList_lin_3, homev3_view_vmallproductList_lin_4;
    RelativeLayout homev3_view_vmallproductList_rel_3, homev3_view_vmallproductList_rel_4;
    /**
     * Default of 1080 pixels, replaced in onCreate by the width PhHomeWindowManager reports;
     * onCreate uses it to size the tile images.
     */
    int mScreenWidth = 1080;

    public PhHomeServiceVmallProductListView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * Inflation and view lookup sit in separate catch-all blocks. A failure in either is printed
     * and leaves the affected fields null instead of failing construction.
     */
    private void onCreate(Context context) {
        try {
            mContext = context;
            // Inflating with this view as root adds the layout's children to it, which is what
            // lets the findViewById calls below find them.
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_vmallproductlist, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
        try {
            homev3_view_vmallproductList_tv_1 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_1);
            homev3_view_vmallproductList_rel_3 = (RelativeLayout) findViewById(R.id.homev3_view_vmallproductList_rel_3);
            homev3_view_vmallproductList_iv_1 = (SimpleDraweeView) findViewById(R.id.homev3_view_vmallproductList_iv_1);
            homev3_view_vmallproductList_lottie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_vmallproductList_lottie_1);
            homev3_view_vmallproductList_tv_2 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_2);
            homev3_view_vmallproductList_lin_1 = (LinearLayout) findViewById(R.id.homev3_view_vmallproductList_lin_1);
            homev3_view_vmallproductList_tv_3 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_3);
            homev3_view_vmallproductList_lin_2 = (LinearLayout) findViewById(R.id.homev3_view_vmallproductList_lin_2);
            homev3_view_vmallproductList_tv_4 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_4);
            homev3_view_vmallproductList_tv_4_ = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_4_);
            homev3_view_vmallproductList_tv_5 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_5);
            homev3_view_vmallproductList_rel_4 = (RelativeLayout) findViewById(R.id.homev3_view_vmallproductList_rel_4);
            homev3_view_vmallproductList_iv_2 = (SimpleDraweeView) findViewById(R.id.homev3_view_vmallproductList_iv_2);
            homev3_view_vmallproductList_lottie_2 = (YumLottieAnimationView) findViewById(R.id.homev3_view_vmallproductList_lottie_2);
            homev3_view_vmallproductList_tv_6 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_6);
            homev3_view_vmallproductList_lin_3 = (LinearLayout) findViewById(R.id.homev3_view_vmallproductList_lin_3);
            homev3_view_vmallproductList_tv_7 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_7);
            homev3_view_vmallproductList_lin_4 = (LinearLayout) findViewById(R.id.homev3_view_vmallproductList_lin_4);
            homev3_view_vmallproductList_tv_8 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_8);
            homev3_view_vmallproductList_tv_8_ = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_8_);
            homev3_view_vmallproductList_tv_9 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_9);

            homev3_view_vmallproductList_tv_10 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_10);
            homev3_view_vmallproductList_tv_11 = (TextView) findViewById(R.id.homev3_view_vmallproductList_tv_11);

            // Takes the first image's RelativeLayout params and sets both sides to half of half
            // the screen width less margins. For a 1080 px screen where dip2px gives 60 for 20 dp
            // and 108 for 36 dp, the side is (540 - 60 - 108) / 2 = 186 px, using integer
            // division.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homev3_view_vmallproductList_iv_1.getLayoutParams();
            layoutParams.height = layoutParams.width = (mScreenWidth / 2 - DeviceUtils.dip2px(mContext, 10 * 2) - DeviceUtils.dip2px(mContext, 36)) / 2;
            homev3_view_vmallproductList_iv_1.setLayoutParams(layoutParams);
            // The same params object is passed to both images and both Lottie views, so all four
            // get the same square size.
            homev3_view_vmallproductList_iv_2.setLayoutParams(layoutParams);
            homev3_view_vmallproductList_lottie_1.setLayoutParams(layoutParams);
            homev3_view_vmallproductList_lottie_2.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the title and the two product tiles from info. When the product list is null or empty,
     * only the title changes. With a single product, the second tile's views are left as they
     * were, so a reused view keeps its earlier content there. Any exception, including one from a
     * null info, is printed and stops the filling at that point.
     */
    public void setData(AdNewLaunch info) {
        try {
            homev3_view_vmallproductList_tv_1.setText(info.getTitle());
            if (info.getFallsProductList() != null && info.getFallsProductList().size() > 0) {
                homev3_view_vmallproductList_iv_1.setImageURI(info.getFallsProductList().get(0).getPic());
                // Each optional field follows the same pattern. A non-empty value shows its view
                // and sets the text; an empty one hides the view with GONE, so it takes no space.
                if (StringUtils.isNotEmpty(info.getFallsProductList().get(0).getPostTagsOfTitle())) {
                    homev3_view_vmallproductList_tv_2.setVisibility(View.VISIBLE);
                    homev3_view_vmallproductList_tv_2.setText(info.getFallsProductList().get(0).getPostTagsOfTitle());
                } else {
                    homev3_view_vmallproductList_tv_2.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(info.getFallsProductList().get(0).getOpresentVGold())) {
                    homev3_view_vmallproductList_lin_1.setVisibility(View.VISIBLE);
                    homev3_view_vmallproductList_tv_3.setText(PhHomeUiUtil.getVgoldString(info.getFallsProductList().get(0).getOpresentVGold()));
                } else {
                    homev3_view_vmallproductList_lin_1.setVisibility(View.GONE);
                }
                // The price row appears whenever a current price exists; the extra label tv_4_
                // beside it is shown only when a VGold amount is also present. For example, price
                // "99" with VGold "500" shows lin_1, lin_2 and tv_4_, while price "99" with no
                // VGold shows lin_2 only and hides tv_4_.
                if (StringUtils.isNotEmpty(info.getFallsProductList().get(0).getPresentPrice())) {
                    homev3_view_vmallproductList_lin_2.setVisibility(View.VISIBLE);
                    if ((StringUtils.isNotEmpty(info.getFallsProductList().get(0).getOpresentVGold()))) {

                        homev3_view_vmallproductList_tv_4.setText(PhHomeUiUtil.getPriceNew(info.getFallsProductList().get(0).getPresentPrice()));
                        homev3_view_vmallproductList_tv_4_.setVisibility(View.VISIBLE);
                    } else {
                        homev3_view_vmallproductList_tv_4.setText(PhHomeUiUtil.getPriceNew(info.getFallsProductList().get(0).getPresentPrice()));
                        homev3_view_vmallproductList_tv_4_.setVisibility(View.GONE);
                    }

                } else {
                    homev3_view_vmallproductList_lin_2.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(info.getFallsProductList().get(0).getOriginalPrice())) {
                    homev3_view_vmallproductList_tv_5.setVisibility(View.VISIBLE);
                    homev3_view_vmallproductList_tv_5.setText(PhHomeUiUtil.getPriceNew2(info.getFallsProductList().get(0).getOriginalPrice()));
                    // The original price text is drawn with a line through it.
                    homev3_view_vmallproductList_tv_5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    homev3_view_vmallproductList_tv_5.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(info.getFallsProductList().get(0).getPicTag())) {
                    homev3_view_vmallproductList_tv_10.setVisibility(View.VISIBLE);
                    homev3_view_vmallproductList_tv_10.setText(info.getFallsProductList().get(0).getPicTag());
                } else {
                    homev3_view_vmallproductList_tv_10.setVisibility(View.GONE);
                }
                // The second tile mirrors the first using index 1 and is filled only when at least
                // two products exist. Products beyond the second are not shown.
                if (info.getFallsProductList().size() > 1) {
                    homev3_view_vmallproductList_iv_2.setImageURI(info.getFallsProductList().get(1).getPic());
                    if (StringUtils.isNotEmpty(info.getFallsProductList().get(1).getPostTagsOfTitle())) {
                        homev3_view_vmallproductList_tv_6.setVisibility(View.VISIBLE);
                        homev3_view_vmallproductList_tv_6.setText(info.getFallsProductList().get(1).getPostTagsOfTitle());
                    } else {
                        homev3_view_vmallproductList_tv_6.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(info.getFallsProductList().get(1).getOpresentVGold())) {
                        homev3_view_vmallproductList_lin_3.setVisibility(View.VISIBLE);
                        homev3_view_vmallproductList_tv_7.setText(PhHomeUiUtil.getVgoldString(info.getFallsProductList().get(1).getOpresentVGold()));
                    } else {
                        homev3_view_vmallproductList_lin_3.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(info.getFallsProductList().get(1).getPresentPrice())) {
                        homev3_view_vmallproductList_lin_4.setVisibility(View.VISIBLE);
                        // Both branches set the same price text. As in the first tile, only
                        // tv_8_'s visibility depends on whether a VGold amount is present.
                        if ((StringUtils.isNotEmpty(info.getFallsProductList().get(1).getOpresentVGold()))) {
                            homev3_view_vmallproductList_tv_8.setText(PhHomeUiUtil.getPriceNew(info.getFallsProductList().get(1).getPresentPrice()));
                            homev3_view_vmallproductList_tv_8_.setVisibility(View.VISIBLE);
                        } else {
                            homev3_view_vmallproductList_tv_8.setText(PhHomeUiUtil.getPriceNew(info.getFallsProductList().get(1).getPresentPrice()));
                            homev3_view_vmallproductList_tv_8_.setVisibility(View.GONE);
                        }
                    } else {
                        homev3_view_vmallproductList_lin_4.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(info.getFallsProductList().get(1).getOriginalPrice())) {
                        homev3_view_vmallproductList_tv_9.setVisibility(View.VISIBLE);
                        homev3_view_vmallproductList_tv_9.setText(PhHomeUiUtil.getPriceNew2(info.getFallsProductList().get(1).getOriginalPrice()));
                        homev3_view_vmallproductList_tv_9.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        homev3_view_vmallproductList_tv_9.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(info.getFallsProductList().get(1).getPicTag())) {
                        homev3_view_vmallproductList_tv_11.setVisibility(View.VISIBLE);
                        homev3_view_vmallproductList_tv_11.setText(info.getFallsProductList().get(1).getPicTag());
                    } else {
                        homev3_view_vmallproductList_tv_11.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放Lottie动效
     */
    public void setViewAttached(AdNewLaunch info) {
        // Called separately from setData with the same info. Each product's Lottie view is shown
        // and loaded from its media path only when PhHomeUiUtil.isShowLottieView accepts that path
        // and media type; otherwise the view is hidden. As in setData, a missing second product
        // leaves lottie_2 untouched.
        try {
            if (info.getFallsProductList() != null && info.getFallsProductList().size() > 0) {
                if (PhHomeUiUtil.isShowLottieView(info.getFallsProductList().get(0).getMediaPath(), info.getFallsProductList().get(0).getMediaType())) {
                    homev3_view_vmallproductList_lottie_1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_vmallproductList_lottie_1, info.getFallsProductList().get(0).getMediaPath(), true, true);
                } else {
                    homev3_view_vmallproductList_lottie_1.setVisibility(View.GONE);
                }
                if (info.getFallsProductList().size() > 1) {
                    if (PhHomeUiUtil.isShowLottieView(info.getFallsProductList().get(1).getMediaPath(), info.getFallsProductList().get(1).getMediaType())) {
                        homev3_view_vmallproductList_lottie_2.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev3_view_vmallproductList_lottie_2, info.getFallsProductList().get(1).getMediaPath(), true, true);
                    } else {
                        homev3_view_vmallproductList_lottie_2.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a listener on the whole card, while the two methods below attach listeners to the
     * individual tiles, rel_3 and rel_4. These calls have no catch, so they rely on onCreate
     * having found the views.
     */
    public void onItemClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public void onItemProduct_1_ClickListener(OnClickListener onClickListener) {
        homev3_view_vmallproductList_rel_3.setOnClickListener(onClickListener);
    }

    public void onItemProduct_2_ClickListener(OnClickListener onClickListener) {
        homev3_view_vmallproductList_rel_4.setOnClickListener(onClickListener);
    }

    /**
     * Returns the first tile container, the same view that onItemProduct_1_ClickListener targets,
     * or null if the lookup in onCreate failed.
     */
    public RelativeLayout getProduct_1_view() {
        return homev3_view_vmallproductList_rel_3;
    }

    public RelativeLayout getProduct_2_view() {
        return homev3_view_vmallproductList_rel_4;
    }
}
