/*
 * Sets up the top area: it creates a PhHomeSuctionPresenter for the embedded suction view at
 * construction, and forwards alpha values to the view.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;

import com.pelverix.android.phhome.view.PhHomeServiceTopView;

public class PhHomeServiceTopPresenter {
    Activity mActivity;
    PhHomeServiceTopView phHomeServiceTopView;
    public PhHomeServiceTopPresenter(Activity activity, PhHomeServiceTopView phHomeServiceTopView) {
        this.mActivity = activity;
        this.phHomeServiceTopView = phHomeServiceTopView;
        init();
    }

    private void init() {
        //初始化吸顶区域的presenter
        new PhHomeSuctionPresenter(mActivity,phHomeServiceTopView.getPhHomeSuctionView());
    }

    public void setSuctionBg(double alpha) {
        // The alpha is passed through unchanged, with no range check here.
        phHomeServiceTopView.setSuctionAlpha(alpha);
    }
}
