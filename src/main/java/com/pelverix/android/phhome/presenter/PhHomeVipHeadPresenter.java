/*
 * Drives the member header block of a home screen: it wires click handlers onto the view and
 * registers with the host activity, so that resume and view-state events call refreshUser.
 * refreshUser reads the locally stored user and fills the shared VipHeadViewModel. When the token
 * window allows, it also fires several asynchronous HTTP requests whose callbacks write their own
 * fields into that same model. Each change is reported through notifyDataSetChanged with an
 * integer type, which is posted to the app handler so handlerDataSetChanged pushes just that slice
 * of the model into the view. The model, gotoCardStep and isLoadUserNameAndPhoto are state shared
 * by the click handlers, refreshUser and the network callbacks.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.CrmPriOwnCountBiz;
import com.pelverix.android.phhome.httpbiz.GetNameAndImgBiz;
import com.pelverix.android.phhome.httpbiz.PersonBalanceV2Biz;
import com.pelverix.android.phhome.httpbiz.PhHomePageRuleBiz;
import com.pelverix.android.phhome.httpbiz.QueryCouponBiz;
import com.pelverix.android.phhome.httpbiz.QueryPrimeInfoCommonBiz;
import com.pelverix.android.phhome.httpbiz.VgoldV2GoldBiz;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.fallsview.VipHeadViewModel;
import com.pelverix.android.phhome.model.http.BalanceModel;
import com.pelverix.android.phhome.model.http.CrmGoldModel;
import com.pelverix.android.phhome.model.http.PhHomePageRuleModel;
import com.pelverix.android.phhome.model.http.PriOwnCountModel;
import com.pelverix.android.phhome.ui.HomeBaseActivity;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.PhHomeVipHeadView;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

/**
 * Implements IAdaptorPresenter so a HomeBaseActivity host can forward pause, resume and window
 * attach events; of these, only resume does any work here.
 */
public class PhHomeVipHeadPresenter implements IAdaptorPresenter {

    /**
     * Serves as the context for every user lookup and HTTP request, and its isFinishing state
     * decides whether a queued view update still runs.
     */
    Activity mActivity;
    PhHomeVipHeadView mPhHomeVipHeadView;
    /**
     * The only source the view is painted from. Callbacks read this field when they run, not when
     * their request was sent, so a response that lands after the logged-out branch replaced the
     * instance writes into the replacement.
     */
    VipHeadViewModel vipHeadViewModel;
    /**
     * 营销卡刷新状态：0=初始，1=首次刷新成功，2=登录后点击过营销卡入口，3=点击后刷新成功
     */
    int gotoCardStep=0;

    /**
     *用户名称和头像，是否已经刷新过服务器
     */
    boolean isLoadUserNameAndPhoto=false;

    /**
     * init runs inside the constructor, so the view passed in must already accept listeners and
     * the activity must be usable at construction time.
     */
    public PhHomeVipHeadPresenter(Activity activity, PhHomeVipHeadView pPhHomeVipHeadView) {
        mActivity = activity;
        mPhHomeVipHeadView = pPhHomeVipHeadView;
        init();
    }

