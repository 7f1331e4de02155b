/*
 * Drives one banner view for an ad. setData stores the AdNewLaunch, shows its image path and tags
 * the view with an exposure JSON string built by HomeLoganManager. The click listener set up in
 * the constructor sends the user to whatever the stored ad points to. When the view is attached,
 * the ad's media path and type are passed to the view; the other lifecycle hooks do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeVipTlBannerView;

import org.json.JSONObject;

/***
 * 横幅 PhHomeVipTlBannerView 公共页面部分模块 业务处理
 * @Note 加载数据，点击事件处理，跳转，设置数据、埋点...
 *
 */
public class PhHomeVipBannerPresenter implements IAdaptorPresenter {
    
    Activity mActivity;
    PhHomeVipTlBannerView mPhHomeVipTlBannerView;
    /**
     * Set by setData and read both on click and on attach, so setData must run before either of
     * them.
     */
    private AdNewLaunch mAdNewLaunch;
    
    public PhHomeVipBannerPresenter(Activity activity,PhHomeVipTlBannerView phHomeVipTlBannerView){
        mActivity = activity;
        mPhHomeVipTlBannerView = phHomeVipTlBannerView;
        init();
    }
    
    private void init() {
        
        /** 点击事件监听 */
        try {
            mPhHomeVipTlBannerView.onItemClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    
                    /** 按广告配置统一跳转 */
                    PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunch);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public void setData(AdNewLaunch adNewLaunch) {
        mAdNewLaunch = adNewLaunch;
        // adNewLaunch must be non-null, because it is read here outside the try.
        mPhHomeVipTlBannerView.setData(adNewLaunch.getPath());
        /** 埋点上报 */
        try {
           JSONObject object =  HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());
           if(object!=null){
               // Stored as a string under tag_exposure_native; a null exposure object leaves any
               // earlier tag in place.
               mPhHomeVipTlBannerView.setTag(R.id.tag_exposure_native,object.toString());
           }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onViewAttachedToWindow() {
        mPhHomeVipTlBannerView.setViewAttached(mAdNewLaunch.getMediaPath(),mAdNewLaunch.getMediaType());
    }

    @Override
    public void onViewDetachedFromWindow() {

    }
    
    @Override
    public void onActivityResume() {

    }
    
    @Override
    public void onActivityPause() {
    
    }

}
