/*
 * Plays the same role as the 169 presenter for the 43 tile view: setData stores the shelf id and
 * product, fills the view and tags it with an exposure JSON string, while the click listener set
 * in the constructor opens the stored product's action and logs a child click. Unlike that
 * presenter, it does not implement IAdaptorPresenter.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.view.PhHomeVipShelfProductsList43ItemView;

import org.json.JSONObject;

public class PhHomeVipShelfProductsList43ItemPresenter{
  Activity mActivity;
  PhHomeVipShelfProductsList43ItemView mPhHomeVipShelfProductsList43ItemView;
  private FallsProduct mFallsProdut;
  private String mId;

  public PhHomeVipShelfProductsList43ItemPresenter(Activity mActivity, PhHomeVipShelfProductsList43ItemView mPhHomeVipShelfProductsList43ItemView) {
    this.mActivity  = mActivity;
    this.mPhHomeVipShelfProductsList43ItemView = mPhHomeVipShelfProductsList43ItemView;
    init();
  }

  private void init(){
    try {
      // The listener reads mFallsProdut and mId when clicked, so it always uses the product from
      // the latest setData call.
      mPhHomeVipShelfProductsList43ItemView.onItemProductClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PhHome.sysSchemeAction(mActivity, mFallsProdut.getTpaction());
          try {
            HomeLoganManager.getInstance().loganTypeAdChildClick(mId, mFallsProdut.getId(),
                mFallsProdut.getPositionId());
          }catch (Throwable e){
            e.printStackTrace();
          }
        }
      });
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  public void setData(String id, FallsProduct mFallsProdut){
    this.mId = id;
    this.mFallsProdut = mFallsProdut;
    mPhHomeVipShelfProductsList43ItemView.setData(mFallsProdut);
    try {
      JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(id, mFallsProdut.getId(),
          mFallsProdut.getPositionId());
      // A null exposure object leaves the tag unset; exceptions while building it are printed and
      // ignored.
      if (jsonObject != null) {
        mPhHomeVipShelfProductsList43ItemView.setTag(R.id.tag_exposure_native, jsonObject.toString());
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

}
