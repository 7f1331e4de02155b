/*
 * Binds an AdNewLaunch record to a three-product feed card, and turns taps into navigation plus
 * click logging. The constructor registers four click listeners up front. Each listener reads
 * mAdNewLaunch when it is tapped, so it acts on whatever record setData stored last. setData
 * stores the record, passes it to the view, and then tags the card and each product view that has
 * data with an exposure JSON string. onViewAttachedToWindow hands the current record back to the
 * view, and the pause, resume and detach hooks do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceThreeProductListView;

import org.json.JSONObject;

public class PhHomeServiceThreeProductListViewPresenter implements IAdaptorPresenter{

    Activity mActivity;
    PhHomeServiceThreeProductListView mPhHomeServiceThreeProductListView;
    /**
     * Last record given to setData. All four listeners and onViewAttachedToWindow read it, so
     * setData has to run before any tap or attach.
     */
    private AdNewLaunch mAdNewLaunch;

    public PhHomeServiceThreeProductListViewPresenter(Activity activity, PhHomeServiceThreeProductListView phHomeServiceThreeProductListView) {
        this.mActivity = activity;
        this.mPhHomeServiceThreeProductListView = phHomeServiceThreeProductListView;
        init();
    }

    private void init() {
        try {
            // A tap on the card body opens the whole record through PhHome.gotoAdNewLaunch,
            // without checking the product list.
            mPhHomeServiceThreeProductListView.onItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //是活动页，则跳到指定的活动页面
                    PhHome.gotoAdNewLaunch(mActivity,mAdNewLaunch);
                }
            });
            mPhHomeServiceThreeProductListView.onItemProduct_1_ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Product 1 needs at least one list entry. With a null or empty list the tap
                    // is ignored. Otherwise the tap runs item 0's tpaction, then logs the ad id,
                    // product id and position id.
                    if(mAdNewLaunch.getFallsProductList()!=null&&mAdNewLaunch.getFallsProductList().size()>0){
                        PhHome.sysSchemeAction(mActivity,mAdNewLaunch.getFallsProductList().get(0).getTpaction());
                        try {
                            // Logging has its own try, so a logging failure is only printed and
                            // does not undo the navigation that already ran.
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(),mAdNewLaunch.getFallsProductList().get(0).getId(),mAdNewLaunch.getFallsProductList().get(0).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            mPhHomeServiceThreeProductListView.onItemProduct_2_ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 1 needs a size above 1. For example, a two-item list makes products 1
                    // and 2 respond, while a tap on product 3 does nothing.
                    if(mAdNewLaunch.getFallsProductList()!=null&&mAdNewLaunch.getFallsProductList().size()>1){
                        PhHome.sysSchemeAction(mActivity,mAdNewLaunch.getFallsProductList().get(1).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(),mAdNewLaunch.getFallsProductList().get(1).getId(),mAdNewLaunch.getFallsProductList().get(1).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            mPhHomeServiceThreeProductListView.onItemProduct_3_ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Index 2 needs a size above 2, so product 3 responds only when the list has
                    // three or more items. Any items past the third get no view.
                    if(mAdNewLaunch.getFallsProductList()!=null&&mAdNewLaunch.getFallsProductList().size()>2){
                        PhHome.sysSchemeAction(mActivity,mAdNewLaunch.getFallsProductList().get(2).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(),mAdNewLaunch.getFallsProductList().get(2).getId(),mAdNewLaunch.getFallsProductList().get(2).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // This catch covers only the registration of the listeners, not their later onClick
            // runs.
            throwable.printStackTrace();
        }
    }
    /**
     * Stores the record before the view and tag work, so taps that arrive after this call see the
     * new data.
     */
    public void setData(AdNewLaunch adNewLaunch){
        mAdNewLaunch = adNewLaunch;
        mPhHomeServiceThreeProductListView.setData(adNewLaunch);
        //FIXME 设置曝光打点
        try {
            // The card-level exposure object is built from the ad id and its position id. When
            // formatExposureObj returns null, the card's tag is left unchanged.
            JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getPositionId());
            if(object!=null){
                mPhHomeServiceThreeProductListView.setTag(R.id.tag_exposure_native,object.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // All three product tags share one try. An exception while tagging product 1 therefore
        // skips products 2 and 3, while the card tag set above is kept.
        try {
            if(adNewLaunch.getFallsProductList()!=null&&adNewLaunch.getFallsProductList().size()>0){
                // Product exposure objects add the product's own id and position id to the ad id.
                // A one-item list tags only product view 1.
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getFallsProductList().get(0).getId(),adNewLaunch.getFallsProductList().get(0).getPositionId());
                if(object!=null){
                    mPhHomeServiceThreeProductListView.getProduct_1_view().setTag(R.id.tag_exposure_native,object.toString());
                }
            }
            if(adNewLaunch.getFallsProductList()!=null&&adNewLaunch.getFallsProductList().size()>1){
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getFallsProductList().get(1).getId(),adNewLaunch.getFallsProductList().get(1).getPositionId());
                if(object!=null){
                    mPhHomeServiceThreeProductListView.getProduct_2_view().setTag(R.id.tag_exposure_native,object.toString());
                }
            }
            if(adNewLaunch.getFallsProductList()!=null&&adNewLaunch.getFallsProductList().size()>2){
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getFallsProductList().get(2).getId(),adNewLaunch.getFallsProductList().get(2).getPositionId());
                if(object!=null){
                    mPhHomeServiceThreeProductListView.getProduct_3_view().setTag(R.id.tag_exposure_native,object.toString());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onViewAttachedToWindow() {
        //FIXME 设置曝光打点
        try {
            // Passes the current record to the view each time it is attached. A failure is printed
            // and swallowed.
            mPhHomeServiceThreeProductListView.setViewAttached(mAdNewLaunch);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }
}
