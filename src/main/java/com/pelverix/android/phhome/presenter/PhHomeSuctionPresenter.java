/*
 * Drives the top suction area. It wires the delivery, preorder and scan buttons to PhHome openers,
 * and subscribes to view-state events when the host activity implements IViewStates. Both event
 * types it handles call notifyDataSetChanged(1). That method posts a message whose IHandlerExecute
 * calls handlerDataSetChanged if the activity is still alive. The refresh reads up to three small
 * pictures from PhHome's ServiceAppModel, logs each as showing, and passes their paths and media
 * paths to the view.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.http.ServiceAppModel;
import com.pelverix.android.phhome.view.PhHomeSuctionView;

public class PhHomeSuctionPresenter {
    /**
     * Set in initObserverAdaptor to the activity cast to IViewStates; stays null when the activity
     * does not implement it.
     */
    private IViewStates mViewStatesManager;
    /**
     * Both Http_ServiceAppBiz and AbTest_Service_Refresh map to the same refresh type 1, and any
     * other event type is ignored. Errors are printed.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try {
                switch (event.getType()) {
                    case Http_ServiceAppBiz:
                        notifyDataSetChanged(1);
                        break;
                    case AbTest_Service_Refresh:
                        notifyDataSetChanged(1);
                        break;
                    default:
                        break;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };
    Activity mActivity;
    PhHomeSuctionView phHomeSuctionView;

    public PhHomeSuctionPresenter(Activity activity, PhHomeSuctionView phHomeSuctionView) {
        this.mActivity = activity;
        this.phHomeSuctionView = phHomeSuctionView;
        init();
    }

    /**
     * Registers the observer first, then the click listeners. Each listener catches its own
     * errors, so a failing opener does not escape onClick.
     */
    private void init() {
        try {
            initObserverAdaptor();
            phHomeSuctionView.setDeliveryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Log.i("applog", "------setDeliveryClickListener");
                        PhHome.openDeliverySmall(mActivity);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
            phHomeSuctionView.setPreorderClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Log.i("applog", "------setDeliveryClickListener");
                        PhHome.openPreorderSmall(mActivity);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
            phHomeSuctionView.setScanClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Log.i("applog", "------scanClickListener");
                        PhHome.openScanCodeSmall(mActivity);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 初始化观察者
     */
    private void initObserverAdaptor() {
        try {
            // Without IViewStates no observer is registered, and the area refreshes only when
            // notifyDataSetChanged or handlerDataSetChanged is called directly.
            if (mActivity instanceof IViewStates) {
                mViewStatesManager = (IViewStates) mActivity;
                ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Posts the refresh as a message instead of running it inline. type is final because the
     * anonymous IHandlerExecute captures it.
     */
    public void notifyDataSetChanged(final int type) {
        //通过handler执行刷新
        try {
            Handler phhomeHandler = AppHandler.getAppHandler();
            // If AppHandler.getAppHandler returns null, no message is sent and this refresh is
            // dropped.
            if (phhomeHandler != null) {
                Message message = new Message();
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                message.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            // The check runs when the message executes, not when it is posted, so
                            // a refresh that arrives after the activity starts finishing is
                            // skipped.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                };
                phhomeHandler.sendMessage(message);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only type 1 does any work. Any other value matches no case and returns silently.
     */
    public void handlerDataSetChanged(int type) {
        try {
            LogUtils.i("------handlerDataSetChanged,PhHomeSuctionPresenter,");
            /**
             * 根据type刷新
             */
            switch (type) {
                case 1://数据刷新
                    try {
                        // Defaults for slots without a picture. For example, with two pictures,
                        // path3 and mediaPath3 stay empty strings.
                        String path1 = "";
                        String path2 = "";
                        String path3 = "";
                        String mediaPath1 = "";
                        String mediaPath2 = "";
                        String mediaPath3 = "";
                        ServiceAppModel serviceAppModel = PhHome.getServiceAppModel();
                        if (serviceAppModel != null&& PhHome.getServiceAppModel().getSmallPic() != null) {
                            if (PhHome.getServiceAppModel().getSmallPic().size() > 0) {
                                path1 = PhHome.getServiceAppModel().getSmallPic().get(0).getPath();
                                mediaPath1 = PhHome.getServiceAppModel().getSmallPic().get(0).getMediaPath();
                                // Each filled slot also logs a showing event with the picture's id
                                // and position id. A three-picture model logs three events on
                                // every refresh.
                                HomeLoganManager.getInstance().LoganTypeAdShowing(PhHome.getServiceAppModel().getSmallPic().get(0).getId(), PhHome.getServiceAppModel().getSmallPic().get(0).getPositionId());
                            }
                            if (PhHome.getServiceAppModel().getSmallPic().size() > 1) {
                                path2 = PhHome.getServiceAppModel().getSmallPic().get(1).getPath();
                                mediaPath2 = PhHome.getServiceAppModel().getSmallPic().get(1).getMediaPath();
                                HomeLoganManager.getInstance().LoganTypeAdShowing(PhHome.getServiceAppModel().getSmallPic().get(1).getId(), PhHome.getServiceAppModel().getSmallPic().get(1).getPositionId());
                            }
                            if (PhHome.getServiceAppModel().getSmallPic().size() > 2) {
                                path3 = PhHome.getServiceAppModel().getSmallPic().get(2).getPath();
                                mediaPath3 = PhHome.getServiceAppModel().getSmallPic().get(2).getMediaPath();
                                HomeLoganManager.getInstance().LoganTypeAdShowing(PhHome.getServiceAppModel().getSmallPic().get(2).getId(), PhHome.getServiceAppModel().getSmallPic().get(2).getPositionId());
                            }
                        }
                        // Called even when the model or its picture list is null, in which case
                        // all six arguments are empty strings.
                        phHomeSuctionView.setDataFormMemberIndex(path1, path2, path3, mediaPath1, mediaPath2, mediaPath3);
                    } catch (Throwable throwable) {
                        // An exception in any slot skips the view update for this refresh.
                        throwable.printStackTrace();
                    }
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
