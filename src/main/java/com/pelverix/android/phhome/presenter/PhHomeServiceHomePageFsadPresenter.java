/*
 * Passes a list of ads straight to its feed view. It keeps no copy of the data, and its lifecycle
 * callbacks and init do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.view.feeds.PhHomeServiceHomePageFsadView;

import java.util.List;

/**
 * PhHomeServiceHomePageFsadView
 * 插广告
 *
 */
public class PhHomeServiceHomePageFsadPresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeServiceHomePageFsadView mPhHomeServiceHomePageFsadView;

    public PhHomeServiceHomePageFsadPresenter(Activity activity, PhHomeServiceHomePageFsadView phHomeServiceHomePageFsadView) {
        mActivity = activity;
        mPhHomeServiceHomePageFsadView = phHomeServiceHomePageFsadView;
        init();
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

    private void init(){

    }

    /**
     * There is no null check or try here, so whatever the view does with a null or empty list,
     * including any exception, reaches the caller.
     */
    public void setData(List<AdNewLaunch> adNewLaunchs){
        mPhHomeServiceHomePageFsadView.setData(adNewLaunchs);
    }
}
