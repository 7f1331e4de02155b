/*
 * Binds an AdNewLaunch entry to the flash-sale feed view. A click on the view opens that entry.
 * setData fills the header and rebuilds one child item view per product. Attaching the view to the
 * window hands it the entry's market start and end times. setData must run before the view is
 * attached or clicked, because both read the stored entry.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.PhHomeVipFlashSaleProductsItemView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipFlashSaleProductsView;

import org.json.JSONObject;

public class PhHomeVipFlashSaleProductsPresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeVipFlashSaleProductsView mPhHomeVipFlashSaleProductsView;
    PhHomeVipFlashSaleProductsItemPresenter phHomeVipFlashSaleProductsItemPresenter;
    private AdNewLaunch mAdNewLaunch;

    public PhHomeVipFlashSaleProductsPresenter(Activity activity, PhHomeVipFlashSaleProductsView phHomeVipFlashSaleProductsItemView) {
        this.mActivity = activity;
        this.mPhHomeVipFlashSaleProductsView = phHomeVipFlashSaleProductsItemView;
        init();
    }

    private void init() {
        try {
            // The listener reads mAdNewLaunch when the view is clicked, not when the listener is
            // registered, so it always follows the entry from the latest setData call.
            mPhHomeVipFlashSaleProductsView.onItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunch);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch mAdNewLaunch) {
        this.mAdNewLaunch = mAdNewLaunch;
        mPhHomeVipFlashSaleProductsView.setData(mAdNewLaunch);
        // Children are rebuilt only for a non-empty product list; with a null or empty list the
        // old item views stay in place. For three products, three item views are created, and each
        // gets its own item presenter with the entry id and one product.
        if (mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 0) {
            mPhHomeVipFlashSaleProductsView.getParentsView().removeAllViews();
            for (int i = 0; i < mAdNewLaunch.getFallsProductList().size(); i++) {
                PhHomeVipFlashSaleProductsItemView phHomeVipFlashSaleProductsItemView = new PhHomeVipFlashSaleProductsItemView(mActivity);
                // The field is overwritten on each pass, so after the loop it holds only the
                // presenter of the last product.
                phHomeVipFlashSaleProductsItemPresenter = new PhHomeVipFlashSaleProductsItemPresenter(mActivity, phHomeVipFlashSaleProductsItemView);
                phHomeVipFlashSaleProductsItemPresenter.setData(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(i));
                mPhHomeVipFlashSaleProductsView.getParentsView().addView(phHomeVipFlashSaleProductsItemView);
            }
        }

        try {
            // The exposure record is stored as a JSON string under the tag_exposure_native key; a
            // null record leaves any earlier tag unchanged.
            JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(mAdNewLaunch.getId(),mAdNewLaunch.getPositionId());
            if (jsonObject != null){
                mPhHomeVipFlashSaleProductsView.setTag(R.id.tag_exposure_native,jsonObject.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onViewAttachedToWindow() {
        try {
            // Throws into the catch if setData has not run yet, because mAdNewLaunch is then null.
            mPhHomeVipFlashSaleProductsView.setViewAttached(mAdNewLaunch.getTimeToMarket(),mAdNewLaunch.getEndTimeToMarket());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }
}
