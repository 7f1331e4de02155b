/*
 * Builds one flash-sale product cell. The constructor inflates a layout, caches its child views in
 * package-private fields, and sizes them from the screen width. setData then fills those views
 * from a FallsProduct and chooses which price rows appear. setData relies on the fields that
 * onCreate assigned, so it runs after construction, and it can run again to rebind the same cell.
 * Construction and binding each run inside catches that print and swallow any Throwable, so bad
 * input leaves the cell partly filled instead of crashing the host.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeVipFlashSaleProductsItemView extends RelativeLayout {

    private Context mContext;
    /**
     * Fallback screen width in pixels. onCreate replaces it with the window manager value unless
     * that call throws.
     */
    int mScreenWidth = 1080;

    public PhHomeVipFlashSaleProductsItemView(Context pcontext) {
        super(pcontext);
        onCreate(pcontext);
    }

    /**
     * Inflation and view lookup sit in separate try blocks. A failed inflate is only logged and
     * the lookups still run, but they then find no children and fail inside the second catch.
     */
    private void onCreate(Context pcontext) {
        try {
            mContext = pcontext;
            LayoutInflater from = LayoutInflater.from(pcontext);
            from.inflate(R.layout.phhome_homev3_view_vip_flashsaleproducts_item, this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            //header
            homev3_view_flashSaleProducts_item_rel_1 = (RelativeLayout) this.findViewById(R.id.homev3_view_flashSaleProducts_item_rel_1);
            //big
            int itemWidth = (mScreenWidth - DeviceUtils.dip2px(mContext, 32.0f)) / 3;
            // The header takes a third of the screen width left after removing 32dp. For example,
            // if 32dp converts to 96px on a 1080px screen, the cell is (1080 - 96) / 3 = 328px
            // wide. Integer division drops any remainder.
            RelativeLayout.LayoutParams layoutParams_header = (RelativeLayout.LayoutParams) homev3_view_flashSaleProducts_item_rel_1.getLayoutParams();
            layoutParams_header.width = itemWidth;
            homev3_view_flashSaleProducts_item_rel_1.setLayoutParams(layoutParams_header);

            //lottie
            homev3_view_flashSaleProducts_item_lottie_1 = (YumLottieAnimationView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_lottie_1);
            //pic
            homev3_view_flashSaleProducts_item_iv_1 = (ImageView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_iv_1);
            RelativeLayout.LayoutParams layoutParams_iv_1 = (RelativeLayout.LayoutParams) homev3_view_flashSaleProducts_item_iv_1.getLayoutParams();
            // The picture side is the screen width less 40dp, times the value of
            // divisionForInt(64, 335), truncated to int. For example, if that value is 64/335 and
            // 40dp is 120px on a 1080px screen, then 960 * 64 / 335 ≈ 183.4, which gives a 183px
            // square.
            int picWidth = (int) ((mScreenWidth - DeviceUtils.dip2px(mContext, 40.0f)) * DoubleUtils.divisionForInt(64, 335));
            layoutParams_iv_1.width = picWidth;
            layoutParams_iv_1.height = picWidth;
            homev3_view_flashSaleProducts_item_iv_1.setLayoutParams(layoutParams_iv_1);
            // The Lottie view gets the very same LayoutParams object. It therefore overlays the
            // picture at the same square size, and any later change to these params affects both
            // views.
            homev3_view_flashSaleProducts_item_lottie_1.setLayoutParams(layoutParams_iv_1);

            //content
            homev3_view_flashSaleProducts_item_tv_1 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_1);
            homev3_view_flashSaleProducts_item_tv_2 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_2);
            homev3_view_flashSaleProducts_item_lin_2 = (LinearLayout) this.findViewById(R.id.homev3_view_flashSaleProducts_item_lin_2);
            homev3_view_flashSaleProducts_item_tv_3 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_3);
            homev3_view_flashSaleProducts_item_tv_6 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_6);

            homev3_view_flashSaleProducts_item_lin_3 = (LinearLayout) this.findViewById(R.id.homev3_view_flashSaleProducts_item_lin_3);
            homev3_view_flashSaleProducts_item_lin_4 = (LinearLayout) this.findViewById(R.id.homev3_view_flashSaleProducts_item_lin_4);
            homev3_view_flashSaleProducts_item_tv_4 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_4);
            homev3_view_flashSaleProducts_item_tv_5 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_5);

            //pics
            homev3_view_flashSaleProducts_item_tv_7 = (TextView) this.findViewById(R.id.homev3_view_flashSaleProducts_item_tv_7);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    RelativeLayout homev3_view_flashSaleProducts_item_rel_1;
    ImageView homev3_view_flashSaleProducts_item_iv_1;
    YumLottieAnimationView homev3_view_flashSaleProducts_item_lottie_1;

    //content
    TextView homev3_view_flashSaleProducts_item_tv_1;
    TextView homev3_view_flashSaleProducts_item_tv_2;
    LinearLayout homev3_view_flashSaleProducts_item_lin_2;
    TextView homev3_view_flashSaleProducts_item_tv_3;
    TextView homev3_view_flashSaleProducts_item_tv_6;
    LinearLayout homev3_view_flashSaleProducts_item_lin_3;
    LinearLayout homev3_view_flashSaleProducts_item_lin_4;
    TextView homev3_view_flashSaleProducts_item_tv_4;
    TextView homev3_view_flashSaleProducts_item_tv_5;

    //pics
    TextView homev3_view_flashSaleProducts_item_tv_7;

    /**
     * Expects a non-null product. A null product or a missing child view throws inside the try and
     * is only logged, which skips every later binding step.
     */
    public void setData(FallsProduct data) {
        try {
            //pic fall
            Glide.with(mContext)
                    .load(data.getPic())
                    .apply(new RequestOptions().placeholder(R.mipmap.phhome_homev3_default1))
                    .into(this.homev3_view_flashSaleProducts_item_iv_1);

            //title
            if (StringUtils.isNotEmpty(data.getTitle())) {
                this.homev3_view_flashSaleProducts_item_tv_2.setVisibility(View.VISIBLE);
                this.homev3_view_flashSaleProducts_item_tv_2.setText(data.getTitle());
            } else {
                // INVISIBLE rather than GONE keeps the title's space, so cells with and without a
                // title stay the same height.
                this.homev3_view_flashSaleProducts_item_tv_2.setVisibility(View.INVISIBLE);
            }

            //金币
            // the original price is only shown when the gold-plus-price combination is not shown
            boolean isX = true;
            // A gold amount counts only when it is non-empty and is not the literal string "0".
            // The present price and original price below use the same test.
            if (StringUtils.isNotEmpty(data.getOpresentVGold()) && !data.getOpresentVGold().equals("0")) {
                this.homev3_view_flashSaleProducts_item_lin_2.setVisibility(View.VISIBLE);
                this.homev3_view_flashSaleProducts_item_tv_3.setText(PhHomeUiUtil.getVgoldString(data.getOpresentVGold()));
            } else {
                this.homev3_view_flashSaleProducts_item_lin_2.setVisibility(View.GONE);

            }
            //price
            if (StringUtils.isNotEmpty(data.getPresentPrice()) && !data.getPresentPrice().equals("0")) {
                this.homev3_view_flashSaleProducts_item_lin_3.setVisibility(View.VISIBLE);
                // The marker tv_6 appears only when both gold and a present price are shown, and
                // only this case clears isX. For example, gold "10" with price "5" hides the
                // original price, while price "5" with no gold keeps it eligible.
                if (StringUtils.isNotEmpty(data.getOpresentVGold()) && !data.getOpresentVGold().equals("0")) {
                    this.homev3_view_flashSaleProducts_item_tv_6.setVisibility(View.VISIBLE);
                    isX = false;
                } else {
                    this.homev3_view_flashSaleProducts_item_tv_6.setVisibility(View.GONE);
                }
                this.homev3_view_flashSaleProducts_item_tv_4.setText(PhHomeUiUtil.getPriceNew2(data.getPresentPrice()));
            } else {
                // Without a present price the marker is hidden too, because it only ever appears
                // alongside both gold and price.
                this.homev3_view_flashSaleProducts_item_lin_3.setVisibility(View.GONE);
                this.homev3_view_flashSaleProducts_item_tv_6.setVisibility(View.GONE);
            }

            //原价
            if (isX) {
                // Reached only while isX is still true. The original price is then shown with a
                // strike-through paint flag.
                if (StringUtils.isNotEmpty(data.getOriginalPrice()) && !data.getOriginalPrice().equals("0")) {
                    this.homev3_view_flashSaleProducts_item_tv_5.setVisibility(View.VISIBLE);
                    this.homev3_view_flashSaleProducts_item_tv_5.setText(PhHomeUiUtil.getPriceNew2(data.getOriginalPrice()));
                    this.homev3_view_flashSaleProducts_item_tv_5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    this.homev3_view_flashSaleProducts_item_tv_5.setVisibility(View.GONE);
                }
            } else {
                // Hiding it explicitly on this branch stops a rebound cell from keeping an
                // original price shown for an earlier product.
                this.homev3_view_flashSaleProducts_item_tv_5.setVisibility(View.GONE);
            }

            //pic up
            if (StringUtils.isNotEmpty(data.getPicTag())) {
                // The picture tag text appears only when the product supplies a non-empty tag;
                // otherwise it is removed from layout.
                this.homev3_view_flashSaleProducts_item_tv_7.setVisibility(View.VISIBLE);
                this.homev3_view_flashSaleProducts_item_tv_7.setText(data.getPicTag());
            } else {
                this.homev3_view_flashSaleProducts_item_tv_7.setVisibility(View.GONE);
            }

            //lottie
            if (PhHomeUiUtil.isShowLottieView(data.getMediaPath(), data.getMediaType())) {
                // PhHomeUiUtil.isShowLottieView decides from the media path and type whether an
                // animation applies. When it does, the animation is loaded from the media path
                // into the view that overlays the picture.
                this.homev3_view_flashSaleProducts_item_lottie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext, this.homev3_view_flashSaleProducts_item_lottie_1, data.getMediaPath(), true, true);
            } else {
                this.homev3_view_flashSaleProducts_item_lottie_1.setVisibility(View.GONE);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches the listener to the header container rather than to this view, so only taps inside
     * that sized area fire it. Call this after construction, because it reads the field that
     * onCreate assigns.
     */
    public void onItemProductClickListener(OnClickListener listener) {
        homev3_view_flashSaleProducts_item_rel_1.setOnClickListener(listener);
    }
}
