/*
 * Binds one banner item view to a NearestStoreModel. The constructor wires the item click and the
 * near-store click and fills in the current city name; setData stores the model, passes it to the
 * view and logs its showing. Both listeners read mNearestStoreModel when clicked, so they act on
 * whatever setData stored last. Logging depends on the model type: 4 uses the ad id and position
 * id, 1 and 2 use the store code with fixed position names, and 3 logs a default picture on
 * showing only.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.http.NearestStoreModel;
import com.pelverix.android.phhome.ui.PlayVideoV3Activity;
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.view.PhHomeBannerItemView;

import org.json.JSONObject;

public class PhHomeBannerItemPresenter {
    PhHomeBannerItemView mPhHomeBannerItemView;
    /**
     * Set only by setData; read by both click listeners at click time.
     */
    private NearestStoreModel mNearestStoreModel;
    private Activity mContext;


    public PhHomeBannerItemPresenter(Activity context, PhHomeBannerItemView phHomeBannerItemView) {
        mPhHomeBannerItemView = phHomeBannerItemView;
        mContext = context;
        init();
    }

    /**
     * 初始化轮播图item
     */
    private void init() {
        try{
            mPhHomeBannerItemView.setOnBannerItemClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    //否则没有视频，走以前流程
                    Boolean isVideo=PhHomeUiUtil.isShowVideoView(mNearestStoreModel.getMediaPath(),mNearestStoreModel.getMediaType());
                    if (isVideo) {
                        Intent intent = new Intent(mContext, PlayVideoV3Activity.class);
                        intent.putExtra("playUrl", mNearestStoreModel.getMediaPath());
                        mContext.startActivity(intent);
                    }else if (mNearestStoreModel.getTpaction() != null) {
                        PhHome.sysSchemeAction(mContext, mNearestStoreModel.getTpaction());
                    }
                    try{
                        // Type 3 has no branch here, so clicks on the default store picture are
                        // not logged.
                        if(mNearestStoreModel.getType() == 4){
                            HomeLoganManager.getInstance().loganTypeAdClick(mNearestStoreModel.getId(),mNearestStoreModel.getPositionId());
                        }else if(mNearestStoreModel.getType() == 1){
                            HomeLoganManager.getInstance().loganTypeAdClick(mNearestStoreModel.getStoreCode(),"service_c_store_1");
                        }else if(mNearestStoreModel.getType() == 2){
                            HomeLoganManager.getInstance().loganTypeAdClick(mNearestStoreModel.getStoreCode(),"service_c_oftenStore_1");
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            mPhHomeBannerItemView.setOnBannerNearStoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        JSONObject jsonObject = new JSONObject();
                        // The coordinates and city code are appended as-is, e.g. lat 31.2, lon
                        // 121.4, cityCode 310100 gives
                        // "...nearByStore/index?lat=31.2&lon=121.4&cityCode=310100".
                        jsonObject.put("url", "phapplinkurl://t1/PH_Taro_1/@/ph/nearByStore/index" + "?lat=" + mNearestStoreModel.getLatitude() + "&lon=" + mNearestStoreModel
                                .getLongitude()+"&cityCode="+mNearestStoreModel.getGbCityCode());
                        PhHome.sysSchemeAction(mContext,jsonObject);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        // Only store types 1 and 2 log the near-store click, with the "_2"
                        // position that setData also logs as shown.
                        if(mNearestStoreModel.getType() == 1){
                            HomeLoganManager.getInstance().loganTypeAdClick(mNearestStoreModel.getStoreCode(),"service_c_store_2");
                        }else if(mNearestStoreModel.getType() == 2){
                            HomeLoganManager.getInstance().loganTypeAdClick(mNearestStoreModel.getStoreCode(),"service_c_oftenStore_2");
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
            setCity();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The view update and the showing log sit in separate try blocks, so a failure in the view
     * still lets the showing be logged.
     */
    public void setData(NearestStoreModel nearestStoreModel) {
        try{
            mNearestStoreModel=nearestStoreModel;
            mPhHomeBannerItemView.setData(nearestStoreModel);
        }catch (Throwable e){
            e.printStackTrace();
        }


        try{
            if(nearestStoreModel.getType() == 4){
                HomeLoganManager.getInstance().LoganTypeAdShowing(nearestStoreModel.getId(),nearestStoreModel.getPositionId());
            }else if(nearestStoreModel.getType() == 1){
                // Types 1 and 2 log two showings, "_1" for the item and "_2" for the near-store
                // entry, matching the two click listeners.
                HomeLoganManager.getInstance().LoganTypeAdShowing(nearestStoreModel.getStoreCode(),"service_c_store_1");
                HomeLoganManager.getInstance().LoganTypeAdShowing(nearestStoreModel.getStoreCode(),"service_c_store_2");
            }else if(nearestStoreModel.getType() == 2){
                HomeLoganManager.getInstance().LoganTypeAdShowing(nearestStoreModel.getStoreCode(),"service_c_oftenStore_1");
                HomeLoganManager.getInstance().LoganTypeAdShowing(nearestStoreModel.getStoreCode(),"service_c_oftenStore_2");
            }else if(nearestStoreModel.getType() == 3){
                HomeLoganManager.getInstance().LoganTypeAdShowing("defaultStorePic","service_c_store_3");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * 轮播图item设置当前城市
     */
    private void setCity() {
        try{
            // Index 0 is read as a Long city id and index 1 as a String name; a missing name
            // leaves the view's city unchanged.
            Object[] cityObject = PhHome.getPhHomeService().getCity(mContext);
            if (null == cityObject || null==cityObject[1]) {
                return;
            }
            mPhHomeBannerItemView.setCityName((String) cityObject[1]);
            LogUtils.i("------setCity,"+"PhHomeBannerPresenter item"+", cityId = "+(Long)cityObject[0]+" ,cityName = "+(String)cityObject[1]);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
