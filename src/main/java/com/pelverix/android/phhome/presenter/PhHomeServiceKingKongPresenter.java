/*
 * Fills three king-kong slots (delivery, carryout and scan-code) from up to three AdNewLaunch
 * items. setData stores them, derives an image, title, subtitle and media path for each slot, and
 * passes all twelve values to the view in slot order. It then tags each slot view with an exposure
 * JSON string. Click handling is wired once in init and does not depend on the data.
 * onViewAttachedToWindow recomputes the media paths from the stored items and hands them to the
 * view each time it is attached.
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
import com.pelverix.android.phhome.utils.PhHomeUiUtil;
import com.pelverix.android.phhome.view.PhHomeServiceKingKongView;

import org.json.JSONObject;

/**
 * PhHomeServiceKingKongView
 * 服务金刚位
 */
public class PhHomeServiceKingKongPresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeServiceKingKongView mPhHomeServiceKingKongView;
    private AdNewLaunch mDelivery;
    private AdNewLaunch mCarryout;
    private AdNewLaunch mScanCode;
    public PhHomeServiceKingKongPresenter(Activity activity, PhHomeServiceKingKongView phHomeServiceKingKongView) {
        mActivity = activity;
        mPhHomeServiceKingKongView = phHomeServiceKingKongView;
        init();
    }



    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    /**
     * Despite their names, the three locals correspond in order to the delivery, carryout and
     * scan-code slots. A slot with no item, or whose media fails isShowLottieView, gets "". If a
     * check throws partway, the slots not yet reached stay "" and the view is still called.
     */
    @Override
    public void onViewAttachedToWindow() {
         String media_1_local = "";
        String media_1_web = "";
        String media_1_seatu = "";
        try {


            if(mDelivery != null && PhHomeUiUtil.isShowLottieView(mDelivery.getMediaPath(),mDelivery.getMediaType())){
                media_1_local= mDelivery.getMediaPath();
            }
            if(mCarryout != null && PhHomeUiUtil.isShowLottieView(mCarryout.getMediaPath(),mCarryout.getMediaType())){
                media_1_web= mCarryout.getMediaPath();
            }
            if(mScanCode != null && PhHomeUiUtil.isShowLottieView(mScanCode.getMediaPath(),mScanCode.getMediaType())){
                media_1_seatu= mScanCode.getMediaPath();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }


        try {
            mPhHomeServiceKingKongView.setViewAttached(media_1_local,media_1_web,media_1_seatu);
            LogUtils.i("applog","onViewAttachedToWindow------"+"PhHomeServiceKingKongPresenter");
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    @Override
    public void onViewDetachedFromWindow() {
    }

    private void init(){
         try {

             // The carryout slot's click opens preorder. All three clicks go to fixed PhHome entry
             // points, whatever ad fills the slot.
             mPhHomeServiceKingKongView.setDeliveryOnClickLisenter(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     PhHome.openDelivery(mActivity);
                 }
             });

             mPhHomeServiceKingKongView.setPreorderOnClickLisenter(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     PhHome.openPreorder(mActivity);
                 }
             });


             mPhHomeServiceKingKongView.setScanCodeOnClickLisenter(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     PhHome.openScanCode(mActivity);
                 }
             });

         }catch (Throwable e){
             e.printStackTrace();
         }
    }

    /**
     * Any argument may be null. A null slot gets "" for image, title, subtitle and media, and a
     * fallback exposure tag. Example: with carryout null and a delivery whose media passes
     * isShowLottieView, media_0 is the delivery's media path, image_1, title_1, subtitle_1 and
     * media_1 are "", and the second product view gets the fixed carryout fallback pair.
     */
    public void setData( AdNewLaunch delivery, AdNewLaunch carryout,AdNewLaunch scanCode){
        mDelivery = delivery;
        mCarryout = carryout;
        mScanCode = scanCode;


         String media_0 = "";
        String media_1 = "";
        String media_2 = "";
        // A media path is used only when PhHomeUiUtil.isShowLottieView accepts the item's path and
        // media type. Otherwise the slot's media stays "".
        try {
            if(delivery!= null){
                if(PhHomeUiUtil.isShowLottieView(mDelivery.getMediaPath(),mDelivery.getMediaType())){
                    media_0 = mDelivery.getMediaPath();
                }
            }
            if(mCarryout != null){
                if(PhHomeUiUtil.isShowLottieView(mCarryout.getMediaPath(),mCarryout.getMediaType())){
                    media_1 = mCarryout.getMediaPath();
                }
            }
            if(mScanCode != null){
                if(PhHomeUiUtil.isShowLottieView(mScanCode.getMediaPath(),mScanCode.getMediaType())){
                    media_2 = mScanCode.getMediaPath();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }


        // Unlike media, image, title and subtitle are copied without any check, exactly as the
        // item's getters return them.
        try {
            String image_0 = "";
            String title_0 = "";
            String subtitle_0 = "";
            if(mDelivery != null){
                image_0 = mDelivery.getPath();
                title_0 = mDelivery.getTitle();
                subtitle_0 = mDelivery.getSubTitle();
            }
            String image_1 = "";
            String title_1 = "";
            String subtitle_1 = "";
            if(mCarryout != null){
                image_1 = mCarryout.getPath();
                title_1 = mCarryout.getTitle();
                subtitle_1 = mCarryout.getSubTitle();
            }
            String image_2 = "";
            String title_2 = "";
            String subtitle_2 = "";
            if(mScanCode != null){
                image_2 = mScanCode.getPath();
                title_2 = mScanCode.getTitle();
                subtitle_2 = mScanCode.getSubTitle();
            }
            mPhHomeServiceKingKongView.setData(image_0,title_0,subtitle_0,media_0,
                    image_1,title_1,subtitle_1,media_1,
                    image_2,title_2,subtitle_2,media_2);
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Each slot's tag is built in its own try, so one failing slot does not stop tagging of
        // the others. A present item uses the four-argument formatExposureObj with its id,
        // position id and AB version. A missing item uses the two-argument form with a fixed id
        // and position pair.
        try {
            JSONObject object_0 =null;
            if(delivery != null){
                object_0 = HomeLoganManager.getInstance().formatExposureObj(null,delivery.getId(),
                        delivery.getPositionId(),delivery.getAbVersion());
            }else{
                object_0 = HomeLoganManager.getInstance().formatExposureObj("65994595400","deliveryNew_1");
            }
            // The product_1, product_2 and product_3 views carry the delivery, carryout and
            // scan-code tags respectively.
            mPhHomeServiceKingKongView.getProduct_1_view().setTag(R.id.tag_exposure_native,object_0.toString());
        }catch (Throwable e){
            e.printStackTrace();
        }


        try {
            JSONObject object_1 =null;
            if(carryout != null){
                object_1 = HomeLoganManager.getInstance().formatExposureObj(null,carryout.getId(),
                        carryout.getPositionId(),carryout.getAbVersion());
            }else{
                object_1 = HomeLoganManager.getInstance().formatExposureObj("65994597800","carryoutNew_1");
            }
            mPhHomeServiceKingKongView.getProduct_2_view().setTag(R.id.tag_exposure_native,object_1.toString());
        }catch (Throwable e){
            e.printStackTrace();
        }

        try {
            JSONObject object_2 =null;
            if(mScanCode != null){
                object_2 = HomeLoganManager.getInstance().formatExposureObj(null,mScanCode.getId(),
                        mScanCode.getPositionId(),mScanCode.getAbVersion());
            }else{
                object_2 = HomeLoganManager.getInstance().formatExposureObj("65994600200","scanCodeNew_1");
            }
            mPhHomeServiceKingKongView.getProduct_3_view().setTag(R.id.tag_exposure_native,object_2.toString());
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


}
