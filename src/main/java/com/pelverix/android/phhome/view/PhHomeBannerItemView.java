/*
 * One page of a home banner, built in code from an Activity. Construction inflates the item
 * layout, reads the screen width from the Activity's window, and sizes the image, its animation
 * overlay and the store panel to that width less 32dp. setData then fills the view from a
 * NearestStoreModel whose type picks the path: type 3 shows a local drawable, and types 1 and 2
 * add a nearby-store panel with a name, distance, up to three labels and a tag. Type 4 hides the
 * city row. Click listeners for the whole item and for the store panel are set separately.
 */
package com.pelverix.android.phhome.view;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.phhome.utils.LottieUtil;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.widget.YumLottieAnimationView;
import com.pelverix.android.phhomes.R;

public class PhHomeBannerItemView extends RelativeLayout {

    private Activity mContext;
    /**
     * Fallback width in pixels, kept if reading the display metrics fails.
     */
    int mScreenWidth = 1080;
    YumLottieAnimationView homev3_view_banner_itme_lottie_1;
    SimpleDraweeView homev3_view_banner_itme_iv_1;
    ImageView homev3_view_banner_itme_iv_2;
    RelativeLayout homev3_view_banner_itme_rel_1,homev3_view_banner_itme_rel_2;
    TextView homev3_view_banner_itme_tv_1;
    LinearLayout homev3_view_banner_itme_line_1;
    TextView homev3_view_banner_itme_tv_2;
    TextView homev3_view_banner_itme_tv_3;
    TextView homev3_view_banner_itme_tv_4;
    TextView homev3_view_banner_itme_tv_5;
    TextView homev3_view_banner_itme_tv_6;
    TextView homev3_view_banner_itme_tv_7;
    RelativeLayout homev3_view_banner_item_rel_1;

    public PhHomeBannerItemView(Activity context) {
        super(context);
        onCreate(context);
    }

