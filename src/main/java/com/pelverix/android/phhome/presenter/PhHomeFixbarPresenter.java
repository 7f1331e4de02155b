/*
 * Fills the bottom fix bar from the service app model's fix bar entry and logs its showing, then
 * wires its click. The click logs the ad click and navigates: a tpaction whose text contains
 * "secondfloor", or no tpaction at all, opens the second floor, and any other tpaction goes to
 * gotoAdNewLaunch with the fix bar entry. The listener reads PhHome.getServiceAppModel() again at
 * click time rather than keeping the entry.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.view.PhHomeFixbarView;

public class PhHomeFixbarPresenter {
    Activity mActivity;
    PhHomeFixbarView mPhHomeFixbarView;

    public PhHomeFixbarPresenter(Activity context, PhHomeFixbarView phHomeFixbarView) {
        mActivity = context;
        mPhHomeFixbarView = phHomeFixbarView;
        init();
    }

    private void init() {
        try{
            // Without a fix bar entry the view is not filled and no showing is logged, but the
            // click listener below is still set.
            if (PhHome.getServiceAppModel() != null && PhHome.getServiceAppModel().getFixBar() != null) {
                mPhHomeFixbarView.setData(PhHome.getServiceAppModel().getFixBar());
                try{
                    HomeLoganManager.getInstance().LoganTypeAdShowing(PhHome.getServiceAppModel().getFixBar().getId(),PhHome.getServiceAppModel().getFixBar()
                            .getPositionId());
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            mPhHomeFixbarView.setFixbarOnClickLintener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 底部Fixbar点击跳转发生在PhHome组件内
                    try{
                        // Logged before navigating, in its own try so a logging failure cannot
                        // block the navigation.
                        HomeLoganManager.getInstance().loganTypeAdClick(PhHome.getServiceAppModel().getFixBar().getId(),PhHome.getServiceAppModel().getFixBar()
                                .getPositionId());
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        if (PhHome.getServiceAppModel().getFixBar().getTpaction() != null) {
                            // Matches the substring in the tpaction's string form, so any tpaction
                            // whose text mentions "secondfloor" goes to the second floor.
                            if (PhHome.getServiceAppModel().getFixBar().getTpaction().toString().contains("secondfloor")) {
                                PhHome.gotoSecondFloor(mActivity);
                            } else {
                                PhHome.gotoAdNewLaunch(mActivity, PhHome.getServiceAppModel().getFixBar());
                            }
                        } else {
                            PhHome.gotoSecondFloor(mActivity);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
