/*
 * Builds a tappable bar from an inflated layout that holds an image and a Lottie animation view,
 * then fills it from an AdNewLaunch. The constructor inflates the layout into this view and binds
 * the three children. setFixbarOnClickLintener and setData work only on those bound fields, so
 * both depend on construction having found them. setData loads the image from its path and shows
 * or hides the animation for each item.
 */
package com.pelverix.android.phhome.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeFixbarView extends RelativeLayout{

    RelativeLayout homev3_activity_fixbarview_rel;
    ImageView homev3_activity_fixbarview_iv_1;//图标
    YumLottieAnimationView homev3_activity_fixbarview_lottie_1;
    private Context mContext;

    public PhHomeFixbarView(Context context) {
        super(context);
        onCreate(context);
    }


    /**
     * Inflation and lookups sit in separate try blocks, so a failed inflate is printed and the
     * lookups still run, leaving the fields null if the children are absent.
     */
    private void onCreate(Context context){
        try {
            this.mContext=context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_fixbar,this);
        }catch (Throwable t){
            t.printStackTrace();
        }

        try {
            homev3_activity_fixbarview_rel = (RelativeLayout) findViewById(R.id.homev3_activity_fixbarview_rel);
            homev3_activity_fixbarview_iv_1 = (ImageView) findViewById(R.id.homev3_activity_fixbarview_iv_1);
            homev3_activity_fixbarview_lottie_1 = (YumLottieAnimationView) findViewById(R.id.homev3_activity_fixbarview_lottie_1);
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    public void setFixbarOnClickLintener(OnClickListener onClickLintener) {
        // The listener goes on the container, so a tap anywhere inside the bar reaches it.
        homev3_activity_fixbarview_rel.setOnClickListener(onClickLintener);
    }

    public void setData(AdNewLaunch adNewLaunch) {
        try {
            // With an empty path the image is not touched, so it keeps whatever an earlier call
            // loaded.
            if (StringUtils.isNotEmpty(adNewLaunch.getPath())) {
                Glide.with(mContext).load(adNewLaunch.getPath()).apply(new RequestOptions().error(R.mipmap.phhome_homev3_default1)).into(homev3_activity_fixbarview_iv_1);
            }
            if(PhHomeUiUtil.isShowLottieView(adNewLaunch.getMediaPath(),adNewLaunch.getMediaType())){//是显示lottie动画
                homev3_activity_fixbarview_lottie_1.setVisibility(View.VISIBLE);
                // 网络上得json格式
                LottieUtil.loadLottieFromNet(mContext, homev3_activity_fixbarview_lottie_1, adNewLaunch.getMediaPath(), true, true);
            }
            else {
                // Hiding here means an item without an animation clears one shown for an earlier
                // item.
                homev3_activity_fixbarview_lottie_1.setVisibility(View.GONE);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
