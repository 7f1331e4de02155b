/*
 * Inflates a coupon card into this RelativeLayout, caches its child views and sizes the image to
 * the screen width minus 32dp. setData then switches the card between two faces. When logged in it
 * shows a text group with a title and subtitle. When logged out with an ad it shows a remotely
 * loaded image, and when logged out without one it hides the whole card. Callers reach the
 * children through the getters and attach the image's click handler through
 * noLoginPersonalWelfareClickListener. If inflation or lookup fails the fields stay null, and
 * setData's catch logs the resulting exception instead of crashing.
 */
package com.pelverix.android.phhome.view.feeds;

import android.content.Context;
import android.util.AttributeSet;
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
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhomes.R;

public class PhHomeVipGetCouponsView extends RelativeLayout {

    private Context mContext;
    int mScreenWidth = 1080;
    ImageView homev3_view_getcoupons_group_iv_1;
    TextView homev3_view_getcoupons_group_tv_1;
    TextView homev3_view_getcoupons_group_tv_8;
    LinearLayout homev3_view_getcoupons_line_1;
    RelativeLayout homev3_view_getcoupons_group_1;

    public PhHomeVipGetCouponsView(Context context,AttributeSet attrs) {
        super(context,attrs);
        onCreate(context);
    }

    /**
     * Inflation and view setup are guarded separately, so a failed inflate is logged and the
     * lookups still run, leaving the fields null.
     */
    private void onCreate(Context context){
        try {
            this.mContext = context;
            LayoutInflater.from(context).inflate(R.layout.phhome_homev3_view_getcoupons,this);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            homev3_view_getcoupons_group_tv_1=findViewById(R.id.homev3_view_getcoupons_group_tv_1);
            homev3_view_getcoupons_group_tv_8=findViewById(R.id.homev3_view_getcoupons_group_tv_8);
            homev3_view_getcoupons_line_1=findViewById(R.id.homev3_view_getcoupons_line_1);
            homev3_view_getcoupons_group_1 = findViewById(R.id.homev3_view_getcoupons_group_1);

            homev3_view_getcoupons_group_iv_1=findViewById(R.id.homev3_view_getcoupons_group_iv_1);
            // The cast requires the image's parent in the layout to be a RelativeLayout; any other
            // parent throws ClassCastException, which is caught below, and the image keeps its XML
            // size.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) homev3_view_getcoupons_group_iv_1.getLayoutParams();
            // Example: on a 1080px screen at density 3, 32dp is 96px, giving a width of 984px; the
            // height below is then 984 × 212 / 335 ≈ 622.7.
            int width=mScreenWidth- DeviceUtils.dip2px(mContext,32);
            layoutParams.width=width;
            // keep the image at a 335:212 aspect ratio
            Double aDouble= width * DoubleUtils.divisionForInt(212,335);
            try {
                // intValue truncates toward zero rather than rounding, so 622.7 becomes 622.
                layoutParams.height=aDouble.intValue();
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Setting the mutated params back makes the view request a new layout with the new
            // width and height.
            homev3_view_getcoupons_group_iv_1.setLayoutParams(layoutParams);


        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public LinearLayout getParentsView(){
        return homev3_view_getcoupons_line_1;
    }

    /**
     * Logged-in state always makes this card visible, even if an earlier logged-out call with a
     * null ad set it to GONE.
     */
    public void setData(boolean isLogin, AdNewLaunch adNewLaunch){
        try {
            if(isLogin){
                setVisibility(VISIBLE);
                homev3_view_getcoupons_group_1.setVisibility(VISIBLE);
                // The image is hidden so that only the text group shows while logged in.
                homev3_view_getcoupons_group_iv_1.setVisibility(GONE);
                if(adNewLaunch!=null){
                    homev3_view_getcoupons_group_tv_1.setText(adNewLaunch.getTitle());
                    homev3_view_getcoupons_group_tv_8.setText(adNewLaunch.getSubTitle());
                }else{
                    // A null ad falls back to a fixed title and clears the subtitle, so text from
                    // an earlier ad does not linger.
                    homev3_view_getcoupons_group_tv_1.setText("老朋友享福利");
                    homev3_view_getcoupons_group_tv_8.setText("");
                }
            }else{
                if(adNewLaunch!=null){
                    setVisibility(VISIBLE);
                    // When logged out with an ad, the faces swap: the text group is hidden and the
                    // image is shown, displaying the placeholder until the ad's path finishes
                    // loading.
                    homev3_view_getcoupons_group_1.setVisibility(GONE);
                    homev3_view_getcoupons_group_iv_1.setVisibility(VISIBLE);
                    Glide.with(mContext).load(adNewLaunch.getPath()).apply(new RequestOptions().placeholder(R.mipmap.phhome_homev3_default1)).
                            into(homev3_view_getcoupons_group_iv_1);
                }else{
                    // Only the outer view is hidden here; the inner group and image keep whatever
                    // visibility they had until the next call resets them.
                    setVisibility(GONE);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The listener goes on the image only, which is visible only in the logged-out-with-ad state;
     * there is no null check, so calling this after a failed lookup throws.
     */
    public void noLoginPersonalWelfareClickListener(View.OnClickListener onClickListener){
        homev3_view_getcoupons_group_iv_1.setOnClickListener(onClickListener);
    }

    public ImageView getHomev3_view_getcoupons_group_iv_1() {
        return homev3_view_getcoupons_group_iv_1;
    }

    public RelativeLayout getHomev3_view_getcoupons_group_1() {
        return homev3_view_getcoupons_group_1;
    }
}
