/*
 * Shows a section title and up to three product cards taken from an AdNewLaunch record's falls
 * product list. Each card has a container, a picture, a title, a subtitle and an optional Lottie
 * animation. The constructor inflates the layout and caches the child views. setData fills the
 * title and shows a card only when the list has an item at that card's index, and setViewAttached
 * starts the animations for the same indices. The getters and listener setters expose the three
 * card containers, so callers can handle a click on the whole component and on each card
 * separately.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeServiceThreeProductListView extends RelativeLayout {
    SimpleDraweeView homev3_view_threeproductlist_iv_1;
    SimpleDraweeView homev3_view_threeproductlist_iv_2;
    SimpleDraweeView homev3_view_threeproductlist_iv_3;
    YumLottieAnimationView homev3_view_threeproductlist_lottie_1;
    YumLottieAnimationView homev3_view_threeproductlist_lottie_2;
    YumLottieAnimationView homev3_view_threeproductlist_lottie_3;
    /**
     * The containers are numbered from 3 but hold products at list index 0, 1 and 2. setData pairs
     * rel_3 with iv_1, lottie_1, tv_2 and tv_3, rel_4 with iv_2, lottie_2, tv_4 and tv_5, and
     * rel_5 with iv_3, lottie_3, tv_6 and tv_7. tv_1 is the section title.
     */
    RelativeLayout homev3_view_threeproductlist_rel_3;
    RelativeLayout homev3_view_threeproductlist_rel_4;
    RelativeLayout homev3_view_threeproductlist_rel_5;
    TextView homev3_view_threeproductlist_tv_1;
    TextView homev3_view_threeproductlist_tv_2;
    TextView homev3_view_threeproductlist_tv_3;
    TextView homev3_view_threeproductlist_tv_4;
    TextView homev3_view_threeproductlist_tv_5;
    TextView homev3_view_threeproductlist_tv_6;
    TextView homev3_view_threeproductlist_tv_7;
    /**
     * Kept for LottieUtil.loadLottieFromNet in setViewAttached.
     */
    private Context mContext;

    public PhHomeServiceThreeProductListView(Context context) {
        super(context);
        onCreate(context);
    }

    /**
     * As in the theme view, a failed inflate still runs the lookups. Any view that is not found
     * stays null and makes later calls throw.
     */
    private void onCreate(Context context) {
        try {
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_service_threeproductlist, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            homev3_view_threeproductlist_tv_1 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_1);
            homev3_view_threeproductlist_rel_3 = (RelativeLayout) findViewById(R.id.homev3_view_threeproductlist_rel_3);
            homev3_view_threeproductlist_iv_1 = (SimpleDraweeView) findViewById(R.id.homev3_view_threeproductlist_iv_1);
            homev3_view_threeproductlist_lottie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_view_threeproductlist_lottie_1);
            homev3_view_threeproductlist_tv_2 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_2);
            homev3_view_threeproductlist_tv_3 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_3);
            homev3_view_threeproductlist_rel_4 = (RelativeLayout) findViewById(R.id.homev3_view_threeproductlist_rel_4);
            homev3_view_threeproductlist_iv_2 = (SimpleDraweeView) findViewById(R.id.homev3_view_threeproductlist_iv_2);
            homev3_view_threeproductlist_lottie_2 = (YumLottieAnimationView) findViewById(R.id.homev3_view_threeproductlist_lottie_2);
            homev3_view_threeproductlist_tv_4 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_4);
            homev3_view_threeproductlist_tv_5 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_5);
            homev3_view_threeproductlist_rel_5 = (RelativeLayout) findViewById(R.id.homev3_view_threeproductlist_rel_5);
            homev3_view_threeproductlist_iv_3 = (SimpleDraweeView) findViewById(R.id.homev3_view_threeproductlist_iv_3);
            homev3_view_threeproductlist_lottie_3 = (YumLottieAnimationView) findViewById(R.id.homev3_view_threeproductlist_lottie_3);
            homev3_view_threeproductlist_tv_6 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_6);
            homev3_view_threeproductlist_tv_7 = (TextView) findViewById(R.id.homev3_view_threeproductlist_tv_7);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch adNewLaunch) {
        try {
            // The title is set without an empty check and is never hidden, unlike the card texts.
            homev3_view_threeproductlist_tv_1.setText(adNewLaunch.getTitle());

            // A null or empty list takes the else branch and hides all three cards.
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
                homev3_view_threeproductlist_rel_3.setVisibility(VISIBLE);
                homev3_view_threeproductlist_iv_1.setImageURI(adNewLaunch.getFallsProductList().get(0).getPic());
                if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(0).getTitle())) {
                    homev3_view_threeproductlist_tv_2.setText(adNewLaunch.getFallsProductList().get(0).getTitle());
                } else {
                    // An empty title or subtitle is cleared to "" rather than hidden. The card
                    // keeps its layout, and text from a previously bound record is not left
                    // behind.
                    homev3_view_threeproductlist_tv_2.setText("");
                }
                if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(0).getSubtitle())) {
                    homev3_view_threeproductlist_tv_3.setText(adNewLaunch.getFallsProductList().get(0).getSubtitle());
                } else {
                    homev3_view_threeproductlist_tv_3.setText("");
                }
                // Each further card shows only if the list reaches its index. For example, a list
                // of 2 shows cards one and two and hides the third, and a list of 5 shows three
                // cards and ignores the rest.
                if (adNewLaunch.getFallsProductList().size() > 1) {
                    homev3_view_threeproductlist_rel_4.setVisibility(VISIBLE);
                    homev3_view_threeproductlist_iv_2.setImageURI(adNewLaunch.getFallsProductList().get(1).getPic());
                    if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(1).getTitle())) {
                        homev3_view_threeproductlist_tv_4.setText(adNewLaunch.getFallsProductList().get(1).getTitle());
                    } else {
                        homev3_view_threeproductlist_tv_4.setText("");
                    }
                    if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(1).getSubtitle())) {
                        homev3_view_threeproductlist_tv_5.setText(adNewLaunch.getFallsProductList().get(1).getSubtitle());
                    } else {
                        homev3_view_threeproductlist_tv_5.setText("");
                    }
                } else {
                    // This is hidden explicitly because the container may have been made visible
                    // by an earlier bind with a longer list.
                    homev3_view_threeproductlist_rel_4.setVisibility(GONE);
                }

                if (adNewLaunch.getFallsProductList().size() > 2) {
                    homev3_view_threeproductlist_rel_5.setVisibility(VISIBLE);
                    homev3_view_threeproductlist_iv_3.setImageURI(adNewLaunch.getFallsProductList().get(2).getPic());
                    if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(2).getTitle())) {
                        homev3_view_threeproductlist_tv_6.setText(adNewLaunch.getFallsProductList().get(2).getTitle());
                    } else {
                        homev3_view_threeproductlist_tv_6.setText("");
                    }
                    if (StringUtils.isNotEmpty(adNewLaunch.getFallsProductList().get(2).getSubtitle())) {
                        homev3_view_threeproductlist_tv_7.setText(adNewLaunch.getFallsProductList().get(2).getSubtitle());
                    } else {
                        homev3_view_threeproductlist_tv_7.setText("");
                    }
                } else {
                    homev3_view_threeproductlist_rel_5.setVisibility(GONE);
                }
            } else {
                // All three cards are hidden together, so a rebind with no products clears any
                // that were shown before.
                homev3_view_threeproductlist_rel_3.setVisibility(GONE);
                homev3_view_threeproductlist_rel_4.setVisibility(GONE);
                homev3_view_threeproductlist_rel_5.setVisibility(GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same index checks as setData, but it only touches animation views for items that
     * exist. If the list is shorter, or null or empty, the remaining animation views keep whatever
     * visibility they had before.
     */
    public void setViewAttached(AdNewLaunch adNewLaunch) {
        try {
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
                // PhHomeUiUtil.isShowLottieView decides from the item's media path and type. When
                // it returns false, the animation view is hidden and nothing is loaded.
                if (PhHomeUiUtil.isShowLottieView(adNewLaunch.getFallsProductList().get(0).getMediaPath(), adNewLaunch.getFallsProductList().get(0).getMediaType())) {
                    homev3_view_threeproductlist_lottie_1.setVisibility(View.VISIBLE);
                    LottieUtil.loadLottieFromNet(mContext, homev3_view_threeproductlist_lottie_1, adNewLaunch.getFallsProductList().get(0).getMediaPath(), true, true);
                } else {
                    homev3_view_threeproductlist_lottie_1.setVisibility(View.GONE);
                }

                // The third item is checked only inside this branch, which is enough because a
                // size above 2 is also above 1.
                if (adNewLaunch.getFallsProductList().size() > 1) {
                    if (PhHomeUiUtil.isShowLottieView(adNewLaunch.getFallsProductList().get(1).getMediaPath(), adNewLaunch.getFallsProductList().get(1).getMediaType())) {
                        homev3_view_threeproductlist_lottie_2.setVisibility(View.VISIBLE);
                        LottieUtil.loadLottieFromNet(mContext, homev3_view_threeproductlist_lottie_2, adNewLaunch.getFallsProductList().get(1).getMediaPath(), true, true);
                    } else {
                        homev3_view_threeproductlist_lottie_2.setVisibility(View.GONE);
                    }

                    if (adNewLaunch.getFallsProductList().size() > 2) {
                        if (PhHomeUiUtil.isShowLottieView(adNewLaunch.getFallsProductList().get(2).getMediaPath(), adNewLaunch.getFallsProductList().get(2).getMediaType())) {
                            homev3_view_threeproductlist_lottie_3.setVisibility(View.VISIBLE);
                            LottieUtil.loadLottieFromNet(mContext, homev3_view_threeproductlist_lottie_3, adNewLaunch.getFallsProductList().get(2).getMediaPath(), true, true);
                        } else {
                            homev3_view_threeproductlist_lottie_3.setVisibility(View.GONE);
                        }
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Container of the first product (index 0). Callers can use it, for example, to attach their
     * own handling.
     */
    public RelativeLayout getProduct_1_view() {
        return homev3_view_threeproductlist_rel_3;
    }

    /**
     * Container of the second product (index 1).
     */
    public RelativeLayout getProduct_2_view() {
        return homev3_view_threeproductlist_rel_4;
    }

    /**
     * Container of the third product (index 2).
     */
    public RelativeLayout getProduct_3_view() {
        return homev3_view_threeproductlist_rel_5;
    }

    /**
     * A click on the component's own area goes to this listener. Touches on a card with its own
     * listener are handled by that card, because setting a click listener makes a view clickable
     * and it consumes the touch.
     */
    public void onItemClickListener(final OnClickListener onItemClickListener) {
        setOnClickListener(onItemClickListener);
    }

    /**
     * Unlike setData, this has no try/catch, so if the container lookup failed in onCreate the
     * resulting exception reaches the caller.
     */
    public void onItemProduct_1_ClickListener(final OnClickListener onItemClickListener) {
        homev3_view_threeproductlist_rel_3.setOnClickListener(onItemClickListener);
    }

    /**
     * Listener for the second product card. It stays attached even while setData keeps the card
     * GONE.
     */
    public void onItemProduct_2_ClickListener(final OnClickListener onItemClickListener) {
        homev3_view_threeproductlist_rel_4.setOnClickListener(onItemClickListener);
    }

    /**
     * Listener for the third product card, with the same rules as the other two.
     */
    public void onItemProduct_3_ClickListener(final OnClickListener onItemClickListener) {
        homev3_view_threeproductlist_rel_5.setOnClickListener(onItemClickListener);
    }
}
