/*
 * Builds one tile of a three-column shelf with two looks: a full-size picture for key-card
 * products, or a card with a small picture, title, subtitle, VGold and price rows. The constructor
 * reads the screen width from PhHomeWindowManager and sizes the card, the key-card picture and the
 * small picture, each with its own Lottie view. setData picks the look from
 * FallsProduct.isKeyCard, toggles the parts of each look and shows at most one Lottie view; the
 * tag text applies to both looks. Errors in setup and binding are caught and printed.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeVipShelfProductsList43ItemView
  extends RelativeLayout
{
  SimpleDraweeView homev3_view_shelfproductslist_4_3_item_iv_1;
  SimpleDraweeView homev3_view_shelfproductslist_4_3_item_iv_2;
  LinearLayout homev3_view_shelfproductslist_4_3_item_lin_2;
  LinearLayout homev3_view_shelfproductslist_4_3_item_lin_3;
  YumLottieAnimationView homev3_view_shelfproductslist_4_3_item_lottie_1;
  YumLottieAnimationView homev3_view_shelfproductslist_4_3_item_lottie_2;
  RelativeLayout homev3_view_shelfproductslist_4_3_item_rel_1;
  TextView homev3_view_shelfproductslist_4_3_item_tv_1;
  TextView homev3_view_shelfproductslist_4_3_item_tv_2;
  TextView homev3_view_shelfproductslist_4_3_item_tv_3;
  TextView homev3_view_shelfproductslist_4_3_item_tv_4;
  TextView homev3_view_shelfproductslist_4_3_item_tv_5;
  TextView homev3_view_shelfproductslist_4_3_item_tv_6;
  TextView homev3_view_shelfproductslist_4_3_item_tv_7;
  private Context mContext;
  /**
   * Column width shared by the card and the small picture, computed once in onCreate.
   */
  int mItemScreenWidth;
  /**
   * Replaced by the PhHomeWindowManager width before any sizing uses it.
   */
  int mScreenWidth = 1080;
  
  public PhHomeVipShelfProductsList43ItemView(Context context)
  {
    super(context);
    onCreate(context);
  }
  
  private void onCreate(Context context)
  {
    try
    {
      this.mContext = context;
      LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_shelfproductslist_4_3_item, this);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    try
    {
      this.mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
      this.homev3_view_shelfproductslist_4_3_item_rel_1 = ((RelativeLayout)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_rel_1));
      this.homev3_view_shelfproductslist_4_3_item_iv_2 = ((SimpleDraweeView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_iv_2));
      this.homev3_view_shelfproductslist_4_3_item_lottie_1 = ((YumLottieAnimationView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_lottie_1));
      this.homev3_view_shelfproductslist_4_3_item_lottie_2 = ((YumLottieAnimationView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_lottie_2));

      // Three items per row
      this.mItemScreenWidth = ((this.mScreenWidth - DeviceUtils.dip2px(this.mContext, 52.0F)) / 3);
      // Worked example: on a 1080 px screen where 52 dp is 156 px, each column is (1080 - 156) / 3
      // = 308 px wide, and with a ratio of 1.5 the card is 462 px tall. This one params object
      // goes to the card, the key-card picture and its Lottie view, so the two looks take the same
      // footprint.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.homev3_view_shelfproductslist_4_3_item_rel_1.getLayoutParams();
      layoutParams.width = this.mItemScreenWidth;
      layoutParams.height = Double.valueOf(this.mItemScreenWidth * DoubleUtils.divisionForInt(156, 104)).intValue();
      this.homev3_view_shelfproductslist_4_3_item_rel_1.setLayoutParams(layoutParams);
      this.homev3_view_shelfproductslist_4_3_item_iv_2.setLayoutParams(layoutParams);
      this.homev3_view_shelfproductslist_4_3_item_lottie_2.setLayoutParams(layoutParams);

      // The local variable now points at the small picture's own params, so the object above stays
      // with the card and is not changed by the next lines.
      layoutParams = (RelativeLayout.LayoutParams)(this.homev3_view_shelfproductslist_4_3_item_iv_1 = (SimpleDraweeView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_iv_1)).getLayoutParams();
      layoutParams.width = this.mItemScreenWidth;
      // With a 308 px column and a 0.75 ratio the small picture is 231 px tall, shorter than the
      // 462 px card; its Lottie view shares this params object.
      layoutParams.height = Double.valueOf(this.mItemScreenWidth * DoubleUtils.divisionForInt(3, 4)).intValue();
      this.homev3_view_shelfproductslist_4_3_item_iv_1.setLayoutParams(layoutParams);
      this.homev3_view_shelfproductslist_4_3_item_lottie_1.setLayoutParams(layoutParams);

      // These lookups run after the sizing, so an exception there leaves the text and row fields
      // null and later setData calls stop at the first one they touch.
      this.homev3_view_shelfproductslist_4_3_item_tv_1 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_1));
      this.homev3_view_shelfproductslist_4_3_item_tv_2 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_2));
      this.homev3_view_shelfproductslist_4_3_item_lin_2 = ((LinearLayout)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_lin_2));
      this.homev3_view_shelfproductslist_4_3_item_tv_3 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_3));
      this.homev3_view_shelfproductslist_4_3_item_tv_6 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_6));
      this.homev3_view_shelfproductslist_4_3_item_lin_3 = ((LinearLayout)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_lin_3));
      this.homev3_view_shelfproductslist_4_3_item_tv_4 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_4));
      this.homev3_view_shelfproductslist_4_3_item_tv_5 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_5));
      this.homev3_view_shelfproductslist_4_3_item_tv_7 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_4_3_item_tv_7));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  public void onItemProductClickListener(View.OnClickListener onClickListener)
  {
    setOnClickListener(onClickListener);
  }
  
  public void setData(FallsProduct fallsProduct)
  {
    try
    {
      
      // INVISIBLE, unlike GONE, keeps the card's space in the layout. The text and price fields
      // are not touched on this path, so they keep values from any earlier bind.
      if (fallsProduct.isKeyCard())
      {
        this.homev3_view_shelfproductslist_4_3_item_rel_1.setVisibility(View.INVISIBLE);
        this.homev3_view_shelfproductslist_4_3_item_iv_2.setVisibility(View.VISIBLE);
        this.homev3_view_shelfproductslist_4_3_item_iv_2.setImageURI(fallsProduct.getPic());
      }
      else
      {
        this.homev3_view_shelfproductslist_4_3_item_rel_1.setVisibility(View.VISIBLE);
        this.homev3_view_shelfproductslist_4_3_item_iv_2.setVisibility(View.INVISIBLE);
        this.homev3_view_shelfproductslist_4_3_item_lottie_2.setVisibility(View.GONE);
        this.homev3_view_shelfproductslist_4_3_item_iv_1.setImageURI(fallsProduct.getPic());
        if (StringUtils.isNotEmpty(fallsProduct.getTitle())) {
          this.homev3_view_shelfproductslist_4_3_item_tv_1.setText(fallsProduct.getTitle());
        }
        if (StringUtils.isNotEmpty(fallsProduct.getSubtitle()))
        {
          this.homev3_view_shelfproductslist_4_3_item_tv_2.setVisibility(0);
          this.homev3_view_shelfproductslist_4_3_item_tv_2.setText(fallsProduct.getSubtitle());
        }else {
          this.homev3_view_shelfproductslist_4_3_item_tv_2.setVisibility(8);
        }
        // The VGold row shows only for a non-empty value other than the exact string "0"; a value
        // such as "0.0" fails the equals check and is shown.
        if ((StringUtils.isNotEmpty(fallsProduct.getOpresentVGold())) && (!fallsProduct.getOpresentVGold().equals("0")))
        {
          this.homev3_view_shelfproductslist_4_3_item_lin_2.setVisibility(0);
          this.homev3_view_shelfproductslist_4_3_item_tv_3.setText(PhHomeUiUtil.getVgoldString(fallsProduct.getOpresentVGold()));
        }else {
          this.homev3_view_shelfproductslist_4_3_item_lin_2.setVisibility(8);
        }
        // Non-zero when the original price should be shown
        int i = 0;
        // Three cases follow: price and VGold both present shows tv_6 and leaves i at 0; price
        // without VGold hides tv_6 and sets i; no price hides the whole price row and sets i. So
        // tv_5 can show the original price only when VGold or the present price is absent.
        if ((StringUtils.isNotEmpty(fallsProduct.getPresentPrice())) && (!fallsProduct.getPresentPrice().equals("0")))
        {
          this.homev3_view_shelfproductslist_4_3_item_lin_3.setVisibility(0);
          if ((StringUtils.isNotEmpty(fallsProduct.getOpresentVGold())) && (!fallsProduct.getOpresentVGold().equals("0")))
          {
            this.homev3_view_shelfproductslist_4_3_item_tv_6.setVisibility(0);
          }else {
            this.homev3_view_shelfproductslist_4_3_item_tv_6.setVisibility(8);
            i = 1;
          }
          this.homev3_view_shelfproductslist_4_3_item_tv_4.setText(PhHomeUiUtil.getPriceNew2(fallsProduct.getPresentPrice()));
        }
        else
        {
          this.homev3_view_shelfproductslist_4_3_item_lin_3.setVisibility(8);
          i = 1;
        }
        if (i != 0) {
          if ((StringUtils.isNotEmpty(fallsProduct.getOriginalPrice())) && (!fallsProduct.getOriginalPrice().equals("0")))
          {
            this.homev3_view_shelfproductslist_4_3_item_tv_5.setVisibility(0);
            this.homev3_view_shelfproductslist_4_3_item_tv_5.setText(PhHomeUiUtil.getPriceNew2(fallsProduct.getOriginalPrice()));
            // setFlags replaces the whole flag set of tv_5's Paint with 16, and nothing in this
            // class resets it.
            this.homev3_view_shelfproductslist_4_3_item_tv_5.getPaint().setFlags(16);
          }
          else
          {
            this.homev3_view_shelfproductslist_4_3_item_tv_5.setVisibility(8);
          }
        }else {
          this.homev3_view_shelfproductslist_4_3_item_tv_5.setVisibility(8);
        }
      }
      // The Lottie view follows the chosen look: key cards use lottie_2, sized like the full
      // picture, regular cards use lottie_1, sized like the small picture, and the other is set
      // GONE so only one plays.
      if (PhHomeUiUtil.isShowLottieView(fallsProduct.getMediaPath(), fallsProduct.getMediaType())){
        if (fallsProduct.isKeyCard())
        {
          this.homev3_view_shelfproductslist_4_3_item_lottie_1.setVisibility(View.GONE);
          this.homev3_view_shelfproductslist_4_3_item_lottie_2.setVisibility(View.VISIBLE);
          LottieUtil.loadLottieFromNet(this.mContext, this.homev3_view_shelfproductslist_4_3_item_lottie_2,fallsProduct.getMediaPath(), true, true);
        }
        else
        {
          this.homev3_view_shelfproductslist_4_3_item_lottie_1.setVisibility(View.VISIBLE);
          this.homev3_view_shelfproductslist_4_3_item_lottie_2.setVisibility(View.GONE);
          LottieUtil.loadLottieFromNet(this.mContext, this.homev3_view_shelfproductslist_4_3_item_lottie_1, fallsProduct.getMediaPath(), true, true);
        }
      }
      else
      {
        this.homev3_view_shelfproductslist_4_3_item_lottie_1.setVisibility(View.GONE);
        this.homev3_view_shelfproductslist_4_3_item_lottie_2.setVisibility(View.GONE);
      }
      // This runs for both looks, so tv_7 is shown or hidden on every bind that gets this far.
      if (StringUtils.isNotEmpty(fallsProduct.getPicTag()))
      {
        this.homev3_view_shelfproductslist_4_3_item_tv_7.setVisibility(0);
        this.homev3_view_shelfproductslist_4_3_item_tv_7.setText(fallsProduct.getPicTag());
      }
      else
      {
        this.homev3_view_shelfproductslist_4_3_item_tv_7.setVisibility(8);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
