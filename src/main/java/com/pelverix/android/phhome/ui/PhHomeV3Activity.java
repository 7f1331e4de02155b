/*
 * Builds the main home screen: two fragments share one container with a tab bar, a floating bar, a
 * novice guide and a draggable fix-bar window on top. Events arrive through mViewStatesObserver,
 * which is registered in initData and decides when the fix-bar window and floating bar appear or
 * go away. fragmentSelect and onNewIntent switch between the service and VIP fragments and keep
 * the overlays in step with the chosen tab. Floating-bar data refreshes go through
 * notifyDataSetChanged, which posts vipHeadViewHandler to the shared app handler instead of
 * refreshing directly.
 */
package com.pelverix.android.phhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelverix.android.common.ui.floating.FloatingWindow;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.DoubleUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.exposure.ExposuresActPlug;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.fragment.PhHomeServiceFragment;
import com.pelverix.android.phhome.fragment.PhHomeVipFragment;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.PhHomeTabManager;
import com.pelverix.android.phhome.manager.PhHomeWindowManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.presenter.NoviceGuidancePresenter;
import com.pelverix.android.phhome.presenter.PhHomeFixbarPresenter;
import com.pelverix.android.phhome.presenter.PhHomeFloatingbarPresenter;
import com.pelverix.android.phhome.presenter.PhHomeTabbarPresenter;
import com.pelverix.android.phhome.view.NoviceGuidanceView;
import com.pelverix.android.phhome.view.PhHomeFixbarView;
import com.pelverix.android.phhome.view.PhHomeFloatingbarView;
import com.pelverix.android.phhome.view.PhHomeTabbarView;
import com.pelverix.android.phhomes.R;
import com.pelverix.android.storage.StorageUtils;

public class PhHomeV3Activity extends HomeBaseActivity implements IViewStates {
    /**
     * Presenter for the bottom tab bar, used for both its tab images and its visibility; it is
     * created in initData, so events handled before that would fail inside their catch blocks.
     */
    PhHomeTabbarPresenter phHomeTabbarPresenter;
    PhHomeFloatingbarPresenter phHomeFloatingbarPresenter;
    public PhHomeServiceFragment phHomeServiceFragment;
    public PhHomeVipFragment phHomeVipFragment;
    /**
     * Registers the lifecycle plugs in a fixed order and then hands the activity to the home
     * service; a throw from any plug constructor skips the remaining plugs and the homeOnCreate
     * call.
     */
    @Override
    public void onWillCreate() {
        try {
            addActivityPlug(new com.pelverix.android.phhome.plug.OnCreateActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.TokenValidActivityPlug(mActivity));//token过期的处理
            addActivityPlug(new com.pelverix.android.phhome.plug.NotificationActivityPlug(mActivity));//消息推送的处理
            addActivityPlug(new com.pelverix.android.phhome.plug.OnResumeActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.OnPauseActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.OnBackPressedActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.OnResultActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.OnDestroyActivityPlug(mActivity));
            addActivityPlug(new com.pelverix.android.phhome.plug.ViewStatesActivityPlug(mActivity));

            //设置home
            PhHome.getPhHomeService().homeOnCreate(mActivity);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phhome_homev3_activity);
        initView(savedInstanceState);
        initData();
    }

