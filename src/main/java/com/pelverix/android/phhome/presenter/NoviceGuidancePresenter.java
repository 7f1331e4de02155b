/*
 * Drives a three-page first-run guidance overlay on the home screen, shown at most until a stored
 * flag is set. The constructor checks that flag, wires the page and skip clicks, and asks
 * NoviceGuidanceBiz for the page images. The HTTP callback stores the result in jsonObject_app and
 * calls notifyDataSetChanged, which posts an IHandlerExecute to the app handler; that later calls
 * handlerDataSetChanged to fill and show the overlay. Finishing the last page or skipping saves
 * the flag and sends FixBar_Show and EndGuidance events to the host PhHomeV3Activity. The click
 * handlers share index so a skip is logged against the page being viewed.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.NoviceGuidanceBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.view.NoviceGuidanceView;
import com.pelverix.android.storage.StorageUtils;

import org.json.JSONObject;

public class NoviceGuidancePresenter {
    Activity mActivity;
    NoviceGuidanceView mNoviceGuidanceView;
    /**
     * Written only by the HTTP callback just before notifyDataSetChanged(1) is posted, and read by
     * handlerDataSetChanged case 1, so the data is in place by the time the posted task runs.
     */
    JSONObject jsonObject_app;
    /**
     * Starts at 1 and is raised only by the page-1 and page-2 clicks, so skipping on the first
     * page logs "skipGuidance_1" and skipping after one page tap logs "skipGuidance_2".
     */
    int index=1;//第几个引导页，用于记录点击一个引导页跳过的事件，区分此次点击的记录
    public NoviceGuidancePresenter(Activity context, NoviceGuidanceView mPhHomeNoviceGuidanceView) {
        mActivity = context;
        mNoviceGuidanceView = mPhHomeNoviceGuidanceView;
        init();
    }

    private void init() {
        try{
            // Any non-empty stored value counts as done; both the last-page click and the skip
            // click write "true". Returning here means no listeners are set and no request is
            // made.
            if(StringUtils.isNotEmpty(StorageUtils.getDecryptString(mActivity,"PHOME_TIPS_ACTION"))){
                    mNoviceGuidanceView.setVisibility(View.GONE);
                    return;
            }
            mNoviceGuidanceView.setNoviceguidance1OnClickLintener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Page 1 to page 2: swap visibility, then record that page 2 is now on screen.
                    mNoviceGuidanceView.getNoviceguidance1VIew().setVisibility(View.GONE);
                    mNoviceGuidanceView.getNoviceguidance2VIew().setVisibility(View.VISIBLE);
                    index=2;
                    try{
                        // Own try so a logging failure cannot escape onClick after the page has
                        // already been switched.
                        HomeLoganManager.getInstance().LoganTypeAdShowing("skipGuidance","skipGuidance_2");
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            mNoviceGuidanceView.setNoviceguidance2OnClickLintener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNoviceGuidanceView.getNoviceguidance2VIew().setVisibility(View.GONE);
                    mNoviceGuidanceView.getNoviceguidance3VIew().setVisibility(View.VISIBLE);
                    index=3;
                    try{
                        HomeLoganManager.getInstance().LoganTypeAdShowing("skipGuidance","skipGuidance_3");
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });

            mNoviceGuidanceView.setNoviceguidance3OnClickLintener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Last page closes the whole overlay and persists the flag, so the next init
                    // hides it at once.
                    mNoviceGuidanceView.getNoviceguidance3VIew().setVisibility(View.GONE);
                    mNoviceGuidanceView.setVisibility(View.GONE);
                    StorageUtils.putEncryptString(mActivity,"PHOME_TIPS_ACTION","true");
                    //通知底部Fixbar出现动画
                    sendMsgFixBar();
                    //个人中心出现动画
                    sendMsgAnimShowPersonalWelfare();
                }
            });

            mNoviceGuidanceView.setNoviceguidanceJumpOnClickLintener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip can be pressed on any page; it closes the overlay without passing
                    // through page 3.
                    mNoviceGuidanceView.setVisibility(View.GONE);
                    StorageUtils.putEncryptString(mActivity,"PHOME_TIPS_ACTION","true");
                    //通知底部Fixbar出现动画
                    sendMsgFixBar();

                    try{
                        // Uses the current index, e.g. skip while page 3 is shown logs
                        // "skipGuidance_3".
                        HomeLoganManager.getInstance().loganTypeAdClick("skipGuidance","skipGuidance_"+index);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }

                    //个人中心出现动画
                    sendMsgAnimShowPersonalWelfare();
                }
            });
            NoviceGuidanceBiz NoviceGuidanceBiz=new NoviceGuidanceBiz();
            NoviceGuidanceBiz.getHttpApiModel(mActivity,false, new IHttpCallback() {
                @Override
                public void callback(String requestId, Object data) {
                    try{
                        // Non-null data is cast to JSONObject and kept; a non-JSONObject value
                        // throws here and is caught, so neither branch runs. Null data goes to
                        // type 2.
                        if (data != null && (jsonObject_app = (JSONObject) data) != null) {
                            notifyDataSetChanged(1);
                        }else {
                            notifyDataSetChanged(2);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 同步Fixbar出现动画
     */

    private void sendMsgFixBar(){
        try{
            // Without a fix bar in the service model there is nothing to animate, so no event is
            // sent; a null service model throws and is caught.
            if(PhHome.getServiceAppModel().getFixBar() == null){
                return;
            }
            ViewObserverEvent viewObserverEvent = new ViewObserverEvent(ViewObserverType.FixBar_Show, "true");
            ((PhHomeV3Activity) mActivity).notifyViewStates(viewObserverEvent);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 同步个人中心页面的动画
     */
    private void sendMsgAnimShowPersonalWelfare(){
        try{
            // EndGuidance carries no payload; only the event type matters to the receiver.
            ViewObserverEvent viewObserverEvent = new ViewObserverEvent(ViewObserverType.EndGuidance,null);
            ((PhHomeV3Activity) mActivity).notifyViewStates(viewObserverEvent);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 同步引导页数据处理到UI
     * @param type  1:请求成功2：请求无数据
     */
    public void notifyDataSetChanged(final int type) {
        try{
            // 更新
            Handler mHandler = AppHandler.getAppHandler();
            // With no app handler the update is dropped and the overlay is never shown.
            if (mHandler != null) {
                Message mDemoMsg = new Message();
                mDemoMsg.what = AppHandlerType.HANDLEREXECUTE.getType();
                // The work is wrapped in an IHandlerExecute and tagged with HANDLEREXECUTE so the
                // app handler runs it later, outside the HTTP callback.
                mDemoMsg.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try{
                            // The activity may finish between the request and the handler running;
                            // the view must not be touched then.
                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }

                            handlerDataSetChanged(type);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                };
                mHandler.sendMessage(mDemoMsg);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Type 1 reads keys pic1, pic2 and pic3; if any is missing getString throws, the catch
     * swallows it, and the overlay is neither filled, shown nor logged.
     */
    public void handlerDataSetChanged(int type) {
        try{
            switch (type){
                case 1:
                    try{
                        String Guidance1 = jsonObject_app.getString("pic1");
                        String Guidance2 = jsonObject_app.getString("pic2");
                        String Guidance3 = jsonObject_app.getString("pic3");
                        mNoviceGuidanceView.setData(Guidance1,Guidance2,Guidance3);

                        mNoviceGuidanceView.setVisibility(View.VISIBLE);
                        try{
                            // Page 1 showing is logged here because the overlay first becomes
                            // visible at this point.
                            HomeLoganManager.getInstance().LoganTypeAdShowing("skipGuidance","skipGuidance_1");
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    break;
                // No guidance data: the overlay stays as it was, but the fix bar is still told to
                // show, as it is after finishing or skipping.
                case 2:
                    //通知底部Fixbar出现动画
                    sendMsgFixBar();
                    break;
                default:
                    break;

            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }
}
