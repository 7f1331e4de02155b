/*
 * Builds one list row: the constructor inflates the layout and finds an image, a Lottie view and
 * three text views, and setData fills them from a FallsProduct, loading the picture with Glide
 * behind a default placeholder. Only the button text view gets the click handler, and it is hidden
 * when the product has no button text. setData passes the media path and type to setViewAttached,
 * which decides whether the Lottie view shows and writes a log line; being public, it can also be
 * called again on its own.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeVipWelfareActivitItemView
  extends RelativeLayout
{
  ImageView homev3_view_welfareactivit_item_iv_1;
  YumLottieAnimationView homev3_view_welfareactivit_item_lottie_1;
  TextView homev3_view_welfareactivit_item_tv_1;
  TextView homev3_view_welfareactivit_item_tv_2;
  TextView homev3_view_welfareactivit_item_tv_3;
  private Context mContext;
  int mScreenWidth = 1080;
  
  public PhHomeVipWelfareActivitItemView(Context context)
  {
    super(context);
    onCreate(context);
  }
  
  private void onCreate(Context context)
  {
    try
    {
      this.mContext = context;
      LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_welfareactivit_item, this);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    try
    {
      this.mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
      this.homev3_view_welfareactivit_item_lottie_1 = ((YumLottieAnimationView)findViewById(R.id.homev3_view_welfareactivit_item_lottie_1));
      this.homev3_view_welfareactivit_item_iv_1 = ((ImageView)findViewById(R.id.homev3_view_welfareactivit_item_iv_1));
      this.homev3_view_welfareactivit_item_tv_1 = ((TextView)findViewById(R.id.homev3_view_welfareactivit_item_tv_1));
      this.homev3_view_welfareactivit_item_tv_2 = ((TextView)findViewById(R.id.homev3_view_welfareactivit_item_tv_2));
      this.homev3_view_welfareactivit_item_tv_3 = ((TextView)findViewById(R.id.homev3_view_welfareactivit_item_tv_3));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  public void onItemProductClickListener(View.OnClickListener onClickListener)
  {
    // Unlike the shelf tiles, the handler goes on tv_3 only, not the whole row. This method has no
    // try block, so if tv_3 was never found the call throws to the caller.
    this.homev3_view_welfareactivit_item_tv_3.setOnClickListener(onClickListener);
  }
  
  public void setData(FallsProduct fallsProduct)
  {
    try
    {
      // Glide shows the placeholder drawable until the picture has loaded.
      Glide.with(this.mContext).load(fallsProduct.getPic()).apply(new RequestOptions().placeholder(R.mipmap.phhome_homev3_default1)).into(this.homev3_view_welfareactivit_item_iv_1);
      // An empty title or subtitle leaves the earlier text in place; only the button text view is
      // hidden when its text is empty.
      if (StringUtils.isNotEmpty(fallsProduct.getTitle())) {
        this.homev3_view_welfareactivit_item_tv_1.setText(fallsProduct.getTitle());
      }
      if (StringUtils.isNotEmpty(fallsProduct.getSubtitle())) {
        this.homev3_view_welfareactivit_item_tv_2.setText(fallsProduct.getSubtitle());
      }
      if (StringUtils.isNotEmpty(fallsProduct.getButtonText()))
      {
        this.homev3_view_welfareactivit_item_tv_3.setVisibility(0);
        this.homev3_view_welfareactivit_item_tv_3.setText(fallsProduct.getButtonText());
      }else {
        this.homev3_view_welfareactivit_item_tv_3.setVisibility(8);
      }
      setViewAttached(fallsProduct.getMediaPath(), fallsProduct.getMediaType());
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Shows and loads the Lottie view when PhHomeUiUtil accepts the path and type, hides it with
   * GONE otherwise, then logs under the "applog" tag; errors are caught here too.
   */
  public void setViewAttached(String mediaPath, String mediaType)
  {
    try
    {
      if (PhHomeUiUtil.isShowLottieView(mediaPath, mediaType))
      {
        this.homev3_view_welfareactivit_item_lottie_1.setVisibility(0);
        LottieUtil.loadLottieFromNet(this.mContext,this.homev3_view_welfareactivit_item_lottie_1,  mediaPath, true, true);
      }
      else
      {
        this.homev3_view_welfareactivit_item_lottie_1.setVisibility(8);
      }
      LogUtils.i("applog", "onViewAttachedToWindow------PhHomeVipWelfareActivitItemView");
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
}
