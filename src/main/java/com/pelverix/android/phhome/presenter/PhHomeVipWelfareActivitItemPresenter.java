/*
 * Binds one FallsProduct to a welfare item view and handles its clicks. Tapping runs the product's
 * tpaction through PhHome.sysSchemeAction, then logs a child click tagged with the parent ad id,
 * the product id and the position id. setData also stores an exposure JSON string on the view, and
 * attaching to the window passes the product's media path and type to the view. Clicks and
 * attachment both read fields set by setData, so setData must run first.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.view.PhHomeVipWelfareActivitItemView;

import org.json.JSONObject;

public class PhHomeVipWelfareActivitItemPresenter implements IAdaptorPresenter {

    Context mContext;
    PhHomeVipWelfareActivitItemView mPhHomeVipWelfareActivitItemView;
    private FallsProduct mFallsProduct;
    private String mId;

    public PhHomeVipWelfareActivitItemPresenter(Context context, PhHomeVipWelfareActivitItemView phHomeVipWelfareActivitItemView) {
        mContext = context;
        mPhHomeVipWelfareActivitItemView = phHomeVipWelfareActivitItemView;
        init();
    }

    private void init() {
        try {
            mPhHomeVipWelfareActivitItemView.onItemProductClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity here, so this presenter needs an Activity,
                    // which the welfare list presenter supplies.
                    PhHome.sysSchemeAction((Activity) mContext, mFallsProduct.getTpaction());
                    // Click logging runs after the scheme action in its own try, so a logging
                    // failure cannot stop the navigation.
                    try {
                        HomeLoganManager.getInstance().loganTypeAdChildClick(mId, mFallsProduct.getId(), mFallsProduct.getPositionId());

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(String id, FallsProduct FallsProduct) {
        mFallsProduct = FallsProduct;
        mId = id;
        mPhHomeVipWelfareActivitItemView.setData(FallsProduct);

        try {
            JSONObject exposureObj = HomeLoganManager.getInstance().formatExposureObj(id, FallsProduct.getId(), FallsProduct.getPositionId());
            if (exposureObj != null) {
                mPhHomeVipWelfareActivitItemView.setTag(R.id.tag_exposure_native, exposureObj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        try {
            LogUtils.i("applog","onViewAttachedToWindow------PhHomeVipWelfareActivitItemPresenter");
            // Any failure here, including a missing product before setData, is printed rather than
            // thrown.
            mPhHomeVipWelfareActivitItemView.setViewAttached(mFallsProduct.getMediaPath(),mFallsProduct.getMediaType());
        }catch (Throwable e){
            e.printStackTrace();
        }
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
