/*
 * Presents one product tile in a shelf list: setData records the shelf id and product, fills the
 * view, and tags it with an exposure JSON string built from those ids. The click listener,
 * attached once in the constructor, reads the most recently set product to open its action and log
 * an ad child click. The lifecycle callbacks are empty.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.view.PhHomeVipShelfProductsList169ItemView;

import org.json.JSONObject;

public class PhHomeVipShelfProductsList169ItemPresenter implements IAdaptorPresenter {
  Activity mActivity;
  PhHomeVipShelfProductsList169ItemView mPhHomeVipShelfProductsList169ItemView;
  private FallsProduct mFallsProduct;
  private String mId;

  public PhHomeVipShelfProductsList169ItemPresenter(Activity mActivity, PhHomeVipShelfProductsList169ItemView mPhHomeVipShelfProductsList169ItemView) {
    this.mActivity  = mActivity;
    this.mPhHomeVipShelfProductsList169ItemView = mPhHomeVipShelfProductsList169ItemView;
    init();
  }

  private void init(){
    try {
      // Registered before any data exists; clicks rely on setData having run, since the handler
      // reads mFallsProduct and mId at click time.
      mPhHomeVipShelfProductsList169ItemView.onItemProductClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The scheme action sits outside the logging try, so a logging failure cannot stop it.
          PhHome.sysSchemeAction(mActivity, mFallsProduct.getTpaction());
          try {
            HomeLoganManager.getInstance().loganTypeAdChildClick(mId, mFallsProduct.getId(),
                mFallsProduct.getPositionId());
          }catch (Throwable e){
            e.printStackTrace();
          }
        }
      });
    }catch (Throwable e){
      e.printStackTrace();
    }
  }


  public void setData(String id, FallsProduct mFallsProduct){
    this.mId = id;
    this.mFallsProduct = mFallsProduct;
    mPhHomeVipShelfProductsList169ItemView.setData(mFallsProduct);
    try {
      JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(id, mFallsProduct.getId(),
          mFallsProduct.getPositionId());
      if (jsonObject != null) {
        // The tag is written only when formatExposureObj returns an object; otherwise setTag is
        // not called at all.
        mPhHomeVipShelfProductsList169ItemView.setTag(R.id.tag_exposure_native, jsonObject.toString());
      }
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
