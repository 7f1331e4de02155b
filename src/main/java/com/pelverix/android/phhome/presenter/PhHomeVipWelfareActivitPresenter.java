/*
 * Fills a welfare-activity view from one AdNewLaunch. setData stores the ad, binds it to the view,
 * clears the view's parent container and adds up to three product item views, each driven by its
 * own PhHomeVipWelfareActivitItemPresenter that carries the parent ad id. A click listener set at
 * construction opens whatever ad the latest setData stored, and setData ends by tagging the view
 * with an exposure JSON string. On attach, only the container view is told it is attached.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.PhHomeVipWelfareActivitItemView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipWelfareActivitView;

import org.json.JSONObject;

public class PhHomeVipWelfareActivitPresenter implements IAdaptorPresenter {

    Activity mActivity;
    PhHomeVipWelfareActivitView mPhHomeVipWelfareActivitView;
    /**
     * Reassigned for each item, so it ends up holding the presenter of the last item added.
     */
    PhHomeVipWelfareActivitItemPresenter phHomeVipWelfareActivitItemPresenter;
    private AdNewLaunch mAdNewLaunch;

    public PhHomeVipWelfareActivitPresenter(Activity activity, PhHomeVipWelfareActivitView phHomeVipWelfareActivitView) {
        mActivity = activity;
        mPhHomeVipWelfareActivitView = phHomeVipWelfareActivitView;
        init();
    }

    private void init() {
        try {
            mPhHomeVipWelfareActivitView.onItemClickListener(new View.OnClickListener() {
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
        // Everything sits inside one try, so an exception while adding items stops the loop with
        // only the earlier items in place, and it is printed rather than thrown.
        try {
            mPhHomeVipWelfareActivitView.setData(adNewLaunch);

            // Unlike the shelf presenter, this clears children before the product check, so a null
            // or empty list leaves the container empty.
            mPhHomeVipWelfareActivitView.getParentsView().removeAllViews();
            if (adNewLaunch.getFallsProductList() != null && adNewLaunch.getFallsProductList().size() > 0) {
                int size = adNewLaunch.getFallsProductList().size();
                // Caps the items at three: five products show the first three, and two products
                // show both.
                size = size > 3 ? 3 : size;
                for (int i = 0; i < size; i++) {
                    PhHomeVipWelfareActivitItemView PhHomeVipWelfareActivitItemView = new PhHomeVipWelfareActivitItemView(mActivity);
                    phHomeVipWelfareActivitItemPresenter = new PhHomeVipWelfareActivitItemPresenter(mActivity, PhHomeVipWelfareActivitItemView);
                    phHomeVipWelfareActivitItemPresenter.setData(adNewLaunch.getId(), adNewLaunch.getFallsProductList().get(i));
                    mPhHomeVipWelfareActivitView.getParentsView().addView(PhHomeVipWelfareActivitItemView);
                }
            }

            try {
                JSONObject exposureObj = HomeLoganManager.getInstance().formatExposureObj(adNewLaunch.getId(), adNewLaunch.getPositionId());
                if (exposureObj != null) {
                    mPhHomeVipWelfareActivitView.setTag(R.id.tag_exposure_native, exposureObj.toString());
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        LogUtils.i("applog","onViewAttachedToWindow------PhHomeVipWelfareActivitPresenter");
        mPhHomeVipWelfareActivitView.setViewAttached();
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