    private void onCreate(Activity context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_banner_item, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            //获取屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕信息
            mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;

            //获取指定控件，并且设置大小，按比例缩放
            homev3_view_banner_itme_lottie_1 = (YumLottieAnimationView)findViewById(R.id.homev3_view_banner_itme_lottie_1);
            homev3_view_banner_itme_iv_1 = (SimpleDraweeView)findViewById(R.id.homev3_view_banner_itme_iv_1);
            homev3_view_banner_itme_rel_1 = (RelativeLayout)findViewById(R.id.homev3_view_banner_itme_rel_1);
            homev3_view_banner_itme_rel_2 = (RelativeLayout)findViewById(R.id.homev3_view_banner_itme_rel_2);
            homev3_view_banner_itme_tv_1 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_1);
            homev3_view_banner_itme_line_1 = (LinearLayout) findViewById(R.id.homev3_view_banner_itme_line_1);
            homev3_view_banner_itme_tv_2 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_2);
            homev3_view_banner_itme_tv_3 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_3);
            homev3_view_banner_itme_tv_4 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_4);
            homev3_view_banner_itme_tv_5 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_5);
            homev3_view_banner_itme_tv_6 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_6);
            homev3_view_banner_itme_tv_7 = (TextView)findViewById(R.id.homev3_view_banner_itme_tv_7);
            homev3_view_banner_itme_iv_2 = (ImageView) findViewById(R.id.homev3_view_banner_itme_iv_2);
            homev3_view_banner_item_rel_1 = (RelativeLayout)findViewById(R.id.homev3_view_banner_item_rel_1);


            //设置宽高
            RelativeLayout.LayoutParams hp_layoutParams = (LayoutParams) homev3_view_banner_itme_iv_1.getLayoutParams();
            // Width is the screen width minus 32dp as converted by DeviceUtils.dip2px; on a 1080px
            // screen where that comes to 96px, the width is 984.
            hp_layoutParams.width = mScreenWidth - DeviceUtils.dip2px(mContext, 32);
            // Height keeps the 200:335 proportion through DoubleUtils.divisionForInt; if that
            // returns about 0.597, a width of 984 gives 587.46, which intValue truncates to 587.
            double result = hp_layoutParams.width * DoubleUtils.divisionForInt(200,335);
            hp_layoutParams.height = Double.valueOf(result).intValue();
            // The image and the animation view receive the same LayoutParams instance, so they
            // always share one size, and a later change to that object resizes both. Both must sit
            // directly in a RelativeLayout, or the cast above throws and sizing stops there.
            homev3_view_banner_itme_iv_1.setLayoutParams(hp_layoutParams);
            homev3_view_banner_itme_lottie_1.setLayoutParams(hp_layoutParams);
            //设置宽度
            RelativeLayout.LayoutParams rp_layoutParams = (LayoutParams) homev3_view_banner_itme_rel_1.getLayoutParams();
            // The store panel takes only the width; its height stays as the layout defines it.
            rp_layoutParams.width = mScreenWidth - DeviceUtils.dip2px(mContext, 32);
            homev3_view_banner_itme_rel_1.setLayoutParams(rp_layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything runs in one try, so an exception partway, such as a JSONException from a label,
     * stops the remaining steps and leaves the rest of the view as it was. Text fields are written
     * only when there is something to write, so a missing name or a zero distance keeps the
     * earlier text.
     */
    public void setData(NearestStoreModel model) {
        try {
            // For types other than 3, the marketing image wins over the path; if both are empty,
            // the image is left untouched.
            if (model.getType() != 3) {
                if (StringUtils.isNotEmpty(model.getMarketingImg())) {//弹性域图片为空，则使用底层imgpath
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(model.getMarketingImg())).setAutoPlayAnimations(true).build();
                    homev3_view_banner_itme_iv_1.setController(controller);
                }else if (StringUtils.isNotEmpty(model.getPath())) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(model.getPath())).setAutoPlayAnimations(true).build();
                    homev3_view_banner_itme_iv_1.setController(controller);
                }
            }
            else {//补位图，自己添加
                // Type 3 bypasses Fresco and shows a bundled drawable by resource id.
                homev3_view_banner_itme_iv_1.setImageResource(model.getDefaultImgId());
            }
            // 设置动效
            if (PhHomeUiUtil.isShowLottieView(model.getMediaPath(),model.getMediaType())){
                homev3_view_banner_itme_lottie_1.setVisibility(View.VISIBLE);
                LottieUtil.loadLottieFromNet(mContext,homev3_view_banner_itme_lottie_1,model.getMediaPath(),true,true);
            }else{
                homev3_view_banner_itme_lottie_1.setVisibility(View.GONE);
            }

            //是否显示附近门店
            if(model.getType() == 1 || model.getType() == 2){
                homev3_view_banner_itme_rel_1.setVisibility(View.VISIBLE);
                //设置门店名字
                if(StringUtils.isNotEmpty(model.getStoreName())){
                    homev3_view_banner_itme_tv_1.setText(model.getStoreName());
                }
                //距离不大于0时，则不进行赋值
                if(model.getDistance() > 0){
                    homev3_view_banner_itme_tv_2.setText(PhHomeUiUtil.getNearShopDistance(model.getDistance()));
                }
                //当前店铺标签为空时，不展示，或者 长度=0时，不展示
                if(model.getLabels() != null && model.getLabels().length() > 0){
                    //当前长度为1，默认为显示第一个
                    homev3_view_banner_itme_tv_5.setVisibility(View.VISIBLE);
                    homev3_view_banner_itme_tv_5.setText(model.getLabels().getString(0));
                    if(model.getLabels().length() > 1){
                        homev3_view_banner_itme_tv_6.setVisibility(View.VISIBLE);
                        homev3_view_banner_itme_tv_6.setText(model.getLabels().getString(1));
                    }else{
                        homev3_view_banner_itme_tv_6.setVisibility(View.GONE);
                    }
                    if(model.getLabels().length() > 2){
                        homev3_view_banner_itme_tv_7.setVisibility(View.VISIBLE);
                        homev3_view_banner_itme_tv_7.setText(model.getLabels().getString(2));
                    }else{
                        homev3_view_banner_itme_tv_7.setVisibility(View.GONE);
                    }
                }
                else{
                    homev3_view_banner_itme_tv_5.setVisibility(View.GONE);
                    homev3_view_banner_itme_tv_6.setVisibility(View.GONE);
                    homev3_view_banner_itme_tv_7.setVisibility(View.GONE);
                }
                // The tag differs by type: type 1 shows it only when isNeareStore is true, and
                // type 2 always shows its own fixed text.
                if(model.getType() == 1){
                    if(model.isNeareStore()){
                        homev3_view_banner_itme_tv_4.setText("附近门店");
                        homev3_view_banner_itme_tv_4.setVisibility(View.VISIBLE);
                    }else{
                        homev3_view_banner_itme_tv_4.setVisibility(View.GONE);
                    }
                }
                else if(model.getType() == 2){
                    homev3_view_banner_itme_tv_4.setText("常去门店");
                    homev3_view_banner_itme_tv_4.setVisibility(View.VISIBLE);
                }

                // The video badge follows PhHomeUiUtil.isShowVideoView on the same media path and
                // type that the animation check uses.
                if (PhHomeUiUtil.isShowVideoView(model.getMediaPath(),model.getMediaType())){
                    homev3_view_banner_itme_iv_2.setVisibility(View.VISIBLE);
                }else{
                    homev3_view_banner_itme_iv_2.setVisibility(View.GONE);
                }
            }else{
                homev3_view_banner_itme_rel_1.setVisibility(View.GONE);
                homev3_view_banner_itme_iv_2.setVisibility(View.GONE);
            }
            // The city row shows for every type except 4; its name is replaced only when the model
            // carries a non-empty one.
            if(model.getType() != 4){
                homev3_view_banner_item_rel_1.setVisibility(View.VISIBLE);
                if(StringUtils.isNotEmpty(model.getCityName())) {
                    setCityName(model.getCityName());
                }
            }else{
                homev3_view_banner_item_rel_1.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener goes on the whole item view, so taps anywhere outside a child with its own
     * listener reach it.
     */
    public void setOnBannerItemClickListener(OnClickListener lintener){
        try {
            this.setOnClickListener(lintener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * As a clickable child, the store panel takes taps inside its bounds, so those taps do not
     * reach the item listener.
     */
    public void setOnBannerNearStoreClickListener(OnClickListener lintener){
        try {
            homev3_view_banner_itme_rel_1.setOnClickListener(lintener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the text view up by id on each call instead of using a cached field. That id,
     * homev3_view_banner_item_tv_1, differs from the store name field's
     * homev3_view_banner_itme_tv_1. Null or empty names leave the current text.
     */
    public void setCityName(String name){
        try {
            if(StringUtils.isNotEmpty(name)){
                TextView tv_name = (TextView)findViewById(R.id.homev3_view_banner_item_tv_1);
                tv_name.setText(name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
