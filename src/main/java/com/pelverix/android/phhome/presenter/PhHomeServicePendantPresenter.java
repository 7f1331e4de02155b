/*
 * Keeps a service pendant view in step with home-screen events. The constructor registers an
 * observer with the activity, but only if the activity implements IViewStates. A member-data event
 * is posted to the app Handler as an IHandlerExecute, whose execute() fills the view from the
 * shared member model. A scroll event whose value is 0 calls palyLottie on the view. Each step
 * catches Throwable and prints it, so failures are printed rather than thrown to the caller.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.view.PhHomeServicePendantView;

public class PhHomeServicePendantPresenter {
    Activity mActivity;
    PhHomeServicePendantView mPhHomeServicePendantView;
    public PhHomeServicePendantPresenter(Activity activity,PhHomeServicePendantView phHomeServicePendantView){
        this.mActivity = activity;
        this.mPhHomeServicePendantView = phHomeServicePendantView;
        // Registration happens here, so the observer field must already exist; Java runs field
        // initializers before the constructor body, which guarantees that order.
        init();
    }

    private void init(){
        try{
            initObserverAdaptor();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void initObserverAdaptor(){
        try{
            // An activity that does not implement IViewStates gets no observer, and the pendant
            // then never updates or animates from events.
            if(mActivity instanceof IViewStates) {
                ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The switch has two cases; any other event type falls through and is ignored.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try{
                switch (event.getType()){
                    case Http_MemberAppBiz:{
                        // Type 1 is the member-data case documented on notifyDataSetChanged.
                        notifyDataSetChanged(1);
                    }break;
                    case Service_scrollY:{
                        try {
                            // The payload is unboxed to int; a null or non-Integer payload throws,
                            // the catch just below handles it, and the animation does not play.
                            int y = (int)event.getData();
                            if(y==0) {
                                mPhHomeServicePendantView.palyLottie();
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }break;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    };

    /**
     * @param type 通知类型，1 表示会员数据已更新
     */
    public void notifyDataSetChanged(final int type){
        try{
            // If no app Handler is available, the request is dropped without notice.
            Handler appHandler = AppHandler.getAppHandler();
            if(appHandler != null) {
                Message message = new Message();
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                // The work is wrapped in an IHandlerExecute and tagged HANDLEREXECUTE; type is
                // final so that the anonymous class can capture it.
                message.obj = new IHandlerExecute(){
                    public void execute(){
                        try {
                            Activity activity = mActivity;
                            // This is checked when execute() runs rather than when the message is
                            // posted, because the activity may have started finishing while the
                            // message was queued.
                            if (activity != null && !activity.isFinishing()) {
                                handlerDataSetChanged(type);
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                };
                appHandler.sendMessage(message);
            }
        }catch (Throwable e){ e.printStackTrace();}
    }

    /**
     * @param type 通知类型，1 表示会员数据已更新
     */
    public void handlerDataSetChanged(final int type){
        try{
            LogUtils.i("------handlerDataSetChanged,PhHomeVipHeadPresenter,");
            // Any type other than 1 does nothing.
            if (type == 1) {
                try {
                    if (PhHome.getMemberAppModel() != null) {
                        // The lucky-game pendant takes precedence, and the second-floor pendant is
                        // used only when there is no lucky game. If both are absent, the view
                        // keeps whatever it showed before.
                        if (PhHome.getMemberAppModel().getLuckyGame() != null) {
                            this.mPhHomeServicePendantView.setData(PhHome.getMemberAppModel().getLuckyGame().getPendantPic(),PhHome.getMemberAppModel().getLuckyGame().getPendantLottiePath());
                        } else if (PhHome.getMemberAppModel().getSecondFloor() != null) {
                            this.mPhHomeServicePendantView.setData(PhHome.getMemberAppModel().getSecondFloor().getPendantPic(),PhHome.getMemberAppModel().getSecondFloor().getPendantLottiePath());
                        }
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