    /**
     * All wiring sits in one try block, so an exception from any setter stops every listener after
     * it from being attached.
     */
    private void init() {
        try {
            // The model is created before initObserverAdaptor registers the observer, because an
            // event delivered from then on calls refreshUser, which dereferences the model.
            vipHeadViewModel = new VipHeadViewModel();
            initObserverAdaptor();
            mPhHomeVipHeadView.setLoginClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.getPhHomeService().gotoLogin(mActivity);
                }
            });
            mPhHomeVipHeadView.setFaceClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user goes to the profile editor and anyone else to login; the
                    // click is logged in both cases.
                    if(UserAccountService.getInstance().getUser(mActivity)!=null){
                        PhHome.openEditUserInfo_Default(mActivity);
                    }else{
                        PhHome.getPhHomeService().gotoLogin(mActivity);
                    }
                    HomeLoganManager.getInstance().loganTypeAdClick("userPic","member_userPic");
                }
            });
            mPhHomeVipHeadView.setSignInClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sign-in, member code and header1 to header5 launch entries held by the
                        // member app model, which can still be null before the Http_MemberAppBiz
                        // event; in that case the tap does nothing.
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getSignIn() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getSignIn());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setMemberCodeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getMemberCode() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getMemberCode());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            // The background click listener is set but does nothing.
            mPhHomeVipHeadView.setBgClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mPhHomeVipHeadView.setHead1ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getHeader1() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getHeader1());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setHead2ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The step is set to 2 only for a logged-in user and before navigating, so
                        // the refreshUser on return re-requests card counts and flags the result
                        // as a post-click refresh.
                        if (UserAccountService.getInstance().getUser(mActivity) != null) {
                            gotoCardStep = 2;
                        }
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getHeader2() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getHeader2());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setHead3ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getHeader3() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getHeader3());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setHead4ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getHeader4() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getHeader4());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setHead5ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (PhHome.getMemberAppModel() != null && PhHome.getMemberAppModel().getHeader5() != null) {
                            PhHome.gotoAdNewLaunch(mActivity, PhHome.getMemberAppModel().getHeader5());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setHead6ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 点击RN调试入口，跳转到Rn栈管理界面
                        if (PhHome.getPhHomeService() != null) {
                            PhHome.getPhHomeService().gotoRNBundleSetActivity(mActivity);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            mPhHomeVipHeadView.setPrimClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The type id is filled only by the prime info callback when a type name
                        // exists, so until then a tap on the prime label does nothing.
                        if (vipHeadViewModel != null && StringUtils.isNotEmpty(vipHeadViewModel.getPrimeMemberTypeId())) {
                            PhHome.gotoPrime(mActivity,vipHeadViewModel.getPrimeMemberTypeId());
                            HomeLoganManager.getInstance().loganTypeAdClick(vipHeadViewModel.getPrimeMemberTypeId(),"member_primeLabel");
                        }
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
     * 初始化观察者和调度者机制
     */
    private void initObserverAdaptor(){
        try{
            // Both registrations depend on the activity's type; an activity that is neither a
            // HomeBaseActivity nor an IViewStates never reaches refreshUser through resume or
            // state events.
            if(mActivity instanceof HomeBaseActivity){
                ((HomeBaseActivity)(mActivity)).addAdaptorPresenter(this);
            }
            if(mActivity instanceof IViewStates){
                ((IViewStates)(mActivity)).addViewStatesObserver(mViewStatesObserver);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 状态机观察者实现
     */
    IViewStatesObserver mViewStatesObserver=new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent event) {
            try{
                // Logout runs refreshUser, which takes its logged-out branch. Loaded member app
                // data repaints the entry titles through type 7. Event types not listed are
                // ignored.
                switch (event.getType()){
                    case User_logout:
                        refreshUser();
                        break;
                    case Http_MemberAppBiz:
                        notifyDataSetChanged(7);
                        break;
                    case TokenValid:
                        try{
                            LogUtils.i("applog","TokenValid---PhHomeVipHeadPresenter---refreshUser()");
                            if(event.getData()!=null){
                                // The data must be a Boolean; any other type throws inside the
                                // inner try and skips the refresh. A false value, meaning not
                                // logged in, is ignored here.
                                boolean userIsLogin=(boolean)(event.getData());
                                if(userIsLogin){
                                    refreshUser();
                                }
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        break;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    };

    /**
     * 根据本地登录状态，刷新用户数据源
     */
    private void refreshUser() {
        try {
            // Whether a local user record exists decides the whole branch; the token, phone and
            // user code are all taken from this record.
            JSONObject user = UserAccountService.getInstance().getUser(mActivity);
            if(user!=null){
                LogUtils.i("------refreshUser,"+user.toString());
                vipHeadViewModel.setLogin(true);
                // Local photo and nickname only fill the model until the server name and photo
                // have been loaded once.
                if(!isLoadUserNameAndPhoto){
                    vipHeadViewModel.setPhoto(PhHomeUtils.getPhoto(user));
                    vipHeadViewModel.setNickname(PhHomeUtils.getAppNickName(user));
                }
                String token = PhHomeUtils.getToken(user);
                // Network refreshes run only inside the token-valid window. Outside it, card,
                // v-gold, balance, gift and prime fields keep their previous values, and only the
                // login UI and prime slices are repainted.
                if(PhHomeTokenValidManager.getInstance().inTokenValidTime(mActivity)){
                    // Card counts are requested only at step 0 (first load) or 2 (after a head2
                    // tap); steps 1 and 3 reuse what is already shown.
                    if(gotoCardStep==0||gotoCardStep==2){
                        refreshCrmPriOwnCount(token);
                    }
                    refreshVgoldV2Gold(token);
                    refreshPersonBalanceV2(PhHomeUtils.getPhone(user), token);
                    refreshGiftSize(PhHomeUtils.getUserCode(user));
                    refreshQueryPrimeInfoCommon(token);
                    refreshUserNameAndPhoto(token);
                }
                HomeLoganManager.getInstance().LoganTypeAdShowing("userPic","member_userPic");
                HomeLoganManager.getInstance().LoganTypeAdShowing("nickname","member_nickname");
            }else{
                LogUtils.i("------refreshUser,null");
                // Logged-out branch: the state flags are reset so the next login repeats the
                // first-load sequence for card counts and the name/photo request.
                gotoCardStep = 0;
                isLoadUserNameAndPhoto = false;
                // A fresh model drops card, gold, balance, gift and prime values from the previous
                // session; only login, photo, nickname and the prime label are set afterwards.
                vipHeadViewModel=new VipHeadViewModel();
                vipHeadViewModel.setLogin(false);
                vipHeadViewModel.setPhoto("");
                vipHeadViewModel.setNickname("");
                CrmPriOwnCountBiz cBiz=new CrmPriOwnCountBiz();
                // The locally stored card count response is removed through its biz object.
                cBiz.removeLocalHttpData(mActivity);
                PhHomePageRuleBiz mPhHomePageRuleBiz = new PhHomePageRuleBiz();
                PhHomePageRuleModel phHomePageRuleModel = mPhHomePageRuleBiz.getLocalHttpApiModel(mActivity);
                // With no user, the prime label shows the buy label from the locally stored page
                // rule model.
                vipHeadViewModel.setPrimeMemberLabel(phHomePageRuleModel.getBuyLabel());
            }
            // Both branches repaint the login UI and the prime slice right away; the asynchronous
            // results post their own types later as they arrive.
            notifyDataSetChanged(1);
            notifyDataSetChanged(6);
            notifyDataSetChanged(8);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新营销卡
     * @param token
     */
    private void refreshCrmPriOwnCount(String token) {
        try {
            // An empty token means no request and no change to gotoCardStep.
            if (StringUtils.isNotEmpty(token)) {
                CrmPriOwnCountBiz mCrmPriOwnCountBiz = new CrmPriOwnCountBiz();
                mCrmPriOwnCountBiz.getHttpApiModel(mActivity, false, token, "0", new IHttpCallback() {
                    @Override
                    public void callback(String httpCode, Object data) {
                        try {
                            if (data != null) {
                                // Example: from 0 a response gives 1, and from 2 it gives 3. The
                                // step changes only when data is non-null, so a failed request
                                // leaves 0 or 2, and the next refreshUser retries.
                                if(gotoCardStep==0){
                                    gotoCardStep = 1;
                                }else{
                                    gotoCardStep = 3;
                                }
                                PriOwnCountModel mPriOwnCountModel = (PriOwnCountModel) data;
                                // getCardCount returns a two-element array, [0] the total and [1]
                                // the difference, and is told whether this is the post-click
                                // refresh (step 3).
                                int[] cardCountArr=mCrmPriOwnCountBiz.getCardCount(mActivity, mPriOwnCountModel.getTotalCount(),gotoCardStep==3);
                                vipHeadViewModel.setCardTotalCount(cardCountArr[0]);
                                vipHeadViewModel.setCardDiffCount(cardCountArr[1]);
                                notifyDataSetChanged(2);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新个人v金
     * @param token
     */
    private void refreshVgoldV2Gold(String token) {
        try {
            if(StringUtils.isNotEmpty(token)){
                VgoldV2GoldBiz mVgoldV2GoldBiz=new VgoldV2GoldBiz();
                mVgoldV2GoldBiz.getHttpApiModel(mActivity, false, token, new IHttpCallback() {
                    @Override
                    public void callback(String httpCode, Object data) {
                        try {
                            if (data != null) {
                                CrmGoldModel mCrmGoldModel = (CrmGoldModel) data;
                                // The raw v-gold value is formatted by PhHomeUtils before storage,
                                // so the view receives the formatted text.
                                vipHeadViewModel.setValid(PhHomeUtils.formatV2Gold(mCrmGoldModel.getValid()));
                                notifyDataSetChanged(3);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * 刷新个人余额
     * @param token
     */
    private void refreshPersonBalanceV2(String mobile,String token) {
        try {
            if(StringUtils.isNotEmpty(token)){
                PersonBalanceV2Biz mPersonBalanceV2Biz=new PersonBalanceV2Biz();
                mPersonBalanceV2Biz.getHttpApiModel(mActivity, false, mobile, token, new IHttpCallback() {
                    @Override
                    public void callback(String httpCode, Object data) {
                        try {
                            if (data != null) {
                                BalanceModel mBalanceModel = (BalanceModel) data;
                                // The balance is formatted in the same way before it reaches the
                                // view through type 4.
                                vipHeadViewModel.setBalance(PhHomeUtils.formatBalance(mBalanceModel.getBalance()));
                                notifyDataSetChanged(4);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新礼品数量
     */
    private void refreshGiftSize(String userCode) {
        try {
            // Gift count is keyed by the user code, not the token, so it is requested even when
            // the token is empty, as long as a user code exists.
            if(StringUtils.isNotEmpty(userCode)){
                QueryCouponBiz mQueryCouponBiz=new QueryCouponBiz();
                mQueryCouponBiz.getHttpApiModel(mActivity, false, userCode, new IHttpCallback() {
                    @Override
                    public void callback(String httpCode, Object modelObj) {
                        try {
                            if(modelObj!=null){
                                // The response object must be an Integer; any other type throws
                                // and is caught, leaving the previous count.
                                int giftSize=(int)modelObj;
                                vipHeadViewModel.setGiftCount(giftSize);
                                notifyDataSetChanged(5);
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void refreshUserNameAndPhoto(String token){
        try{
            // Once names have loaded, the request is skipped entirely until logout resets the
            // flag.
            if(!isLoadUserNameAndPhoto){
                if(StringUtils.isNotEmpty(token)){
                    GetNameAndImgBiz mGetNameAndImgBiz=new GetNameAndImgBiz();
                    mGetNameAndImgBiz.getHttpApiModel(mActivity, token, new IHttpCallback() {
                        @Override
                        public void callback(String httpCode, Object data) {
                            try {
                                if(data!=null){
                                    String resultJson=(String)data;
                                    JSONObject json=new JSONObject(resultJson);
                                    // Both keys are required. If either is missing, the model is
                                    // untouched and the flag stays false, so the next refreshUser
                                    // asks again.
                                    if(JSONUtils.isJsonHasKey(json,"headImg")&&JSONUtils.isJsonHasKey(json,"nickName")){
                                        String photo=json.getString("headImg");
                                        String nickname=json.getString("nickName");
                                        vipHeadViewModel.setLogin(true);
                                        vipHeadViewModel.setPhoto(photo);
                                        vipHeadViewModel.setNickname(nickname);
                                        notifyDataSetChanged(1);
                                        // The flag is set after the repaint is posted; an
                                        // exception from getString or the setters above leaves it
                                        // false.
                                        isLoadUserNameAndPhoto=true;
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * PRIME金标
     * @param token
     */
    private void refreshQueryPrimeInfoCommon(String token){
        try {
            if (StringUtils.isNotEmpty(token)) {
                QueryPrimeInfoCommonBiz mQueryPrimeInfoCommonBiz = new QueryPrimeInfoCommonBiz();
                // Unlike the other requests here, this one passes true as its second argument.
                mQueryPrimeInfoCommonBiz.getHttpApiModel(mActivity, true, token, new IHttpCallback() {
                    @Override
                    public void callback(String httpCode, Object data) {
                        try {
                            if (data != null) {
                                // Array layout used below: [0] type name, [1] member number parsed
                                // with Integer.valueOf, [2] pendant icon, [3] the value compared
                                // against the rule's expire day, [4] type id.
                                String[] dataArr = (String[]) data;
                                vipHeadViewModel.setPrimeMemberTypeName(dataArr[0]);
                                vipHeadViewModel.setPrimeMemberNum(Integer.valueOf(dataArr[1]));
                                vipHeadViewModel.setPendantIcon(dataArr[2]);
                                PhHomePageRuleBiz mPhHomePageRuleBiz = new PhHomePageRuleBiz();
                                PhHomePageRuleModel phHomePageRuleModel = mPhHomePageRuleBiz.getLocalHttpApiModel(mActivity);
                                int tipsType = mQueryPrimeInfoCommonBiz.getTipsType(dataArr[3], phHomePageRuleModel.getExpireDay());
                                String tipsLabel = null;
                                // Tips type 1 selects the buy label, type 2 the renew label, and
                                // any other value leaves the label null.
                                if (tipsType == 1) {
                                    tipsLabel = phHomePageRuleModel.getBuyLabel();
                                } else if (tipsType == 2) {
                                    tipsLabel = phHomePageRuleModel.getRenewLabel();
                                }
                                vipHeadViewModel.setPrimeMemberLabel(tipsLabel);
                                // The type id is stored and its label exposure logged only when
                                // the type name is non-empty.
                                if(StringUtils.isNotEmpty(vipHeadViewModel.getPrimeMemberTypeName())){
                                    HomeLoganManager.getInstance().LoganTypeAdShowing(dataArr[4],"member_primeLabel");
                                    vipHeadViewModel.setPrimeMemberTypeId(dataArr[4]);
                                }
                                notifyDataSetChanged(8);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 更新视图,防止子线程调用主线
     */
    public void notifyDataSetChanged(final int type){
        try {
            // Callable from HTTP callback threads: the update is wrapped in an IHandlerExecute and
            // posted to the app handler, so the view is touched only by whatever thread that
            // handler serves. If no app handler exists, the update is dropped.
            Handler mHandler = AppHandler.getAppHandler();
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = AppHandlerType.HANDLEREXECUTE.getType();
                msg.obj = new IHandlerExecute() {
                    @Override
                    public void execute() {
                        try {
                            // Checked when the message runs rather than when it is posted, because
                            // the activity may finish in between.
                            if(mActivity!=null && !mActivity.isFinishing()){
                                handlerDataSetChanged(type);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
                mHandler.sendMessage(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 响应页面
     * 设置控件
     */
    public void handlerDataSetChanged(int type){
        // Reads the model when it runs, not when the update was posted, so several queued posts of
        // one type all paint the latest values. Type values that have no case here do nothing.
        try{
            LogUtils.i("------handlerDataSetChanged,PhHomeVipHeadPresenter,");
            switch (type){
                case 1:
                    // 设置用户信息是否登录状态
                    mPhHomeVipHeadView.setLoginUI(vipHeadViewModel.isLogin(), vipHeadViewModel.getPhoto(), vipHeadViewModel.getNickname());
                    break;
                case 2:
                    // 设置营销卡
                    mPhHomeVipHeadView.setCardNum(vipHeadViewModel.getCardTotalCount(), vipHeadViewModel.getCardDiffCount());
                    break;
                case 3:
                    // 设置v金
                    mPhHomeVipHeadView.setVGoldNum(vipHeadViewModel.getValid());
                    break;
                case 4:
                    // 设置个人余额
                    mPhHomeVipHeadView.setBalanceNum(vipHeadViewModel.getBalance());
                    break;
                case 5:
                    // 设置礼品数量
                    mPhHomeVipHeadView.setGiftNum(vipHeadViewModel.getGiftCount());
                    break;
                case 7:
                    try{
                        // Defaults are empty strings and null exposure objects, so any entry
                        // missing from the member app model reaches the view as empty and
                        // unlogged.
                        String signInPath="";
                        String headImgPath="";
                        String header1Title="";
                        String header2Title="";
                        String header3Title="";
                        String header4Title="";
                        String header5Title="";
                        String memberCodePath="";
                        JSONObject exposure_signIn=null;
                        JSONObject exposure_headImg=null;
                        JSONObject exposure_header1=null;
                        JSONObject exposure_header2=null;
                        JSONObject exposure_header3=null;
                        JSONObject exposure_header4=null;
                        JSONObject exposure_header5=null;
                        JSONObject exposure_memberCode=null;
                        // With no member app model at all, every argument keeps its default.
                        if(PhHome.getMemberAppModel()!=null){
                            if(PhHome.getMemberAppModel().getSignIn()!=null){
                                // Sign-in, member code and head image pass their paths, while
                                // header1 to header5 pass their titles; each also builds an
                                // exposure object from its id and position id.
                                signInPath=PhHome.getMemberAppModel().getSignIn().getPath();
                                exposure_signIn= HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getSignIn().getId(),PhHome.getMemberAppModel().getSignIn().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getMemberCode()!=null){
                                memberCodePath=PhHome.getMemberAppModel().getMemberCode().getPath();
                                exposure_memberCode=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getMemberCode().getId(),PhHome.getMemberAppModel().getMemberCode().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeadImg()!=null){
                                headImgPath=PhHome.getMemberAppModel().getHeadImg().getPath();
                                exposure_headImg=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeadImg().getId(),PhHome.getMemberAppModel().getHeadImg().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeader1()!=null){
                                header1Title=PhHome.getMemberAppModel().getHeader1().getTitle();
                                exposure_header1=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeader1().getId(),PhHome.getMemberAppModel().getHeader1().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeader2()!=null){
                                header2Title=PhHome.getMemberAppModel().getHeader2().getTitle();
                                exposure_header2=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeader2().getId(),PhHome.getMemberAppModel().getHeader2().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeader3()!=null){
                                header3Title=PhHome.getMemberAppModel().getHeader3().getTitle();
                                exposure_header3=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeader3().getId(),PhHome.getMemberAppModel().getHeader3().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeader4()!=null){
                                header4Title=PhHome.getMemberAppModel().getHeader4().getTitle();
                                exposure_header4=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeader4().getId(),PhHome.getMemberAppModel().getHeader4().getPositionId());
                            }
                            if(PhHome.getMemberAppModel().getHeader5()!=null){
                                header5Title=PhHome.getMemberAppModel().getHeader5().getTitle();
                                exposure_header5=HomeLoganManager.getInstance().formatExposureObj(PhHome.getMemberAppModel().getHeader5().getId(),PhHome.getMemberAppModel().getHeader5().getPositionId());
                            }
                        }
                        // Argument order must match the view method: sign-in path, head image
                        // path, five header titles, member code path, then the exposures in that
                        // same order.
                        mPhHomeVipHeadView.setDataFormMemberIndex(signInPath,headImgPath,header1Title,header2Title,header3Title,header4Title,header5Title,memberCodePath,exposure_signIn,exposure_headImg,exposure_header1,exposure_header2,exposure_header3,exposure_header4,exposure_header5,exposure_memberCode);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    // 设置prime会员装修的金标
                    mPhHomeVipHeadView.setPrimeMember(vipHeadViewModel.getPrimeMemberTypeName(), vipHeadViewModel.getPrimeMemberNum(), vipHeadViewModel.getPrimeMemberLabel(), vipHeadViewModel.getPendantIcon());
                    break;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Pausing needs no cleanup; requests in flight still complete, and their updates are skipped
     * once the activity is finishing.
     */
    @Override
    public void onActivityPause() {
    }

    /**
     * Every resume reruns refreshUser, so all requests repeat on each resume inside the token
     * window. The exceptions are card counts, gated by gotoCardStep, and the name/photo request,
     * gated by its flag.
     */
    @Override
    public void onActivityResume() {
        LogUtils.i("-----onActivityResume,PhHomeVipHeadPresenter,");
        refreshUser();
    }

    /**
     * Window attach and detach need no handling here.
     */
    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

}
