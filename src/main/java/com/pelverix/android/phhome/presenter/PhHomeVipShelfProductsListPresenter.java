/*
 * Fills a shelf view from one AdNewLaunch. setData stores the ad and hands it to the shelf view.
 * It then rebuilds the view's parent container with one item view and one item presenter per
 * product, using 16:9 or 4:3 item views depending on the ad's picture scale. The click listener
 * registered at construction reads mAdNewLaunch only when clicked, so it opens whatever ad the
 * latest setData stored. After building the items, setData tags the shelf view with an exposure
 * JSON string, and the four lifecycle hooks do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.PhHomeVipShelfProductsList169ItemView;
import com.pelverix.android.phhome.view.PhHomeVipShelfProductsList43ItemView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipShelfProductsListView;

import org.json.JSONObject;

public class PhHomeVipShelfProductsListPresenter implements IAdaptorPresenter {

    Activity mActivity;
    PhHomeVipShelfProductsListView mPhHomeVipShelfProductsListView;
    /**
     * Reassigned on every loop pass, so after setData it refers only to the presenter of the last
     * 16:9 item; this class does not keep the earlier item presenters.
     */
    PhHomeVipShelfProductsList169ItemPresenter phHomeVipShelfProductsList169ItemPresenter;
    PhHomeVipShelfProductsList43ItemPresenter phHomeVipShelfProductsList43ItemPresenter;
    private AdNewLaunch mAdNewLaunch;

    public PhHomeVipShelfProductsListPresenter(Activity activity, PhHomeVipShelfProductsListView phHomeVipShelfProductsListView) {
        mActivity = activity;
        mPhHomeVipShelfProductsListView = phHomeVipShelfProductsListView;
        init();
    }

    private void init() {
        // A failure while registering the listener is printed and swallowed, so construction still
        // succeeds, just without a working shelf click.
        try {
            mPhHomeVipShelfProductsListView.onItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunch);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(AdNewLaunch adNewLaunch) {
        mAdNewLaunch = adNewLaunch;
        mPhHomeVipShelfProductsListView.setData(adNewLaunch);
        if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
            // Old items are cleared only when there are new products; a null or empty list leaves
            // the previous children in place.
            mPhHomeVipShelfProductsListView.getParentsView().removeAllViews();
            // Any scale other than exactly "16:9" falls to the 4:3 item layout; a null scale
            // does too.
            if ("16:9".equals(adNewLaunch.getPicScale())) {
                for (int i = 0; i < adNewLaunch.getFallsProductList().size(); i++) {
                    PhHomeVipShelfProductsList169ItemView phHomeVipShelfProductsList169ItemView = new PhHomeVipShelfProductsList169ItemView(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every item gets 10dp on its right and only the first also gets 16dp on its
                    // left, so three items sit 16dp from the start, 10dp apart, with 10dp after
                    // the last one.
                    layoutParams.rightMargin = DeviceUtils.dip2px(mActivity, 10);
                    if (i == 0) {
                        layoutParams.leftMargin = DeviceUtils.dip2px(mActivity, 16);
                    }
                    phHomeVipShelfProductsList169ItemView.setLayoutParams(layoutParams);
                    phHomeVipShelfProductsList169ItemPresenter = new PhHomeVipShelfProductsList169ItemPresenter(mActivity, phHomeVipShelfProductsList169ItemView);
                    // Each item receives the parent ad's id along with its own product, and it is
                    // bound before it is added to the container.
                    phHomeVipShelfProductsList169ItemPresenter.setData(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(i));
                    mPhHomeVipShelfProductsListView.getParentsView().addView(phHomeVipShelfProductsList169ItemView);
                }
            } else {
                for (int i = 0; i < adNewLaunch.getFallsProductList().size(); i++) {
                    PhHomeVipShelfProductsList43ItemView PhHomeVipShelfProductsList43ItemView = new PhHomeVipShelfProductsList43ItemView(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Same margins as the 16:9 branch: 10dp after each item, and 16dp before the
                    // first item only.
                    layoutParams.rightMargin = DeviceUtils.dip2px(mActivity, 10);
                    if (i == 0) {
                        layoutParams.leftMargin = DeviceUtils.dip2px(mActivity, 16);
                    }
                    PhHomeVipShelfProductsList43ItemView.setLayoutParams(layoutParams);
                    phHomeVipShelfProductsList43ItemPresenter = new PhHomeVipShelfProductsList43ItemPresenter(mActivity, PhHomeVipShelfProductsList43ItemView);
                    phHomeVipShelfProductsList43ItemPresenter.setData(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(i));
                    mPhHomeVipShelfProductsListView.getParentsView().addView(PhHomeVipShelfProductsList43ItemView);
                }
            }
        }

        try {
            // The exposure tag is written even when no products were shown. If formatExposureObj
            // returns null, any tag already on the view stays, and any Throwable here is printed
            // so binding still completes.
            JSONObject exposureObj = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());
            if (exposureObj != null) {
                mPhHomeVipShelfProductsListView.setTag(R.id.tag_exposure_native, exposureObj.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewAttachedToWindow() {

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
