/*
 * Connects the bottom tab bar view to navigation, tab artwork and tracking. The constructor
 * registers a tab-change listener that passes the chosen option to PhHome.tabBarClickGoto and then
 * broadcasts it under the action "ACTION_TabBar_Click" with an "option" extra, so other components
 * can react to tab taps. setImageUrl marks the current tab, reads up to five tab configurations
 * from the shared MemberAppModel returned by PhHome, hands twenty image paths to the view, and
 * then reports each configured tab through HomeLoganManager. The two visibility methods only
 * forward to the view. Each call into the view is wrapped so that a thrown Throwable is printed
 * rather than passed on.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Intent;

import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.view.PhHomeTabbarView;

/***
 * 底部布局TabBar 公共页面部分模块 业务处理
 * @Note 点击事件处理，跳转，设置图片点击状态，数据埋点...
 *
 */
public class PhHomeTabbarPresenter {
    
    /**
     * Activity used for navigation, for sending the broadcast and as the context for image
     * loading; it is held for the presenter's whole lifetime.
     */
    Activity mActivity;
    /**
     * View being driven; the constructor registers the tab listener on it straight away, so it
     * must already be set when init runs.
     */
    PhHomeTabbarView mPhHomeTabbarView;
    
    public PhHomeTabbarPresenter(Activity activity, PhHomeTabbarView phHomeTabbarView) {
        mActivity = activity;
        mPhHomeTabbarView = phHomeTabbarView;
        
        // init runs only after both fields are assigned, because the listener reads mActivity and
        // is registered on mPhHomeTabbarView.
        init();
    }
    
