/*
 * Binds one flash-sale product to its item view. setData records the parent id and the
 * FallsProduct, fills the view, and tags it with an exposure JSON string built from the parent id,
 * product id and position id. The click listener registered in the constructor opens the product's
 * tpaction scheme through PhHome and then reports a child click with the same three ids.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.view.View;

import com.pelverix.android.exposures.R;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.FallsProduct;
import com.pelverix.android.phhome.view.PhHomeVipFlashSaleProductsItemView;

import org.json.JSONObject;

/***
 * 限时抢购 单个商品的  PhHomeVipFlashSaleProductsItemView 公共页面部分模块 业务处理
 * @Note 点击事件处理，跳转, 数据初始化，埋点...
 *
 */
public class PhHomeVipFlashSaleProductsItemPresenter {
    
    Activity mActivity;
    PhHomeVipFlashSaleProductsItemView mPhHomeVipFlashSaleProductsItemView;
    /**
     * Id of the enclosing entry passed to setData; it is paired with the product's ids in both
     * exposure and click reporting.
     */
    private String mId;
    /**
     * Set by setData and read by the click listener, so setData must run before the view can be
     * clicked.
     */
    private FallsProduct mFallsProduct;
    
    public PhHomeVipFlashSaleProductsItemPresenter(Activity activity,PhHomeVipFlashSaleProductsItemView phHomeVipFlashSaleProductsItemView){
        mActivity = activity;
        mPhHomeVipFlashSaleProductsItemView = phHomeVipFlashSaleProductsItemView;
        init();
    }
    
    private void init() {
        
        try {
            /** 商品点击监听 */
            mPhHomeVipFlashSaleProductsItemView.onItemProductClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** 跳转 */
                    PhHome.sysSchemeAction(mActivity,mFallsProduct.getTpaction());
                    try {
                        HomeLoganManager.getInstance().loganTypeAdChildClick(mId,mFallsProduct.getId(),mFallsProduct.getPositionId());
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
    
    public void setData(String id,FallsProduct fallsProduct){
        mId = id;
        mFallsProduct = fallsProduct;
        /** 商品布局数据设置 */
        mPhHomeVipFlashSaleProductsItemView.setData(fallsProduct);
        try {
           // Built from the same three ids that the click report uses; a null result leaves any
           // earlier tag unchanged.
           JSONObject object =  HomeLoganManager.getInstance().formatExposureObj(id, fallsProduct.getId(),fallsProduct.getPositionId());
           if(object!=null){
               mPhHomeVipFlashSaleProductsItemView.setTag(R.id.tag_exposure_native,object.toString());
           }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
}
