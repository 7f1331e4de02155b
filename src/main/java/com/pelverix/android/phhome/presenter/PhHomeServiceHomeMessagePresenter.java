/*
 * Shows the home message list. The view starts hidden and becomes visible only once setData
 * receives a non-null list, after which each item's id and position id are logged as shown. Clicks
 * come back through OnHomeMessageClickListener with a position, which indexes the stored list to
 * choose the ad to open.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.PhHomeServiceHomeMessageView;

import java.util.List;

/**
 * PhHomeServiceHomeMessageView
 * 首页消息
 *
 */
public class PhHomeServiceHomeMessagePresenter implements IAdaptorPresenter, PhHomeServiceHomeMessageView.OnHomeMessageClickListener {
    Activity mActivity;
    PhHomeServiceHomeMessageView mPhHomeServiceHomeMessageView;
    private List<AdNewLaunch> mAdNewLaunchs;
    public  PhHomeServiceHomeMessagePresenter(Activity activity, PhHomeServiceHomeMessageView phHomeServiceHomeMessageView) {
        mActivity = activity;
        mPhHomeServiceHomeMessageView = phHomeServiceHomeMessageView;
        init();
    }
    private void init(){
        try {
            mPhHomeServiceHomeMessageView.setVisibility(View.GONE);
        }catch (Throwable e){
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
    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    /**
     * A null list changes nothing, so the view keeps its current visibility. An empty list still
     * makes the view visible and logs nothing. Logging has its own try, so a logging failure does
     * not undo the display.
     */
    public void setData(List<AdNewLaunch> adNewLaunchs){
        try {
            if(adNewLaunchs != null){
                mAdNewLaunchs = adNewLaunchs;
                mPhHomeServiceHomeMessageView.setData(adNewLaunchs,this);
                mPhHomeServiceHomeMessageView.setVisibility(View.VISIBLE);

                try {
                    for(int i = 0; i < adNewLaunchs.size(); i ++){
                        HomeLoganManager.getInstance().LoganTypeAdShowing(
                                adNewLaunchs.get(i).getId(),
                                adNewLaunchs.get(i).getPositionId());
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // The position is used directly as a list index. If no list has been stored, or the index
        // is out of range, the exception is caught and nothing opens.
        try {
            PhHome.gotoAdNewLaunch(mActivity, mAdNewLaunchs.get(position));

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
