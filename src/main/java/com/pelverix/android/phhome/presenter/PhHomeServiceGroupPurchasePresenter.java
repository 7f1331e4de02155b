/*
 * Binds a group-purchase ad and up to two of its products to PhHomeServiceGroupPurchaseView,
 * wiring click navigation and exposure tags. The click listeners are set once in the constructor
 * and read mAdNewLaunch at click time, so they follow whatever setData stored last. A click on the
 * whole component opens the ad, and a click on a product slot runs that product's tpaction scheme
 * and logs a child click. setData also tags the main view and each present product view with an
 * exposure JSON string under R.id.tag_exposure_native, and attaching to the window passes the
 * current ad to the view.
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
import com.pelverix.android.phhome.view.feeds.PhHomeServiceGroupPurchaseView;

import org.json.JSONObject;

public class PhHomeServiceGroupPurchasePresenter implements IAdaptorPresenter {
    PhHomeServiceGroupPurchaseView mPhHomeServiceGroupPurchaseView;
    /**
     * Null until setData runs. It is read by all three click listeners and by
     * onViewAttachedToWindow.
     */
    private AdNewLaunch mAdNewLaunch;
    Activity mActivity;

    public PhHomeServiceGroupPurchasePresenter(Activity activity, PhHomeServiceGroupPurchaseView groupView) {
        this.mPhHomeServiceGroupPurchaseView = groupView;
        this.mActivity = activity;
        init();
    }

    private void init() {
        try {
            mPhHomeServiceGroupPurchaseView.setGroupComponentOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before setData this passes a null ad to gotoAdNewLaunch.
                    PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunch);
                }
            });
            mPhHomeServiceGroupPurchaseView.setGroupComponentProduct_1_OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A size check guards each slot, so clicking product 1 with an empty list, or
                    // product 2 with fewer than two items, does nothing; so does a click before
                    // setData.
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 0) {
                        //添加跳转
                        PhHome.sysSchemeAction(mActivity, mAdNewLaunch.getFallsProductList().get(0).getTpaction());
                        try {
                            // Logging has its own try, so a logging failure cannot undo the
                            // navigation that has already run above.
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(0).getId(), mAdNewLaunch.getFallsProductList().get(0).getPositionId());
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            mPhHomeServiceGroupPurchaseView.setGroupComponentProduct_2_OnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product slot 2 maps to index 1 and needs at least two products, for example
                    // a list of three uses its second item.
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 1) {
                        //添加跳转
                        PhHome.sysSchemeAction(mActivity, mAdNewLaunch.getFallsProductList().get(1).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(1).getId(), mAdNewLaunch.getFallsProductList().get(1).getPositionId());
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The view gets the ad before any tagging happens. If adNewLaunch is null, each tagging step
     * throws and is caught, so the view is still updated but no exposure tags are set.
     */
    public void setData(AdNewLaunch adNewLaunch) {
        mAdNewLaunch = adNewLaunch;
        mPhHomeServiceGroupPurchaseView.setData(mAdNewLaunch);
        try {
            JSONObject js_ex = null;
            // The two-argument form tags the main view with the ad id and position; the product
            // tags below add the product's id and position.
            js_ex = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());//主view
            if (js_ex != null) {
                mPhHomeServiceGroupPurchaseView.setTag(R.id.tag_exposure_native, js_ex.toString());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        //商品view曝光数据
        try {
            // Tags are only written for products that exist; a slot with no product keeps any tag
            // set by an earlier setData call.
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
                JSONObject js_ex1 = null;
                js_ex1 = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(0).getId(), adNewLaunch.getFallsProductList().get(0).getPositionId());
                if (js_ex1 != null) {
                    mPhHomeServiceGroupPurchaseView.getProduct_1_view().setTag(R.id.tag_exposure_native, js_ex1.toString());
                }
            }
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 1) {
                JSONObject js_ex2 = null;
                js_ex2 = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(1).getId(), adNewLaunch.getFallsProductList().get(1).getPositionId());
                if (js_ex2 != null) {
                    mPhHomeServiceGroupPurchaseView.getProduct_2_view().setTag(R.id.tag_exposure_native, js_ex2.toString());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        try {
            // Forwards the current ad, which may be null before setData, so the view can react to
            // being attached.
            mPhHomeServiceGroupPurchaseView.setViewAttached(mAdNewLaunch);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        mPhHomeServiceGroupPurchaseView.setViewDetached();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }
}
