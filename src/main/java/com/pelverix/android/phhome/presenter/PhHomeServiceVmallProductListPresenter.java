/*
 * Binds an AdNewLaunch record to a feed card with two product slots, following the same pattern as
 * the three-product card. The constructor registers a card listener and two product listeners.
 * Each listener reads mAdNewLaunch at tap time. setData stores the record, passes it to the view,
 * and tags the card and up to two product views with exposure JSON strings. onViewAttachedToWindow
 * hands the stored record back to the view, and the other lifecycle hooks are empty.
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
import com.pelverix.android.phhome.view.feeds.PhHomeServiceVmallProductListView;

import org.json.JSONObject;

public class PhHomeServiceVmallProductListPresenter implements IAdaptorPresenter{

    Activity mActivity;
    PhHomeServiceVmallProductListView mPhHomeServiceVmallProductListView;
    /**
     * Record set by setData and shared by the listeners and the attach hook. A tap before setData
     * reaches it while it is still null.
     */
    private AdNewLaunch mAdNewLaunch;

    public PhHomeServiceVmallProductListPresenter(Activity activity, PhHomeServiceVmallProductListView phHomeServiceVmallProductListView) {
        this.mActivity = activity;
        this.mPhHomeServiceVmallProductListView = phHomeServiceVmallProductListView;
        init();
    }

    private void init() {
        try {
            // A body tap opens the whole record through PhHome.gotoAdNewLaunch.
            mPhHomeServiceVmallProductListView.onItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //是活动页，则跳到指定的活动页面
                    PhHome.gotoAdNewLaunch(mActivity,mAdNewLaunch);
                }
            });
            mPhHomeServiceVmallProductListView.onItemProduct_1_ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Product 1 acts only when the list has at least one item: it runs item 0's
                    // tpaction, then logs the ad, product and position ids.
                    if(mAdNewLaunch.getFallsProductList()!=null&&mAdNewLaunch.getFallsProductList().size()>0){
                        PhHome.sysSchemeAction(mActivity,mAdNewLaunch.getFallsProductList().get(0).getTpaction());
                        try {
                            // A logging failure is caught separately and printed, and the
                            // navigation above has already run.
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(),mAdNewLaunch.getFallsProductList().get(0).getId(),mAdNewLaunch.getFallsProductList().get(0).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            mPhHomeServiceVmallProductListView.onItemProduct_2_ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Product 2 needs a size above 1. With a three-item list, the third item is
                    // never reachable from this card.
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
        } catch (Throwable throwable) {
            // Catches errors only while registering the listeners, not during later clicks.
            throwable.printStackTrace();
        }
    }
    /**
     * Must run before taps and attach, since the listeners and setViewAttached use the record
     * stored here.
     */
    public void setData(AdNewLaunch adNewLaunch){
        mAdNewLaunch = adNewLaunch;
        mPhHomeServiceVmallProductListView.setData(adNewLaunch);
        //FIXME 设置曝光打点
        try {
            // The card tag is built from the ad id and position id, and is set only when
            // formatExposureObj returns non-null.
            JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getPositionId());
            if(object!=null){
                mPhHomeServiceVmallProductListView.setTag(R.id.tag_exposure_native,object.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Both product tags sit in one try, so an error on product 1 also skips product 2. The
        // card tag above is unaffected.
        try {
            if(adNewLaunch.getFallsProductList()!=null&&adNewLaunch.getFallsProductList().size()>0){
                // Each product's exposure object combines the ad id with that product's id and
                // position id. For example, one item tags only the product 1 view.
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getFallsProductList().get(0).getId(),adNewLaunch.getFallsProductList().get(0).getPositionId());
                if(object!=null){
                    mPhHomeServiceVmallProductListView.getProduct_1_view().setTag(R.id.tag_exposure_native,object.toString());
                }
            }
            if(adNewLaunch.getFallsProductList()!=null&&adNewLaunch.getFallsProductList().size()>1){
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(),adNewLaunch.getFallsProductList().get(1).getId(),adNewLaunch.getFallsProductList().get(1).getPositionId());
                if(object!=null){
                    mPhHomeServiceVmallProductListView.getProduct_2_view().setTag(R.id.tag_exposure_native,object.toString());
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
            // Hands the current record to the view on attach. Exceptions are printed, not
            // rethrown.
            mPhHomeServiceVmallProductListView.setViewAttached(mAdNewLaunch);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }
}
