/*
 * Builds one tile of a two-column shelf: the constructor inflates a layout into this
 * RelativeLayout, finds the image, Lottie and two text views, and sizes the image and Lottie view
 * to one 16:9 box from the screen width held by PhHomeWindowManager. setData then fills the tile
 * from a FallsProduct, and onItemProductClickListener puts the handler on the whole tile. Setup
 * and binding each catch and print any Throwable, so a failed step leaves later fields null.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public class PhHomeVipShelfProductsList169ItemView
  extends RelativeLayout
{
  SimpleDraweeView homev3_view_shelfproductslist_16_9_item_iv_1;
  YumLottieAnimationView homev3_view_shelfproductslist_16_9_item_lottie_1;
  TextView homev3_view_shelfproductslist_16_9_item_tv_1;
  TextView homev3_view_shelfproductslist_16_9_item_tv_2;
  private Context mContext;
  /**
   * Replaced by the PhHomeWindowManager width in onCreate before any sizing uses it.
   */
  int mScreenWidth = 1080;
  
  public PhHomeVipShelfProductsList169ItemView(Context context)
  {
    super(context);
    onCreate(context);
  }
  
  private void onCreate(Context context)
  {
    try
    {
      this.mContext = context;
      LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_shelfproductslist_16_9_item, this);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    try
    {
      this.mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
      this.homev3_view_shelfproductslist_16_9_item_iv_1 = ((SimpleDraweeView)findViewById(R.id.homev3_view_shelfproductslist_16_9_item_iv_1));
      this.homev3_view_shelfproductslist_16_9_item_lottie_1 = ((YumLottieAnimationView)findViewById(R.id.homev3_view_shelfproductslist_16_9_item_lottie_1));

      // Two items per row, image keeps a 16:9 ratio
      int i = (this.mScreenWidth - DeviceUtils.dip2px(this.mContext, 42.0F)) / 2;
      // One LayoutParams object goes to both the image and the Lottie view, so both get the same
      // size and any later change to it reaches both. If this cast fails, the rest of the block is
      // skipped, text view lookups included.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.homev3_view_shelfproductslist_16_9_item_iv_1.getLayoutParams();
      // For example, on a 1080 px screen where 42 dp maps to 126 px, each image is (1080 - 126) /
      // 2 = 477 px wide; integer division drops an odd pixel.
      layoutParams.width = i;
      // Double.intValue truncates: 477 times 0.5625 is 268.3, so the height becomes 268 px.
      layoutParams.height = Double.valueOf(i * DoubleUtils.divisionForInt(9, 16)).intValue();
      this.homev3_view_shelfproductslist_16_9_item_iv_1.setLayoutParams(layoutParams);
      this.homev3_view_shelfproductslist_16_9_item_lottie_1.setLayoutParams(layoutParams);

      this.homev3_view_shelfproductslist_16_9_item_tv_1 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_16_9_item_tv_1));
      this.homev3_view_shelfproductslist_16_9_item_tv_2 = ((TextView)findViewById(R.id.homev3_view_shelfproductslist_16_9_item_tv_2));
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
      
      this.homev3_view_shelfproductslist_16_9_item_iv_1.setImageURI(fallsProduct.getPic());
      // An empty title leaves tv_1 with whatever text it already held, while an empty tag hides
      // tv_2 with GONE.
      if (StringUtils.isNotEmpty(fallsProduct.getTitle())) {
        this.homev3_view_shelfproductslist_16_9_item_tv_1.setText(fallsProduct.getTitle());
      }
      if (StringUtils.isNotEmpty(fallsProduct.getPicTag()))
      {
        this.homev3_view_shelfproductslist_16_9_item_tv_2.setVisibility(0);
        this.homev3_view_shelfproductslist_16_9_item_tv_2.setText(fallsProduct.getPicTag());
      }else {
        this.homev3_view_shelfproductslist_16_9_item_tv_2.setVisibility(8);
      }
      // The Lottie view is shown and loaded from the network only when PhHomeUiUtil accepts the
      // media path and type; otherwise GONE removes it from the layout.
      if (PhHomeUiUtil.isShowLottieView(fallsProduct.getMediaPath(), fallsProduct.getMediaType()))
      {
        this.homev3_view_shelfproductslist_16_9_item_lottie_1.setVisibility(0);
        LottieUtil.loadLottieFromNet(this.mContext,this.homev3_view_shelfproductslist_16_9_item_lottie_1,  fallsProduct.getMediaPath(), true, true);
      }
      else
      {
        this.homev3_view_shelfproductslist_16_9_item_lottie_1.setVisibility(8);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