    private void init() {
        try {
            mPhHomeTabbarView.setOnTabChangeListener(new PhHomeTabbarView.OnTabChangeListener() {
                
                @Override public void onTabChange(int option) {
                    
                    // Navigation runs before the broadcast; if it throws, the exception leaves
                    // onTabChange and no broadcast is sent.
                    PhHome.tabBarClickGoto(mActivity, option);
                    
                    try {
                        // Implicit broadcast that carries the tapped option as the int extra
                        // "option"; receivers listen for this action string, and a failure to send
                        // is printed and ignored.
                        Intent in = new Intent("ACTION_TabBar_Click");
                        in.putExtra("option", option);
                        mActivity.sendBroadcast(in);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * cTabIndex is handed to the view as the selected tab before any image data is read, so the
     * selection is applied even when no member configuration exists.
     */
    public void setImageUrl(int cTabIndex) {
        // May be null; every path below defaults to the empty string, so with no model the view
        // receives twenty empty strings.
        MemberAppModel memberAppModel = PhHome.getMemberAppModel();
        
        // Each tab has four image paths: selected image, unselected image, selected media and
        // unselected media, all starting as the empty string.
        String tab1ImgPath = "";
        String tab1ImgNoSelectedPath = "";
        
        String tab1ImgMediaPath = "";
        String tab1ImgNoSelectedMediaPath = "";
        
        String tab2ImgPath = "";
        String tab2ImgNoSelectedPath = "";
        
        String tab2ImgMediaPath = "";
        String tab2ImgNoSelectedMediaPath = "";
        
        String tab3ImgPath = "";
        String tab3ImgNoSelectedPath = "";
        
        String tab3ImgMediaPath = "";
        String tab3ImgNoSelectedMediaPath = "";
        
        String tab4ImgPath = "";
        String tab4ImgNoSelectedPath = "";
        
        String tab4ImgMediaPath = "";
        String tab4ImgNoSelectedMediaPath = "";
        
        String tab5ImgPath = "";
        String tab5ImgNoSelectedPath = "";
        
        String tab5ImgMediaPath = "";
        String tab5ImgNoSelectedMediaPath = "";
        
        try {
            
            mPhHomeTabbarView.setCurrentTab(cTabIndex);
            
            if(memberAppModel!=null) {
                // Tabs are filled independently, so a missing tab keeps its four empty strings
                // while the others still get their paths; for example, if only tab2 and tab4 are
                // configured, only argument positions 5 to 8 and 13 to 16 of the twenty paths are
                // filled.
                if (memberAppModel.getTab1() != null) {
                    tab1ImgPath = memberAppModel.getTab1().getPath();
                    tab1ImgNoSelectedPath = memberAppModel.getTab1().getNoSelectPath();
                    tab1ImgMediaPath = memberAppModel.getTab1().getMediaPath();
                    tab1ImgNoSelectedMediaPath = memberAppModel.getTab1().getNoSelectMediaPath();
                }
                
                if (memberAppModel.getTab2() != null) {
                    tab2ImgPath = memberAppModel.getTab2().getPath();
                    tab2ImgNoSelectedPath = memberAppModel.getTab2().getNoSelectPath();
                    tab2ImgMediaPath = memberAppModel.getTab2().getMediaPath();
                    tab2ImgNoSelectedMediaPath = memberAppModel.getTab2().getNoSelectMediaPath();
                }
                
                if (memberAppModel.getTab3() != null) {
                    tab3ImgPath = memberAppModel.getTab3().getPath();
                    tab3ImgNoSelectedPath = memberAppModel.getTab3().getNoSelectPath();
                    tab3ImgMediaPath = memberAppModel.getTab3().getMediaPath();
                    tab3ImgNoSelectedMediaPath = memberAppModel.getTab3().getNoSelectMediaPath();
                }
                
                if (memberAppModel.getTab4() != null) {
                    tab4ImgPath = memberAppModel.getTab4().getPath();
                    tab4ImgNoSelectedPath = memberAppModel.getTab4().getNoSelectPath();
                    tab4ImgMediaPath = memberAppModel.getTab4().getMediaPath();
                    tab4ImgNoSelectedMediaPath = memberAppModel.getTab4().getNoSelectMediaPath();
                }
                
                if (memberAppModel.getTab5() != null) {
                    tab5ImgPath = memberAppModel.getTab5().getPath();
                    tab5ImgNoSelectedPath = memberAppModel.getTab5().getNoSelectPath();
                    tab5ImgMediaPath = memberAppModel.getTab5().getMediaPath();
                    tab5ImgNoSelectedMediaPath = memberAppModel.getTab5().getNoSelectMediaPath();
                }
            }
            
            // The argument order is fixed for each tab (selected path, unselected path, selected
            // media path, unselected media path) and repeats for tabs 1 to 5 in turn.
            mPhHomeTabbarView
                    .setImageUrl(mActivity,
                            tab1ImgPath, tab1ImgNoSelectedPath, tab1ImgMediaPath, tab1ImgNoSelectedMediaPath,
                            tab2ImgPath, tab2ImgNoSelectedPath, tab2ImgMediaPath, tab2ImgNoSelectedMediaPath,
                            tab3ImgPath, tab3ImgNoSelectedPath, tab3ImgMediaPath, tab3ImgNoSelectedMediaPath,
                            tab4ImgPath, tab4ImgNoSelectedPath, tab4ImgMediaPath, tab4ImgNoSelectedMediaPath,
                            tab5ImgPath, tab5ImgNoSelectedPath, tab5ImgMediaPath, tab5ImgNoSelectedMediaPath);
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        /** 埋点 */
        try {
            
            // Tracking sits in its own try after the view update, so a failure while updating the
            // view does not stop the reporting; each configured tab reports its id and position
            // id.
            if (memberAppModel.getTab1() != null) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(memberAppModel.getTab1().getId(), memberAppModel.getTab1().getPositionId());
            }
            
            if (memberAppModel.getTab2() != null) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(memberAppModel.getTab2().getId(), memberAppModel.getTab2().getPositionId());
            }
            
            if (memberAppModel.getTab3() != null) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(memberAppModel.getTab3().getId(), memberAppModel.getTab3().getPositionId());
            }
            
            if (memberAppModel.getTab4() != null) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(memberAppModel.getTab4().getId(), memberAppModel.getTab4().getPositionId());
            }
            
            if (memberAppModel.getTab5() != null) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(memberAppModel.getTab5().getId(), memberAppModel.getTab5().getPositionId());
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows or hides the bar through the view's animated path; errors are printed, not rethrown.
     */
    public void setShowTabBar(boolean isShow) {
        try {
            mPhHomeTabbarView.setShowTabBar(isShow);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same as setShowTabBar, but it calls the view's variant that does not animate.
     */
    public void setShowTabBarNoAnimation(boolean isShow) {
        try {
            mPhHomeTabbarView.setShowTabBarNoAnimation(isShow);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
