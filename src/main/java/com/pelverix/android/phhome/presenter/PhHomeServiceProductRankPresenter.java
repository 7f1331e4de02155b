/*
 * Binds a product-rank ad card to its view, handling clicks and exposure tags. The constructor
 * installs one listener for the whole card and four for product slots. All of them read
 * mAdNewLaunch at click time, so they act on whatever setData stored last. setData stores the ad,
 * hands it to the view and attaches JSON exposure strings under R.id.tag_exposure_native to the
 * card and to up to four product views. Product slot n maps to list index n-1 and is skipped when
 * the list is shorter. Attaching to the window passes the current ad back to the view.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceProductRankView;

import org.json.JSONObject;

public class PhHomeServiceProductRankPresenter implements IAdaptorPresenter {
    /**
     * Shared between setData and the click listeners; it is null until setData first runs.
     */
    private AdNewLaunch mAdNewLaunch;
    Activity mActivity;
    PhHomeServiceProductRankView mPhHomeServiceProductRankView;

    public PhHomeServiceProductRankPresenter(Activity activity, PhHomeServiceProductRankView phHomeServiceProductRankView) {
        this.mActivity = activity;
        this.mPhHomeServiceProductRankView = phHomeServiceProductRankView;
        // Listeners are installed here, before any data exists, so they must fetch the ad when
        // clicked rather than capture it now.
        init();
    }

    private void init() {
        try {
            this.mPhHomeServiceProductRankView.setFeedsItemOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The card click passes mAdNewLaunch as is, which is null if setData has not
                    // run yet.
                    PhHome.gotoAdNewLaunch(PhHomeServiceProductRankPresenter.this.mActivity, mAdNewLaunch);
                }
            });
            this.mPhHomeServiceProductRankView.setProductRank_1_OnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Slot 1 needs at least one product; with a null or empty list, or before
                    // setData, the click does nothing.
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 0) {
                        // Navigation runs first, so a failure in the click logging below cannot
                        // stop it, and the inner catch keeps logging errors from leaving onClick.
                        PhHome.sysSchemeAction(PhHomeServiceProductRankPresenter.this.mActivity, PhHomeServiceProductRankPresenter.this.mAdNewLaunch.getFallsProductList().get(0).getTpaction());
                        try {
                            // The child click is logged with the ad id plus the product's own id
                            // and position id.
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(0).getId(), mAdNewLaunch.getFallsProductList().get(0).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            this.mPhHomeServiceProductRankView.setProductRank_2_OnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Slot 2 reads index 1, so it needs a size above 1; for example, a list of 2
                    // enables slots 1 and 2 only.
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 1) {
                        PhHome.sysSchemeAction(PhHomeServiceProductRankPresenter.this.mActivity, PhHomeServiceProductRankPresenter.this.mAdNewLaunch.getFallsProductList().get(1).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(1).getId(), mAdNewLaunch.getFallsProductList().get(1).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            this.mPhHomeServiceProductRankView.setProductRank_3_OnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 2) {
                        PhHome.sysSchemeAction(PhHomeServiceProductRankPresenter.this.mActivity, PhHomeServiceProductRankPresenter.this.mAdNewLaunch.getFallsProductList().get(2).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(2).getId(), mAdNewLaunch.getFallsProductList().get(2).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            this.mPhHomeServiceProductRankView.setProductRank_4_OnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Slot 4 reads index 3, so with three products this click does nothing.
                    if (mAdNewLaunch != null && mAdNewLaunch.getFallsProductList() != null && mAdNewLaunch.getFallsProductList().size() > 3) {
                        PhHome.sysSchemeAction(PhHomeServiceProductRankPresenter.this.mActivity, PhHomeServiceProductRankPresenter.this.mAdNewLaunch.getFallsProductList().get(3).getTpaction());
                        try {
                            HomeLoganManager.getInstance().loganTypeAdChildClick(mAdNewLaunch.getId(), mAdNewLaunch.getFallsProductList().get(3).getId(), mAdNewLaunch.getFallsProductList().get(3).getPositionId());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch adNewLaunch) {
        // The ad is stored before anything below can throw, so the clicks use the new ad even if
        // tagging fails.
        mAdNewLaunch = adNewLaunch;
        mPhHomeServiceProductRankView.setData(adNewLaunch);
        try {
            // The card-level exposure uses the ad id and position id; a null result leaves the
            // card's tag unchanged.
            JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());
            if (object != null) {
                // The tag holds the JSON's string form, not the JSONObject itself.
                this.mPhHomeServiceProductRankView.setTag(R.id.tag_exposure_native, object.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Product tags are in their own try, so a failure here does not undo the card tag; an
        // exception on one product skips the products after it.
        try {
            // Each slot is tagged only if its index exists; for example, with 2 products only
            // slots 1 and 2 get a tag in this call.
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
                // Product exposure uses the three-argument form: ad id, product id and the
                // product's position id.
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(0).getId(), adNewLaunch.getFallsProductList().get(0).getPositionId());
                if (object != null) {
                    this.mPhHomeServiceProductRankView.getProduct_1_view().setTag(R.id.tag_exposure_native, object.toString());
                }
            }
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 1) {
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(1).getId(), adNewLaunch.getFallsProductList().get(1).getPositionId());
                if (object != null) {
                    this.mPhHomeServiceProductRankView.getProduct_2_view().setTag(R.id.tag_exposure_native, object.toString());
                }
            }
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 2) {
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(2).getId(), adNewLaunch.getFallsProductList().get(2).getPositionId());
                if (object != null) {
                    this.mPhHomeServiceProductRankView.getProduct_3_view().setTag(R.id.tag_exposure_native, object.toString());
                }
            }
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 3) {
                JSONObject object = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(3).getId(), adNewLaunch.getFallsProductList().get(3).getPositionId());
                if (object != null) {
                    this.mPhHomeServiceProductRankView.getProduct_4_view().setTag(R.id.tag_exposure_native, object.toString());
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    public void onViewAttachedToWindow() {
        try{
            // Passes the current ad to the view, which is null if setData has not run yet.
            mPhHomeServiceProductRankView.setViewAttached(this.mAdNewLaunch);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Detach, pause and resume need no work from this presenter and are left empty.
     */
    public void onViewDetachedFromWindow() {}

    public void onActivityPause() {}

    public void onActivityResume() {}
}
