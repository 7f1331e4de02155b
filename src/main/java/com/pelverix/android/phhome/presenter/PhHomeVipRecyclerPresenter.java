/*
 * Drives the member page list by attaching a header and footer to the recycler view, registering
 * for the host activity's view-state events, and loading member data in two chained requests:
 * first a scope version, then the member model built from it. The model is stored in PhHome and
 * flattened into mFallsItemViewModelList, the list the adaptor holds, with the grid entry ahead of
 * the feed items. Redrawing is posted to the app handler, and the refresh then updates the list
 * range, the header data and an A/B test presenter. Each step catches its own Throwable so one
 * failure does not stop the others.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.adaptor.PhHomeVipRecyclerAdaptor;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppBiz;
import com.pelverix.android.phhome.httpbiz.PhadMemberAppIndexBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IRecyclerViewListener;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.model.fallsview.FallsItemViewModel;
import com.pelverix.android.phhome.model.fallsview.GridViewModel;
import com.pelverix.android.phhome.model.http.MemberAppModel;
import com.pelverix.android.phhome.model.http.ScopeVersionModel;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeDeviceTools;
import com.pelverix.android.phhome.utils.PhHomeFeedsDataUtils;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.PhHomeVipFooterView;
import com.pelverix.android.phhome.view.PhHomeVipHeaderAllView;
import com.pelverix.android.phhome.view.PhHomeVipRecyclerView;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhHomeVipRecyclerPresenter {
  Activity mActivity;
  PhHomeVipRecyclerView mPhHomeVipRecyclerView;
  PhHomeVipHeaderAllViewPresenter phHomeVipHeaderAllViewPresenter;
  PhHomeVipHeaderAllView phHomeVipHeaderAllView;
  PhHomeVipFooterView phHomeVipFooterView;
  private PhHomeVipRecyclerAdaptor phHomeVipRecyclerAdaptor;
  /**
   * Cleared after the first scroll-change event, so only the first Y offset after creation is sent
   * to the activity; later scrolls are ignored.
   */
  boolean isFirstSendScrollYChangeEvent = true;


  public PhHomeVipRecyclerPresenter(Activity mActivity, PhHomeVipRecyclerView mPhHomeVipRecyclerView) {
    this.mActivity  = mActivity;
    this.mPhHomeVipRecyclerView = mPhHomeVipRecyclerView;
    init();
  }

  private void init(){
    initView();
    initData();
  }


  private void initView(){
    try {
      phHomeVipHeaderAllView = new PhHomeVipHeaderAllView(mActivity);
      phHomeVipHeaderAllViewPresenter = new PhHomeVipHeaderAllViewPresenter(mActivity, phHomeVipHeaderAllView);
      // The header presenter is built before the view is added, so its child presenters exist when
      // the first member data is pushed to it.
      mPhHomeVipRecyclerView.addHeaderView(phHomeVipHeaderAllView);
      phHomeVipFooterView = new PhHomeVipFooterView(mActivity);
      mPhHomeVipRecyclerView.addFooterView(phHomeVipFooterView);

      mPhHomeVipRecyclerView.setRecyclerViewListener(new IRecyclerViewListener() {
        @Override
        public void onSCROLL_STATE_IDLE(int y) {

        }

        @Override
        public void onSCROLL_STATE_DRAGGING(int y) {

        }

        @Override
        public void onScrollYChange(int y) {
          try {
            if (isFirstSendScrollYChangeEvent) {
              // The cast assumes the host is a PhHomeV3Activity; any other host throws before the
              // flag is cleared, so the send is tried again on the next scroll.
              ViewObserverEvent mViewObserverEvent = new ViewObserverEvent(ViewObserverType.Member_scrollY, y);
              ((PhHomeV3Activity)mActivity).notifyViewStates(mViewObserverEvent);
              isFirstSendScrollYChangeEvent = false;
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
   * Built by a field initializer, which runs before the constructor body, so it already exists
   * when initObserverAdaptor registers it during init.
   */
  IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
    @Override
    public void notify(ViewObserverEvent mViewObserverEvent) {
      try {
        switch (mViewObserverEvent.getType()) {
          case AbTest_Member_Refresh:
            try {
              // On AbTest_Member_Refresh the list is rebuilt from the model cached in PhHome
              // rather than fetched again; if clearing or the adaptor notify throws, the break in
              // the catch leaves the case with the list as it stands.
              mFallsItemViewModelList.clear();
              phHomeVipRecyclerAdaptor.notifyDataSetChanged();
            } catch (Throwable e) {
              e.getMessage();
              break;
            }
            try {
              // Same order as addMemberAppModelData: the grid entry goes first when the grid is
              // non-empty, then the converted feed items.
              if (PhHome.getMemberAppModel().getGrid() != null && PhHome.getMemberAppModel().getGrid().size() > 0) {
                GridViewModel mGridViewModel = new GridViewModel();
                mGridViewModel.setGridData(PhHome.getMemberAppModel().getGrid());
                mFallsItemViewModelList.add(mGridViewModel);
              }

            }catch (Throwable e){
              e.getMessage();
            }
            try{
               //在 feeds 数据前面插入 grid
              try {
                if (PhHome.getMemberAppModel().getFeeds() != null && PhHome.getMemberAppModel().getFeeds().size() > 0) {
                  mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemListForFeeds(mActivity, PhHome.getMemberAppModel().getFeeds()));
                }
              } catch (Throwable e) {
                e.getMessage();
              }
              //更新数据
              mPhHomeVipRecyclerView.notifyItemRangeChanged(0,mFallsItemViewModelList.size());
            }catch (Throwable e){
              e.getMessage();
            }
            break;
          // A city change restarts both requests from the index call, because the second request
          // is built from the index result.
          case CitySelect_RESULT:
            phadMemberAppIndexBizData();
            LogUtils.i("applog", "------onActivityResult, CitySelect_RESULT---Member");
            break;
        }
      }catch (Throwable e){
        e.printStackTrace();
      }

    }
  };



  private void initData(){
    try {
      initObserverAdaptor();

      // The adaptor gets the same list instance that later code clears and refills, so changes
      // show only after a notify call.
      phHomeVipRecyclerAdaptor = new PhHomeVipRecyclerAdaptor(mActivity, mFallsItemViewModelList);
      mPhHomeVipRecyclerView.setRecyclerAdaptor(phHomeVipRecyclerAdaptor);
      phHomeVipRecyclerAdaptor.setListener(new PhHomeVipRecyclerAdaptor.OnItemClickListener() {});
    }catch (Throwable e){
      e.printStackTrace();
    }

    // Placed outside the setup try so the data request still starts if adaptor setup throws.
    phadMemberAppIndexBizData();

    try {
      // Records a page-load analytics event carrying the user code and app version from
      // getTCMapUsercodeAndVersion.
      TCAgent.onEvent(mActivity, "memberhomepage_page_load", "memberhomepage_page_load", getTCMapUsercodeAndVersion(mActivity));
    }catch (Throwable e){
      e.getMessage();
    }
  }




  private void initObserverAdaptor() {
    try {
      // Registration is skipped when the activity does not implement IViewStates, and then refresh
      // and city events never arrive.
      if (mActivity instanceof IViewStates) {
        ((IViewStates) mActivity).addViewStatesObserver(mViewStatesObserver);
      }
    }catch (Throwable e){
      e.printStackTrace();
    }

  }


  private void phadMemberAppIndexBizData(){
    try {
      PhadMemberAppIndexBiz mAdMemberAppIndexBiz = new PhadMemberAppIndexBiz();
      mAdMemberAppIndexBiz.getHttpApiModel(mActivity, true, new IHttpCallback() {
        @Override
        public void callback(String code, Object o) {
          try {
            // The result is cast to ScopeVersionModel; a null result ends the chain, so no member
            // request is made.
            if (o!=null) {
              ScopeVersionModel mScopeVersionModel = (ScopeVersionModel) o;
              phadMemberAppBizData(mScopeVersionModel);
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


  private void phadMemberAppBizData(ScopeVersionModel mAdMemberAppIndexModel){
    if (mAdMemberAppIndexModel!=null) {
      try {
        PhadMemberAppBiz mAdMemberAppBiz = new PhadMemberAppBiz();
        // The second request takes the index result as input; its callback stores and displays the
        // member model when one is returned.
        mAdMemberAppBiz.getHttpApiModel(mActivity, true, mAdMemberAppIndexModel, new IHttpCallback() {
          @Override
          public void callback(String code, Object o) {
            try {
              if (o != null) {
                MemberAppModel mMemberAppModel = (MemberAppModel) o;
                addMemberAppModelData(mMemberAppModel);
              }

              //不管以上调用是否成功, 都通知会员数据请求已返回
              ViewObserverEvent mViewObserverEvent = new ViewObserverEvent(ViewObserverType.Http_MemberAppBiz, null);
              ((PhHomeV3Activity) mActivity).notifyViewStates(mViewObserverEvent);
            }catch (Throwable e){
              e.printStackTrace();
            }
          }
        });
      }catch (Throwable e){
        e.printStackTrace();
      }
    }
  }


  /**
   * Declared after the methods but set up as a field, before the constructor body runs, so
   * initData can hand it to the adaptor.
   */
  private List<FallsItemViewModel> mFallsItemViewModelList = new ArrayList<>();
  private void addMemberAppModelData(MemberAppModel mMemberAppModel){
    try {
      // Stored in PhHome first so handlerDataSetChanged and the A/B refresh path read this same
      // model.
      PhHome.setMemberAppModel(mMemberAppModel);

      mFallsItemViewModelList.clear();
      // Clearing and notifying at once drops stale rows before the rebuild. Example: a non-empty
      // grid plus feeds that convert to 5 items give 6 entries, with the grid at index 0.
      phHomeVipRecyclerAdaptor.notifyDataSetChanged();
      try {
        if (mMemberAppModel.getGrid() != null && mMemberAppModel.getGrid().size() > 0) {
          GridViewModel mGridViewModel = new GridViewModel();
          mGridViewModel.setGridData(mMemberAppModel.getGrid());
          mFallsItemViewModelList.add(mGridViewModel);
        }
      }catch (Throwable e){
        e.getMessage();
      }
      try{
        if (mMemberAppModel.getFeeds()!=null && mMemberAppModel.getFeeds().size()>0) {
          mFallsItemViewModelList.addAll(PhHomeFeedsDataUtils.getHomeRvItemListForFeeds(mActivity, mMemberAppModel.getFeeds()));
        }
      }catch (Throwable e){
        e.getMessage();
      }


      // The final redraw goes through the handler instead of running here inside the HTTP
      // callback.
      notifyDataSetChanged();
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  public void notifyDataSetChanged(){
    try {
      Handler mainHandler = AppHandler.getAppHandler();
      if (mainHandler!=null) {
        Message message = new Message();
        message.what = AppHandlerType.HANDLEREXECUTE.getType();
        // The work travels as the message object; no message is sent when AppHandler returns null.
        message.obj = vipHeadViewHandler;
        mainHandler.sendMessage(message);
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }

  private IHandlerExecute vipHeadViewHandler = new IHandlerExecute() {
    @Override
    public void execute() {
      try {
        // Skips the refresh when the activity reference is null or the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
          handlerDataSetChanged();
        }
      }catch (Throwable e){
        e.printStackTrace();
      }
    }
  };



  public void handlerDataSetChanged() {
    try {
      // The header is hidden while rows 0 to size are refreshed, then shown again before its data
      // is set.
      phHomeVipHeaderAllView.setVisibility(View.GONE);
      mPhHomeVipRecyclerView.notifyItemRangeChanged(0, mFallsItemViewModelList.size());
      phHomeVipHeaderAllView.setVisibility(View.VISIBLE);
      phHomeVipHeaderAllViewPresenter.setData(PhHome.getMemberAppModel());
      // A new A/B test presenter is created on every refresh, and its instance is not kept.
      new PhHomeVipAbTestPresenter(mActivity);
    }catch (Throwable e){
      e.printStackTrace();
    }
  }


  public Map getTCMapUsercodeAndVersion(final Context context) {
    final Map map = new HashMap();
    try {
      String userCode = PhHomeUtils.getUserCode(UserAccountService.getInstance().getUser(context));
      // The user code is added only when non-empty and the version after it, so a failure while
      // reading the user leaves both out, while a failure on the version leaves only usercode.
      if (StringUtils.isNotEmpty(userCode)) {
        map.put("usercode", userCode);
      }
      map.put("version", PhHomeDeviceTools.getVersionName(context));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }


}
