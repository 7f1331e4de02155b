/*
 * Coordinates the service header: it builds one child presenter per sub-view of
 * PhHomeServiceHeaderView, hands each its part of a ServiceAppModel, and listens for view events
 * from the hosting activity. Data never reaches the children directly. setData and the
 * Http_MemberAppBiz event each post a numbered update to the app Handler, and the posted work runs
 * handlerDataSetChanged(type) only while the activity is alive. Type 1 refreshes the banner, grid,
 * floating bar, king-kong slots and home message from the stored model, and type 2 fills the
 * coupon view from the member model and then re-spaces the banner.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.http.ServiceAppModel;
import com.pelverix.android.phhome.view.PhHomeServiceHeaderView;

/**
 * PhHomeServiceHeaderView
 * 服务
 * 头布局
 */
public class PhHomeServiceHeaderViewPresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeServiceHeaderView mPhHomeServiceHeaderView;
    PhHomeFloatingbarPresenter phHomeFloatingbarPresenter; //半透明挂件
    PhHomeBannerPresenter phHomeBannerPresenter;  //门店广告
    PhHomeServiceGridViewPresenter phHomeServiceGridViewPresenter; //九宫格广告
    PhHomeServiceKingKongPresenter phHomeServiceKingKongPresenter;  //金刚位

    PhHomeServiceHomeMessagePresenter phHomeServiceHomeMessagePresenter;  //消息
    PhHomeVipGetCouponsPresenter phHomeVipGetCouponsPresenter;

    /**
     * Last model given to setData. It is read only when a posted update runs, so if two setData
     * calls come quickly, each run shows whichever model is stored at that moment.
     */
    private ServiceAppModel mServiceAppModel;
    public PhHomeServiceHeaderViewPresenter(Activity activity, PhHomeServiceHeaderView phHomeServiceHeaderView) {
        mActivity = activity;
        mPhHomeServiceHeaderView = phHomeServiceHeaderView;
        init();
    }
     /**
      * The observer is registered before the children are built. Everything sits in one try, so an
      * exception stops construction of the remaining children and leaves their fields null.
      */
     private void init(){
         try {
             initObserverAdaptor();
             phHomeFloatingbarPresenter = new PhHomeFloatingbarPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeFloatingbarView());
             phHomeBannerPresenter = new PhHomeBannerPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeBannerView());
             phHomeServiceGridViewPresenter = new PhHomeServiceGridViewPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeServiceGridView(),1);
             phHomeServiceKingKongPresenter = new PhHomeServiceKingKongPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeServiceKingKongView());
             phHomeFloatingbarPresenter.setFloatingbarShow(false);
             phHomeFloatingbarPresenter.setFloatingbarVisible(false);
             phHomeServiceHomeMessagePresenter  = new PhHomeServiceHomeMessagePresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeServiceHomeMessagee());
             // The pendant and VIP head presenters are kept only as locals, and this class never
             // calls them after construction.
             PhHomeServicePendantPresenter phHomeServicePendantPresenter = new PhHomeServicePendantPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeServicePendantView());
             PhHomeVipHeadPresenter phHomeVipHeadPresenter = new PhHomeVipHeadPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeVipHeadView());
             phHomeVipGetCouponsPresenter = new PhHomeVipGetCouponsPresenter(mActivity,mPhHomeServiceHeaderView.getPhHomeVipGetCouponsView(),false);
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
      * Stores the model and posts a type 1 update instead of binding at once, so binding happens
      * on the handler's turn and is skipped if the activity is finishing by then.
      */
     public void setData(ServiceAppModel serviceAppModel){
         mServiceAppModel = serviceAppModel;
         try {
             notifyDataSetChanged(1);
         }catch (Throwable e){
             e.printStackTrace();
         }

     }

      /**
       * Each section has its own try, so a failure in one, for example a null model throwing on
       * its first getter, does not stop later sections. The floating bar refresh reads nothing
       * from the model and still runs.
       */
      public void handlerDataSetChanged(){
        try{
            //门店广告
            phHomeBannerPresenter.setData(mServiceAppModel.getNearbyStores());
        }catch (Throwable e){
            e.printStackTrace();
        }

        try{
            //九宫格广告
            phHomeServiceGridViewPresenter.setDate(mServiceAppModel.getGrid());
        }catch (Throwable e){
            e.printStackTrace();
        }

        try{
            //半透明挂件广告
             phHomeFloatingbarPresenter.refreshFloatingbar();
        }catch (Throwable e){
            e.printStackTrace();
        }


        try{
            //金刚位子广告
            phHomeServiceKingKongPresenter.setData(mServiceAppModel.getDelivery(),
                    mServiceAppModel.getCarryout(),
                    mServiceAppModel.getScanCode());
        }catch (Throwable e){
            e.printStackTrace();
        }

        try{
            //首页消息
            if(mServiceAppModel.getHomeMessage()!= null){
                phHomeServiceHomeMessagePresenter.setData(mServiceAppModel.getHomeMessage());
            }else{
                mPhHomeServiceHeaderView.getPhHomeServiceHomeMessagee().setVisibility(View.GONE);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

     }

    /**
     * The update travels as an IHandlerExecute in msg.obj, under the HANDLEREXECUTE message type.
     * type is final so the anonymous class can capture it. If the app Handler is null, the update
     * is dropped without retry.
     */
    public void notifyDataSetChanged(final int type){
         try{
             final Handler appHandler = AppHandler.getAppHandler();
             if(appHandler != null){
                 Message msg = new Message();
                 msg.what = AppHandlerType.HANDLEREXECUTE.getType();
                 msg.obj = new IHandlerExecute() {
                     @Override
                     public void execute() {
                         try {
                             Activity activity = mActivity;
                             // The check is made when the message runs, not when it is posted,
                             // because the activity may have started finishing while the message
                             // waited in the queue.
                             if(activity != null && !activity.isFinishing()){
                                 handlerDataSetChanged(type);
                             }
                         }catch (Throwable e){
                             e.printStackTrace();
                         }

                     }
                 };
                 appHandler.sendMessage(msg);
             }
         }catch (Throwable e){
             e.printStackTrace();
         }
    }



    /**
     * Types other than 1 and 2 do nothing.
     */
    public void handlerDataSetChanged(int type){
         switch (type){
             case 1:
                 try {
                     handlerDataSetChanged();
                 }catch (Throwable e){
                     e.printStackTrace();
                 }
                 break;
             case 2:
                 try {
                     // Both the logged-in and the not-logged-in welfare lists are passed. The
                     // banner margin is recomputed afterwards because it depends on the coupon
                     // view's visibility.
                     phHomeVipGetCouponsPresenter.setData(PhHome.getMemberAppModel().getLoginPersonalWelfare(),
                             PhHome.getMemberAppModel().getNoLoginPersonalWelfare());
                     setBannerMarginTop();
                 }catch (Throwable e){
                     e.printStackTrace();
                 }
                 break;
         }
    }


    /**
     * Receives view events from the activity once initObserverAdaptor has registered it. Event
     * types not listed here are ignored.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent viewObserverEvent) {
            try {
                switch (viewObserverEvent.getType()){
                    // The floating bar starts with both flags false in init, and this event is the
                    // only place here that sets them to true.
                    case Floatingbar_close:
                        //关闭挂件广告
                        phHomeFloatingbarPresenter.setFloatingbarShow(true);
                        phHomeFloatingbarPresenter.setFloatingbarVisible(true);
                        break;
                    case  Service_reachBottom:
                        // Logs an ad showing with "serviceBottom" as both arguments when the
                        // service list reports reaching its bottom.
                        HomeLoganManager.getInstance().LoganTypeAdShowing("serviceBottom","serviceBottom");
                        break;
                    case Http_MemberAppBiz:
                        notifyDataSetChanged(2);
                        break;
                    case VipGetCouponsViewShow:
                        setBannerMarginTop();
                        break;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Registers only if the activity implements IViewStates. Otherwise no events arrive, and the
     * coupon view and floating bar change only through data updates.
     */
    private void initObserverAdaptor(){
        try {
            if(mActivity instanceof IViewStates){
                IViewStates viewStates = (IViewStates)mActivity;
                viewStates.addViewStatesObserver(mViewStatesObserver);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * GONE gives a topMargin of 0. Any other visibility, VISIBLE or INVISIBLE, gives 56 dp
     * converted by DeviceUtils.dip2px. The cast assumes the banner's params are
     * RelativeLayout.LayoutParams; otherwise the exception is caught and the margin stays as it
     * was.
     */
    private void setBannerMarginTop(){
        try {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)mPhHomeServiceHeaderView.getPhHomeBannerView().getLayoutParams();
            if(mPhHomeServiceHeaderView.getPhHomeVipGetCouponsView().getVisibility() == View.GONE){
                layoutParams.topMargin = 0;
            }else {
                layoutParams.topMargin = DeviceUtils.dip2px(mActivity,56);
            }
            mPhHomeServiceHeaderView.getPhHomeBannerView().setLayoutParams(layoutParams);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }




}
