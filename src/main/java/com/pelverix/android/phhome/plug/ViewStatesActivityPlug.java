/*
 * Moves the activity's service panel (view homev3_ft_2) up and down by rewriting the top margin in
 * its RelativeLayout params. Events from the activity's IViewStates observer drive it: a drag
 * shifts the margin by a delta, a release snaps the panel to the top or bottom through a
 * ValueAnimator, and reachTop or reachBottom events are sent back through PhHomeV3Activity. Some
 * of the same events decide whether to ask the home service to show the guide layer, at most once
 * per instance, with a longer delay when a boot ad applies. A drag sets a flag that blocks that
 * request and also stops the stepwise welfare peek animation, which runs as delayed AppHandler
 * messages.
 */
package com.pelverix.android.phhome.plug;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhomes.R;
import com.pelverix.android.storage.StorageUtils;
import com.pelverix.useraccount.services.UserAccountService;

/**
 * 视图状态管理
 */
public class ViewStatesActivityPlug extends ActivityPlug {

    public ViewStatesActivityPlug(Activity pActivity) {
        super(pActivity);
    }

    /**
     * State shared by the tasks of the stepwise peek animation: top is the starting margin,
     * topDiff the total drop, topIncrease the drop per step, tempI the number of steps taken and
     * repTimes the step limit. The first three are filled in lazily while they are zero. Nothing
     * here resets tempI, so later calls carry on from the count already reached.
     */
    int top = 0;
    int topDiff = 0;
    int topIncrease = 0;
    int tempI = 0;
    int repTimes = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Replaces the 96 px default with 46 dp in pixels, the margin of the fully shown
            // panel. If the activity does not implement IViewStates, the cast throws and the catch
            // skips registration.
            statusbarHeight = DeviceUtils.dip2px(mActivity, 46.0F);
            ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same observer instance that onCreate added, so events stop reaching this
        // plug after destruction.
        try {
            ((IViewStates) mActivity).removeViewStatesObserver(mViewStatesObserver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles activity view-state events and ignores types not listed here. Any exception from a
     * handler is printed and not rethrown.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent pE) {
            try {
                switch (pE.getType()) {
                    case SERVICEVIEW_DRAG: {
                        isFirstShowPersonalWelfare = true;//拖动后不展开个人福利
                        // The event data is the drag distance in pixels, which is added to the
                        // current margin.
                        changeServiceFragmentTop((Integer) pE.getData(), true);
                    }
                    break;
                    case SERVICEVIEW_UP: {
                        // On release, the panel snaps to the top or the bottom depending on
                        // thresholds.
                        changeServiceFragmentTop();
                    }
                    break;
                    case Http_MemberAppBiz: {
                        if (UserAccountService.getInstance().getUser(mActivity) == null)
                            firstShowPersonalWelfare();//未登录时判断是否要去显示个人福利
                    }
                    break;
                    case EndGuidance: {
                        firstShowPersonalWelfare();//引导页结束后去判断是否要去显示个人福利
                    }
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set while a panel animation is pending so that a second show or hide request is dropped. The
     * first animation frame clears it, not the end, so new requests are accepted while an
     * animation is still running.
     */
    boolean isAminationServiceFragmentTop = false;

    /**
     * 改变服务fragment的顶部位置[loading]
     *
     * @param top0        位移量或目标位置
     * @param isAddMargin 是否在当前位置上累加
     */
    private void changeServiceFragmentTop(int top0, boolean isAddMargin) {
        try {
            FrameLayout temp = (FrameLayout) mActivity.findViewById(R.id.homev3_ft_2);
            RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
            if (isAddMargin) {
                LogUtils.i("------changeServiceFragmentTop,top=" + top0);
                LogUtils.i("------changeServiceFragmentTop,lp_homev2_view_me_iv_3.topMargin=" + lp_homev2_view_me_iv_3.topMargin);
                // Example with statusbarHeight 92 px: a margin of 300 and a delta of -220 give 80,
                // which is at most 87, so the margin snaps to 92 and reachTop is sent because 80
                // is positive. A result of 0 or less snaps the same way but sends no event.
                int top = lp_homev2_view_me_iv_3.topMargin;
                //即使顶部，再向上滑动无效
                if (top == statusbarHeight && top0 < -50) {
                    return;
                }

                top += top0;
                LogUtils.i("------changeServiceFragmentTop,topMargin=" + top + ",statusbarHeight+5=" + (statusbarHeight - 5));
                if (top <= statusbarHeight - 5) {
                    lp_homev2_view_me_iv_3.topMargin = statusbarHeight;
                    if (top > 0) {
                        ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachTop, null);
                        ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                    }
                } else if (top >= PhHomeWindowManager.getInstance().getScreenHeight() - DeviceUtils.dip2px(mActivity, 178.0F)) {
                    // Past the lower limit (screen height minus 178 dp), the margin is not written
                    // here. hideServiceView animates it instead, and reachBottom is sent at once,
                    // before that animation ends.
                    hideServiceView();
                    ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachBottom, null);
                    ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                } else {
                    lp_homev2_view_me_iv_3.topMargin = top;
                }
            } else {
                // Absolute mode sets the margin directly, with no clamping and no events.
                lp_homev2_view_me_iv_3.topMargin = top0;
            }
            // Runs on every path except the early return. In the hide branch it reapplies params
            // whose margin is unchanged.
            temp.setLayoutParams(lp_homev2_view_me_iv_3);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 改变服务fragment的顶部位置[loading]
     *
     * @param top     　目标位置
     * @param toBttom 　是否到底部
     */
    private void changeServiceFragmentTopAmination(int top, boolean toBttom) {
        try {
            // Only one animation can start until the update listener clears this flag.
            if (!isAminationServiceFragmentTop) {
                isAminationServiceFragmentTop = true;
            } else {
                return;
            }
            final FrameLayout temp = (FrameLayout) mActivity.findViewById(R.id.homev3_ft_2);
            final RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
            int top0 = lp_homev2_view_me_iv_3.topMargin;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(top0, top);
            // The duration in milliseconds is the distance in pixels divided by 0.8 dp in pixels,
            // so the speed stays about the same whatever the distance. Equal start and end give a
            // duration of zero.
            valueAnimator.setDuration(Math.abs(top0 - top) / DeviceUtils.dip2px(mActivity, 0.8f));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int top = (int) animation.getAnimatedValue();
                        // Each frame writes the animated value into the params object read at the
                        // start and reapplies it to trigger layout.
                        lp_homev2_view_me_iv_3.topMargin = top;
                        temp.setLayoutParams(lp_homev2_view_me_iv_3);
                        isAminationServiceFragmentTop = false;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // After a hide, listeners receive animationReachBottom, and the service
                        // list's staggered grid scrolls back to its first item with zero offset,
                        // so the panel reopens at the start of the list.
                        if (toBttom) {
                            ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_animationReachBottom, null);
                            ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);

                            ((PhHomeV3Activity) mActivity).phHomeServiceFragment.homev3_fragment_service_group_2.staggeredGridLayoutManager
                                    .scrollToPositionWithOffset(0, 0);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Tri-state: null before any release, true after a release that shows the panel with a
     * positive margin, false after a release that hides it. Only false selects the more lenient
     * 70% threshold.
     */
    private Boolean isServiceFragmentTop = null;

    /**
     * 改变服务fragment的顶部位置[loading]
     * 1.位于底部时, topMargin不超过屏高70%则显示, 否则隐藏
     * 2.其余情况, topMargin不超过屏高30%则显示, 否则隐藏
     */
    private void changeServiceFragmentTop() {
        try {
            FrameLayout temp = (FrameLayout) mActivity.findViewById(R.id.homev3_ft_2);
            RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
            // Example on a 2000 px screen: coming from the bottom, a release at margin 1300 is
            // within 1400 and shows the panel. Otherwise the limit is 600, so a release at 700
            // hides it.
            if (isServiceFragmentTop != null && !isServiceFragmentTop) {
                if (lp_homev2_view_me_iv_3.topMargin <= (double) PhHomeWindowManager.getInstance().getScreenHeight() * 0.7) {
                    showServiceView();
                    // With a margin of 0 or less, the panel still animates to the top, but no
                    // reachTop event is sent and the state stays as it was.
                    if (lp_homev2_view_me_iv_3.topMargin > 0) {
                        ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachTop, null);
                        ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                        isServiceFragmentTop = true;
                    }
                } else {
                    hideServiceView();
                    ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachBottom, null);
                    ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                    isServiceFragmentTop = false;
                }
            } else {
                if (lp_homev2_view_me_iv_3.topMargin <= (double) PhHomeWindowManager.getInstance().getScreenHeight() * 0.3) {
                    showServiceView();
                    if (lp_homev2_view_me_iv_3.topMargin > 0) {
                        ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachTop, null);
                        ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                        isServiceFragmentTop = true;
                    }
                } else {
                    hideServiceView();
                    ViewObserverEvent tempE = new ViewObserverEvent(ViewObserverType.Service_reachBottom, null);
                    ((PhHomeV3Activity) mActivity).notifyViewStates(tempE);
                    isServiceFragmentTop = false;
                }
            }
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }

    /**
     * Margin in pixels of the fully shown panel. onCreate overwrites this default with 46 dp
     * converted to pixels.
     */
    private int statusbarHeight = 96;

    //隐藏服务fragment
    public void hideServiceView() {
        try {
            // The bottom target is screen height minus 178 dp, the same limit that drags use.
            // Passing true makes the end of the animation send animationReachBottom and reset the
            // list.
            changeServiceFragmentTopAmination(PhHomeWindowManager.getInstance().getScreenHeight() - DeviceUtils.dip2px(mActivity, 178.0F), true);
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }

    //显示服务fragment
    public void showServiceView() {
        try {
            // Animates back to statusbarHeight. Passing false means nothing is sent when the
            // animation ends.
            changeServiceFragmentTopAmination(statusbarHeight, false);
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }

    /**
     * A drag sets isFirstShowPersonalWelfare, which also stops the peek animation from applying
     * its steps. firstShowPersonalWelfare records that the guide request has already been sent, so
     * each instance makes at most one request.
     */
    private boolean isFirstShowPersonalWelfare = false;
    private boolean firstShowPersonalWelfare = false;

    //首次显示个人福利
    public void firstShowPersonalWelfare() {
        try {
            //isShowNoviceGuidanceTips 只显示引导层时才显示 【首页】
            if (isShowNoviceGuidanceTips()) {//引导层显示 ？直接 : 先显示开屏广告后再显示引导层
                //先开屏广告后引导层
                if (!firstShowPersonalWelfare && !isFirstShowPersonalWelfare) {//只显示一次
                    // Example: with a boot ad, the guide request is sent with a 3000 ms delay;
                    // without one, it is sent with no delay.
                    int sendNoviceGuidanceDelay = 0;
                    if (showBootStrapAd()) {
                        sendNoviceGuidanceDelay = 3000;//如果有开屏广告就直接调3秒 显示引导层
                    }
                    firstShowPersonalWelfare = true;
                    PhHome.getPhHomeService().sendMsg_NoviceGuidance_Gone(sendNoviceGuidanceDelay);//通知引导层 延迟 秒后弹出
                }
            }
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
    }

    private boolean isShowNoviceGuidanceTips() {
        try {
            // The guide counts as pending whenever the decrypted value stored under this key is
            // non-empty. A failed read also counts as pending.
            if (StringUtils.isNotEmpty(StorageUtils.getDecryptString(mActivity, "PHOME_TIPS_ACTION"))) {//引导层显示
                return true;
            }
        } catch (Throwable pE) {
            pE.printStackTrace();
            return true;//引导层显示
        }
        return false;
    }

    private boolean showBootStrapAd() {
        try {
            if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getBootStrapAd() != null) {
                // Asks PhadMemberAppBiz whether the model's boot ad applies, passing whether a
                // latitude has been stored. Any non-null result means it applies. A missing model
                // or ad, or an exception, means it does not.
                if (new PhadMemberAppBiz().getBootStrapAd(StringUtils.isNotEmpty(SmartStorageManager.getProperty("KEY_LOCATION_LATITUDE", mActivity)), PhHome.getMemberAppModel().getBootStrapAd()) != null) {//每日开屏广告是否显示
                    return true;
                }
            }
        } catch (Throwable pE) {
            pE.printStackTrace();
        }
        return false;
    }

    /**
     * 个人福利动画显示
     *
     * @param delayMillisTemp 延迟毫秒数
     */
    public void animShowPersonalWelfare2(int delayMillisTemp) {
        // Each call posts one step. The step calls this method again with a 60 ms delay until
        // tempI reaches repTimes minus 1, then hands over to animShowPersonalWelfare1.
        final FrameLayout temp = (FrameLayout) mActivity.findViewById(R.id.homev3_ft_2);
        final RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
        if (top == 0)
            top = lp_homev2_view_me_iv_3.topMargin;
        if (topDiff == 0)
            topDiff = getPersonalWelfareHeight();
        if (topIncrease == 0)
            topIncrease = DeviceUtils.dip2px(mActivity, 24);
        Message mesage = new Message();
        mesage.what = AppHandlerType.HANDLEREXECUTE.getType();
        mesage.obj = new IHandlerExecute() {
            @Override
            public void execute() {
                try {
                    tempI++;
                    LogUtils.i("------tempI," + tempI);
                    if (tempI >= repTimes) {
                        lp_homev2_view_me_iv_3.topMargin = top + topDiff;
                    } else {
                        // Example with top 300, topDiff 150 and topIncrease 48: the steps give
                        // 348, 396 and 444; then 492 exceeds 450, so every later step stays at
                        // 450.
                        if (top + tempI * topIncrease <= top + topDiff) {
                            lp_homev2_view_me_iv_3.topMargin = top + tempI * topIncrease;
                        } else {
                            lp_homev2_view_me_iv_3.topMargin = top + topDiff;
                        }
                    }
                    // A drag cancels the peek: the step is neither applied nor scheduled again,
                    // although the margin value above has already been written into the params
                    // object.
                    if (!isFirstShowPersonalWelfare) {
                        temp.setLayoutParams(lp_homev2_view_me_iv_3);
                        if (tempI < repTimes - 1) {
                            animShowPersonalWelfare2(60);
                        } else {
                            animShowPersonalWelfare1();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        AppHandler.getAppHandler().sendMessageDelayed(mesage, delayMillisTemp);
    }

    public void animShowPersonalWelfare1() {
        final FrameLayout temp = (FrameLayout) mActivity.findViewById(R.id.homev3_ft_2);
        final RelativeLayout.LayoutParams lp_homev2_view_me_iv_3 = (RelativeLayout.LayoutParams) temp.getLayoutParams();
        Message mesage = new Message();
        mesage.what = AppHandlerType.HANDLEREXECUTE.getType();
        mesage.obj = new IHandlerExecute() {
            @Override
            public void execute() {
                try {
                    // Restores the margin saved in top before the peek began, 500 ms after the
                    // last step, unless a drag has happened.
                    lp_homev2_view_me_iv_3.topMargin = top;
                    if (!isFirstShowPersonalWelfare) {
                        temp.setLayoutParams(lp_homev2_view_me_iv_3);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        AppHandler.getAppHandler().sendMessageDelayed(mesage, 500);
    }

    public int getPersonalWelfareHeight() {
        try {
            // Example at 1080 px width, assuming 3 px per dp: (1080 - 240) / 3 + 246 = 526 px. A
            // failure returns 0, which leaves topDiff at zero, so the next peek call asks again.
            int top = (PhHomeWindowManager.getInstance().getmScreenWidth() - DeviceUtils.dip2px(mActivity, 80)) / 3 + DeviceUtils.dip2px(mActivity, 52 + 30);
            return top;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
