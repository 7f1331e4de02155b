/*
 * Wires the member header's two child presenters to their views at construction, keeping a
 * reference only to the coupons presenter, and later passes each MemberAppModel's logged-in and
 * not-logged-in welfare data to it. The adaptor lifecycle callbacks do nothing.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;

import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.view.PhHomeVipHeaderAllView;

public class PhHomeVipHeaderAllViewPresenter implements IAdaptorPresenter {

  Activity mActivity;
  PhHomeVipHeaderAllView mPhHomeVipHeaderAllView;
  PhHomeVipGetCouponsPresenter phHomeVipGetCouponsPresenter;

  public PhHomeVipHeaderAllViewPresenter(Activity mActivity, PhHomeVipHeaderAllView mPhHomeVipHeaderAllView) {
    this.mActivity  = mActivity;
    this.mPhHomeVipHeaderAllView = mPhHomeVipHeaderAllView;
    init();
  }

  private void init(){
    try {
      // The head presenter is not stored; only the coupons presenter is referenced again after
      // construction.
      new PhHomeVipHeadPresenter(mActivity, mPhHomeVipHeaderAllView.getPhHomeVipHeadView());
      phHomeVipGetCouponsPresenter = new PhHomeVipGetCouponsPresenter(mActivity, mPhHomeVipHeaderAllView.getPhHomeVipGetCouponsView(), true);
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  public void setData(MemberAppModel mMemberAppModel){
    try {
      // If init failed or the model is null, the resulting exception is caught and printed, so
      // setData just returns.
      phHomeVipGetCouponsPresenter.setData(mMemberAppModel.getLoginPersonalWelfare(), mMemberAppModel.getNoLoginPersonalWelfare());
    }catch (Throwable e){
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
  public void onActivityPause() {

  }

  @Override
  public void onActivityResume() {

  }
}