    private void initView(Bundle savedInstanceState) {
        try {
            new ExposuresActPlug(mActivity).onCreate(savedInstanceState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from onCreate after the layout is set, because every view lookup below needs it.
     */
    private void initData() {
        try {
            // Replaces the 1920x1080 field defaults with the sizes held by PhHomeWindowManager;
            // initFloationgWindow positions the fix-bar window from these.
            mScreenHeight = PhHomeWindowManager.getInstance().getScreenHeight();
            mScreenWidth = PhHomeWindowManager.getInstance().getmScreenWidth();
            addViewStatesObserver(mViewStatesObserver);

            // Loads a locally stored member model only when none is cached yet, so a model already
            // set elsewhere is kept.
            if (PhHome.getMemberAppModel() == null) {
                PhadMemberAppBiz memberAppBiz = new PhadMemberAppBiz();
                PhHome.setMemberAppModel(memberAppBiz.getLocalHttpApiModel(mActivity));
            }

            //FRAGMENT
            phHomeVipFragment = new PhHomeVipFragment();
            phHomeServiceFragment = new PhHomeServiceFragment();
            // Both fragments go into the same container and are toggled with show/hide, so each
            // keeps its state; the service fragment starts visible and the VIP fragment hidden.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.homev3_ft_1, phHomeServiceFragment)
                    .add(R.id.homev3_ft_1, phHomeVipFragment)
                    .show(phHomeServiceFragment)
                    .hide(phHomeVipFragment)
                    .addToBackStack(null)
                    .commit();

            //tabbar
            PhHomeTabbarView phHomeTabbarView = (PhHomeTabbarView) findViewById(R.id.homev3_activity_tv_2);
            phHomeTabbarPresenter = new PhHomeTabbarPresenter(mActivity, phHomeTabbarView);
            // Index 0 matches the service fragment shown first.
            phHomeTabbarPresenter.setImageUrl(0);

            //floatingbar
            PhHomeFloatingbarView fLBarView = (PhHomeFloatingbarView) findViewById(R.id.homev3_activity_flbar);
            phHomeFloatingbarPresenter = new PhHomeFloatingbarPresenter(mActivity, fLBarView);
            phHomeFloatingbarPresenter.setFloatingbarCloseShow(true);
            phHomeFloatingbarPresenter.setFloatingbarCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    floatingbarHide();
                }
            });

            //guidancebar
            NoviceGuidanceView guidanceView = (NoviceGuidanceView) findViewById(R.id.homev3_activity_guidanceview);
            // The presenter is not kept; it is only constructed to set up the guidance view.
            new NoviceGuidancePresenter(mActivity, guidanceView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches fragments and overlays together: true shows VIP, sets tab image 1 and removes both
     * the fix-bar window and the floating bar; false shows service, sets image 0 and rebuilds the
     * fix-bar window if the service model has one.
     */
    private void fragmentSelect(boolean isVip) {
        try {
            if (isVip) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(phHomeVipFragment)
                        .hide(phHomeServiceFragment)
                        .addToBackStack(null)
                        .commit();
                phHomeTabbarPresenter.setImageUrl(1);
                dismissFloatingWindow();
                floatingbarHide();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(phHomeServiceFragment)
                        .hide(phHomeVipFragment)
                        .addToBackStack(null)
                        .commit();
                phHomeTabbarPresenter.setImageUrl(0);
                showFloatWindow();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles view-state events; each case catches its own errors so one failed event doesn't stop
     * later ones.
     */
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent viewObserverEvent) {
            try {
                switch (viewObserverEvent.getType()) {
                    case FixBar_Show:
                        try {
                            // With event data the fix bar is shown unconditionally; without it, it
                            // is shown only when the stored PHOME_TIPS_ACTION value is non-empty.
                            if (viewObserverEvent.getData() != null) {//弹窗显示FixBar
                                PhHomeFixbarView phHomeFixbarView = new PhHomeFixbarView(mActivity);
                                new PhHomeFixbarPresenter(mActivity, phHomeFixbarView);
                                initFloationgWindow(phHomeFixbarView);
                            } else {//有缓存时显示FixBar
                                if (StringUtils.isNotEmpty(StorageUtils.getDecryptString(mActivity, "PHOME_TIPS_ACTION"))) {
                                    PhHomeFixbarView phHomeFixbarView = new PhHomeFixbarView(mActivity);
                                    new PhHomeFixbarPresenter(mActivity, phHomeFixbarView);
                                    initFloationgWindow(phHomeFixbarView);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case FixBar_Gone:
                        dismissFloatingWindow();
                        break;
                    case Service_reachBottom://FloatingBar,滑动到底部消失
                        floatingbarHide();
                        break;
                    case Http_ServiceAppBiz:
                        // Floating-bar data is refreshed only while the bar has not been hidden by
                        // floatingbarHide.
                        if (showFLBar) {
                            notifyDataSetChanged();
                        }
                        break;
                    case AbTest_Member_Refresh:
                        try {
                            phHomeTabbarPresenter.setImageUrl(0);
                        } catch (Throwable e) {
                            e.getMessage();
                        }
                        break;
                    case TabFragment_Selected:
                        try {
                            // The data is unboxed to an int, so a non-Integer payload throws and
                            // is swallowed by the catch. Tab 0 hides the tab bar, the fix-bar
                            // window and the floating bar; any other index shows the tab bar and
                            // the fix-bar window again.
                            if (viewObserverEvent.getData() != null) {
                                int tabSelected = (int) viewObserverEvent.getData();
                                if (tabSelected == 0) {
                                    phHomeTabbarPresenter.setShowTabBar(false);//隐藏Tab
                                    dismissFloatingWindow();//隐藏FixBar气泡
                                    floatingbarHide();//隐藏FLB
                                } else {
                                    phHomeTabbarPresenter.setShowTabBar(true);//显示Tab
                                    showFloatWindow();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收intent参数
        try {
            Log.i("applog", "------PhHomeV3Activity---,onNewIntent()");
            // Only tab indices 0 and 1 switch fragments; any other value leaves the current screen
            // unchanged.
            if (PhHomeTabManager.getInstance().getTabIndex() == 0) {
                fragmentSelect(false);
            } else if (PhHomeTabManager.getInstance().getTabIndex() == 1) {
                fragmentSelect(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The floating window is dismissed and destroyed here so it does not outlive the
            // activity.
            dismissFloatingWindow();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // The container reports 0x0 before layout, so its size is saved to PhHomeWindowManager
            // only once both sides are non-zero.
            if (hasFocus) {
                int viewWid = findViewById(R.id.homev3_ft_1).getWidth();
                int viewHei = findViewById(R.id.homev3_ft_1).getHeight();
                if (viewWid != 0 && viewHei != 0) {
                    PhHomeWindowManager.getInstance().setmScreenWH(viewWid, viewHei);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a switch back to tab 0 updates the tab image; other indices do nothing here.
     */
    public void onTabChange(int tabIndex) {
        try {
            if (tabIndex == 0) {
                phHomeTabbarPresenter.setImageUrl(tabIndex);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true and only floatingbarHide changes it, setting it to false; nothing in this class
     * sets it back to true, so once the bar is hidden, Http_ServiceAppBiz events no longer refresh
     * it.
     */
    private boolean showFLBar = true;
    private void floatingbarHide() {
        try {
            // Runs if the flag is still set or the view is visible, so a second call after both
            // are cleared does nothing.
            if (showFLBar || (findViewById(R.id.homev3_activity_flbar).getVisibility() == View.VISIBLE)) {
                showFLBar = false;

                findViewById(R.id.homev3_activity_flbar).setVisibility(View.GONE);


                //查询数据，确定FLBar显示隐藏状态
                if (phHomeFloatingbarPresenter.hasData()) {
                    notifyViewStates(new ViewObserverEvent(ViewObserverType.Floatingbar_close, null));
                    phHomeFloatingbarPresenter.setFloatingbarVisible(false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int mScreenHeight = 1920;
    private int mScreenWidth = 1080;
    /**
     * Shows flview in a 60 dp square floating window, creating the window on first use. If it is
     * already showing, it is dismissed and destroyed, then this method calls itself once to build
     * a fresh window. The dismiss nulls the field, so the second pass creates a new window and
     * does not loop.
     */
    private void initFloationgWindow(View flview) {
        try {
            if (floatingWindow == null) {
                int window_z = DeviceUtils.dip2px(mActivity, 60);
                floatingWindow = new FloatingWindow(mActivity, window_z, window_z);
            }

            if (floatingWindow.isShowing()) {
                dismissFloatingWindow();
                initFloationgWindow(flview);
                return;
            }

            floatingWindow.setContentView(flview);
            // Starts horizontally at half the screen width; BORDER_HORIZONTAL mode then governs
            // horizontal placement.
            floatingWindow.x = mScreenWidth / 2;

            int above = DeviceUtils.dip2px(mActivity, 170);
            int fixbarWid = mScreenWidth - DeviceUtils.dip2px(mActivity, 32);
            int fixbarY = DeviceUtils.dip2px(mActivity, 75);
            // The fix bar's height is taken from its width at a 200:335 ratio, where the width is
            // the screen width minus 32 dp. The vertical offset stacks 170 dp, that height and 75
            // dp, then subtracts half the screen height and 40 dp.
            int fixbarHei = Double.valueOf(fixbarWid * DoubleUtils.divisionForInt(200, 335)).intValue();
            int Y = above + fixbarHei + fixbarY;
            floatingWindow.y = Y - mScreenHeight / 2 - DeviceUtils.dip2px(mActivity, 40);

            // Keeps the window 30 dp from the top and 110 dp from the bottom while it is dragged.
            floatingWindow.boundaryInsets(DeviceUtils.dip2px(mActivity, 0), DeviceUtils.dip2px(mActivity, 30), 0, DeviceUtils.dip2px(mActivity, 110));
            floatingWindow.scope(FloatingWindow.Scope.ACTIVITY)
                    .interactWithIM(false)//IME窗口可以显示在上面
                    .coverBars(false)//覆盖Statusbar，navbar时，会影响boundaryInsets
                    .mode(FloatingWindow.Mode.BORDER_HORIZONTAL)
                    .show();

        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Destroys and nulls the window after dismissing it, so the next initFloationgWindow always
     * builds a new one.
     */
    private void dismissFloatingWindow() {
        try {
            if (floatingWindow != null) {
                if (floatingWindow.isShowing()) {
                    floatingWindow.dismiss();
                }
                floatingWindow.destroy();
                floatingWindow = null;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    private void showFloatWindow() {
        try {
            // Needs PhHome's service model to be loaded; if the fix-bar data is null, no window is
            // shown.
            if (PhHome.getServiceAppModel().getFixBar() != null) {
                //弹窗显示FixBar
                PhHomeFixbarView phHomeFixbarView = new PhHomeFixbarView(mActivity);
                new PhHomeFixbarPresenter(mActivity, phHomeFixbarView);
                initFloationgWindow(phHomeFixbarView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private FloatingWindow floatingWindow;

    /**
     * Posts a message to the shared app handler carrying vipHeadViewHandler as its payload;
     * nothing is sent when that handler is null.
     */
    public void notifyDataSetChanged() {
        try {
            Handler handler = AppHandler.getAppHandler();
            if (handler != null) {
                Message message = new Message();
                message.what = AppHandlerType.HANDLEREXECUTE.getType();
                message.obj = vipHeadViewHandler;
                handler.sendMessage(message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the floating bar only when the activity exists and is not finishing, since the
     * message may be handled after the activity has started to close.
     */
    private IHandlerExecute vipHeadViewHandler = new IHandlerExecute() {
        @Override
        public void execute() {
            try {
                Activity mactivity = mActivity;
                if (mactivity != null && !mactivity.isFinishing()) {
                    handlerDataSetChanged();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public void handlerDataSetChanged() {
        try {
            phHomeFloatingbarPresenter.refreshFloatingbar();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
