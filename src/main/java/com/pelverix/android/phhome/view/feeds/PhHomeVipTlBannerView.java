/*
 * Inflates a banner card and gives its image view and Lottie animation view the same size: the
 * screen width minus 40dp, at a 335:144 ratio. setData loads a static image URL into the image
 * view. setViewAttached uses the media path and type to decide whether to show and play the Lottie
 * view or hide it. Clicks are handled for the whole banner. Both data methods log and swallow
 * exceptions from their loading calls.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeVipTlBannerView extends RelativeLayout {
    private Context mContext;
    int mScreenWidth = 1080;
    ImageView homev3_view_vip_banner_iv_1;
    YumLottieAnimationView homev3_view_vip_banner_lottie_1;

    public PhHomeVipTlBannerView(Context context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Context context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_vip_banner,this);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_vip_banner_iv_1 = findViewById(R.id.homev3_view_vip_banner_iv_1);
            homev3_view_vip_banner_lottie_1 = findViewById(R.id.homev3_view_vip_banner_lottie_1);
            // Example: on a 1080px screen at density 3, 40dp is 120px, so the width is 960px and
            // the height below is 960 × 144 / 335 ≈ 412.6, truncated to 412.
            int width=mScreenWidth- DeviceUtils.dip2px(mContext,40);
            // The cast needs the image's parent to be a RelativeLayout; otherwise the exception is
            // caught below and neither view is resized.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) homev3_view_vip_banner_iv_1.getLayoutParams();
            layoutParams.width=width;
            // keep the banner at a 335:144 aspect ratio
            Double aDouble= width * DoubleUtils.divisionForInt(144,335);
            try {
                layoutParams.height=aDouble.intValue();
            }catch (Throwable e){
                e.printStackTrace();
            }
            homev3_view_vip_banner_iv_1.setLayoutParams(layoutParams);
            // Both views receive the same LayoutParams object, so they share size and rules, and a
            // later change to one view's params also changes the other's.
            homev3_view_vip_banner_lottie_1.setLayoutParams(layoutParams);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    public void setData(String url){
        try {
            // A null or empty url leaves the current image in place; the error drawable appears
            // only when a load is attempted and fails, and no placeholder is shown while loading.
            if(StringUtils.isNotEmpty(url)){
                Glide.with(mContext).load(url).apply(new RequestOptions().error(R.mipmap.phhome_homev3_placeholder)).into(homev3_view_vip_banner_iv_1);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void setViewAttached( String mediaPath, String mediaType) {
        try {
            // The else branch hides the Lottie view so a reused banner does not keep showing an
            // animation from an earlier attach.
            if(PhHomeUiUtil.isShowLottieView(mediaPath,mediaType)){
                homev3_view_vip_banner_lottie_1.setVisibility(VISIBLE);
                LottieUtil.loadLottieFromNet(mContext,homev3_view_vip_banner_lottie_1,mediaPath,true,true);
            }else{
                homev3_view_vip_banner_lottie_1.setVisibility(GONE);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    public void onItemClickListener(View.OnClickListener onClickListener){
        setOnClickListener(onClickListener);
    }
}
