/*
 * Binds one feed ad to its view and opens that ad through PhHome when the item is clicked. It also
 * stores an exposure JSON string for the ad on the view under R.id.tag_exposure_native. The click
 * listener is registered once in init, and setData only swaps the stored ad.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceHomePageFsadOneView;

import org.json.JSONObject;

/**
 * PhHomeServiceHomePageFsadOneView
 * 信息流广告1
 *
 */
public class PhHomeServiceHomePageFsadOnePresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeServiceHomePageFsadOneView mPhHomeServiceHomePageFsadOneView;
    private AdNewLaunch mAdNewLaunch;
    public PhHomeServiceHomePageFsadOnePresenter(Activity activity, PhHomeServiceHomePageFsadOneView phHomeServiceHomePageFsadOneView) {
        mActivity = activity;
        mPhHomeServiceHomePageFsadOneView = phHomeServiceHomePageFsadOneView;
        init();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    /**
     * Passes the ad stored by the latest setData, which is null if setData has not yet been
     * called.
     */
    @Override
    public void onViewAttachedToWindow() {
       try {
           mPhHomeServiceHomePageFsadOneView.setViewAttached(mAdNewLaunch);
       }catch (Throwable e){
           e.printStackTrace();
       }

    }

    @Override
    public void onViewDetachedFromWindow() {

    }
    private void init(){
        try {
            // The listener reads mAdNewLaunch at click time, so it opens whichever ad the latest
            // setData stored without being registered again.
            mPhHomeServiceHomePageFsadOneView.setFeedsItemOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.gotoAdNewLaunch(mActivity,mAdNewLaunch);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Storing and binding sit outside the try, so an exception from the view reaches the caller.
     * If formatExposureObj returns null, the tag is left unchanged, so a tag from an earlier ad
     * can remain.
     */
    public void setData(AdNewLaunch adNewLaunch){
        mAdNewLaunch = adNewLaunch;
        mPhHomeServiceHomePageFsadOneView.setData(adNewLaunch);

        try {
            JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getPositionId());
            if(jsonObject != null){
                mPhHomeServiceHomePageFsadOneView.setTag(R.id.tag_exposure_native,jsonObject.toString());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
