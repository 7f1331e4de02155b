/*
 * Builds the member welfare coupon row on the home feed and keeps it in step with the login state.
 * setData stores the logged-in and logged-out welfare entries and calls refreshUser. refreshUser
 * shows the matching header and tags it for exposure. For a logged-in user whose token is still
 * valid, it also starts a chain of up to two coupon queries that fills couponModelList. When the
 * chain ends, notifyDataSetChanged posts vipHeadViewHandler to the app handler, and
 * handlerDataSetChanged draws one item card per coupon or hides the row. The presenter registers
 * with the host activity for resume events and token-validity notices, and either can trigger
 * refreshUser again.
 */
package com.pelverix.android.phhome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.exposures.R;
import com.pelverix.android.handler.AppHandler;
import com.pelverix.android.handler.AppHandlerType;
import com.pelverix.android.httpapi.interfaces.IHttpCallback;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.phhome.PhHome;
import com.pelverix.android.phhome.httpbiz.QueryAvailableCouponApiBiz;
import com.pelverix.android.phhome.httpbiz.QueryAvailableCouponV2ApiBiz;
import com.pelverix.android.phhome.interfaces.IAdaptorPresenter;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.interfaces.IViewStates;
import com.pelverix.android.phhome.interfaces.IViewStatesObserver;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.manager.PhHomeTokenValidManager;
import com.pelverix.android.phhome.model.AdNewLaunch;
import com.pelverix.android.phhome.model.ViewObserverEvent;
import com.pelverix.android.phhome.model.ViewObserverType;
import com.pelverix.android.phhome.model.http.CouponModel;
import com.pelverix.android.phhome.ui.HomeBaseActivity;
import com.pelverix.android.phhome.ui.PhHomeV3Activity;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.PhHomeVipGetCouponsItemView;
import com.pelverix.android.phhome.view.feeds.PhHomeVipGetCouponsView;
import com.pelverix.useraccount.services.UserAccountService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhHomeVipGetCouponsPresenter implements IAdaptorPresenter {
    Activity mActivity;
    PhHomeVipGetCouponsView mPhHomeVipGetCouponsView;
    PhHomeVipGetCouponsItemPresenter phHomeVipGetCouponsItemPresenter;
    /**
     * Only when this is false does the whole view get a click listener that routes to login or to
     * tab 1.
     */
    boolean mIsVip = true;
    /**
     * Shared by refreshUser, both query callbacks and handlerDataSetChanged; refreshUser clears it
     * before a new query chain, and the chain fills it with up to three coupons.
     */
    List<CouponModel> couponModelList = new ArrayList<>();
    private AdNewLaunch mLoginPersonalWelfare;
    private AdNewLaunch mNoLoginPersonalWelfare;
    /**
     * Runs the redraw only while the activity is alive, so query results that arrive after the
     * activity finishes are ignored.
     */
    private IHandlerExecute vipHeadViewHandler = new IHandlerExecute() {
        @Override
        public void execute() {
            try {
                if (mActivity != null && !mActivity.isFinishing()) {
                    handlerDataSetChanged();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
    IViewStatesObserver mViewStatesObserver = new IViewStatesObserver() {
        @Override
        public void notify(ViewObserverEvent viewObserverEvent) {
            try {
                switch (viewObserverEvent.getType()) {
                    case TokenValid:
                        try {
                            LogUtils.i("applog", "TokenValid---PhHomeVipGetCouponsPresenter---refreshUser()");
                            // Only a notice carrying Boolean true triggers a refresh; a null
                            // payload or false leaves the row as it is.
                            if (viewObserverEvent.getData() != null) {
                                boolean isValid = (boolean) viewObserverEvent.getData();
                                if (isValid) {
                                    refreshUser();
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

    public PhHomeVipGetCouponsPresenter(Activity activity, PhHomeVipGetCouponsView phHomeVipGetCouponsView, boolean mIsVip) {
        this.mActivity = activity;
        this.mPhHomeVipGetCouponsView = phHomeVipGetCouponsView;
        this.mIsVip = mIsVip;
        init();
    }

    private void init() {
        // Registering here lets the activity deliver onActivityResume, which re-runs refreshUser
        // after the first resume.
        if (mActivity instanceof HomeBaseActivity) {
            //onpause和onresume事件
            ((HomeBaseActivity) mActivity).addAdaptorPresenter(this);
        }
        // The observer receives TokenValid notices, so the row refreshes once the token is
        // reported valid.
        if (mActivity instanceof IViewStates) {
            IViewStates mHomeV3Activity = (IViewStates) mActivity;
            mHomeV3Activity.addViewStatesObserver(mViewStatesObserver);
        }

        try {
            if (!mIsVip) {
                mPhHomeVipGetCouponsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject userJsonObject = UserAccountService.getInstance().getUser(mActivity);
                        if (userJsonObject != null) {
                            // A logged-in user is sent to tab 1; a logged-out user is sent to
                            // login.
                            PhHome.tabBarClickGoto(mActivity, 1);
                        } else {
                            PhHome.getPhHomeService().gotoLogin(mActivity);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Either entry may be null: the headers then receive null, and refreshUser either falls back
     * to fixed exposure values or skips the tag.
     */
    public void setData(AdNewLaunch loginPersonalWelfare, AdNewLaunch noLoginPersonalWelfare) {
        this.mLoginPersonalWelfare = loginPersonalWelfare;
        this.mNoLoginPersonalWelfare = noLoginPersonalWelfare;
        refreshUser();

        try {
            //未登录领取点击事件监听
            mPhHomeVipGetCouponsView.noLoginPersonalWelfareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.getPhHomeService().gotoLogin(mActivity);
                    try {
                        if (mNoLoginPersonalWelfare != null) {
                            HomeLoganManager.getInstance().loganTypeAdClick(mNoLoginPersonalWelfare.getId(), mNoLoginPersonalWelfare.getPositionId());
                        }
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            });
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    private void refreshUser() {
        try {
            //获取登录用户信息
            JSONObject userJsonObject = UserAccountService.getInstance().getUser(mActivity);
            if (userJsonObject != null) {
                //登录态
                //处理登录成功后的UI变化
                mPhHomeVipGetCouponsView.setData(true, mLoginPersonalWelfare);
                // Clearing here restarts the list for a fresh query chain; without it a repeated
                // refresh would append new coupons onto the old ones.
                couponModelList.clear();
                // Outside the token valid time no query starts and no redraw is posted, so the
                // cards from an earlier draw are left as they were.
                if (PhHomeTokenValidManager.getInstance().inTokenValidTime(mActivity)) {
                    //登录成功查询可用券V2
                    String token = PhHomeUtils.getToken(userJsonObject);
                    // The token is read from the user JSON; an empty token makes
                    // queryAvailableCouponV2 send nothing.
                    queryAvailableCouponV2(token);
                }
                try {
                    JSONObject jsonObject = null;
                    // Without a configured entry, the exposure record falls back to fixed
                    // loginPersonalWelfareNew id and position values.
                    if (mLoginPersonalWelfare != null) {
                        jsonObject = HomeLoganManager.getInstance().formatExposureObj(mLoginPersonalWelfare.getId(), mLoginPersonalWelfare.getPositionId());
                    } else {
                        jsonObject = HomeLoganManager.getInstance().formatExposureObj("loginPersonalWelfareNew",
                                "loginPersonalWelfareNew");
                    }
                    mPhHomeVipGetCouponsView.getHomev3_view_getcoupons_group_1().setTag(R.id.tag_exposure_native, jsonObject.toString());
                } catch (Throwable e) {
                    e.getMessage();
                }
            } else {
                //未登录态
                mPhHomeVipGetCouponsView.setData(false, mNoLoginPersonalWelfare);

                //未登录配置化埋点
                try {
                    // In the logged-out state the tag goes on the image view rather than the
                    // group, and no tag is set when the entry is null.
                    if (mNoLoginPersonalWelfare != null) {
                        JSONObject jsonObject = HomeLoganManager.getInstance().formatExposureObj(mNoLoginPersonalWelfare.getId(),
                                mNoLoginPersonalWelfare.getPositionId());
                        mPhHomeVipGetCouponsView.getHomev3_view_getcoupons_group_iv_1().setTag(R.id.tag_exposure_native,
                                jsonObject.toString());
                    }
                } catch (Throwable e) {
                    e.getMessage();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void queryAvailableCouponV2(final String token) {
        try {
            if (StringUtils.isNotEmpty(token)) {
                new QueryAvailableCouponV2ApiBiz().getHttpApiModel(mActivity, token, new IHttpCallback() {
                    @Override
                    public void callback(String code, Object data) {
                        try {
                            //获取到的优惠券列表
                            if (data != null) {

                                List<CouponModel> couponModels = (List<CouponModel>) data;
                                // Three or more V2 coupons fill the list directly and skip the
                                // second query; for example, five results keep only the first
                                // three.
                                if (couponModels.size() > 2) {
                                    couponModelList.addAll(couponModels.subList(0, 3));
                                    notifyDataSetChanged();
                                } else {
                                    // Fewer than three V2 coupons are kept, and the second query
                                    // is asked to top up the rest, passing the entry's
                                    // topActivityIds or an empty string.
                                    if (couponModels.size() > 0) {
                                        couponModelList.addAll(couponModels);
                                    }
                                    //cms配置是否添加优惠券推荐
                                    String topActivityIds = "";
                                    if (mLoginPersonalWelfare != null && StringUtils.isNotEmpty(mLoginPersonalWelfare.getTopActivityIds())) {
                                        topActivityIds = mLoginPersonalWelfare.getTopActivityIds();
                                    }
                                    //查询可用优惠券
                                    queryAvailableCoupon(token, topActivityIds);
                                }
                            } else {
                                //cms配置是否添加优惠券推荐
                                String topActivityIds = "";
                                // A null V2 result takes the same path as a short list, with
                                // nothing kept from V2.
                                if (mLoginPersonalWelfare != null && StringUtils.isNotEmpty(mLoginPersonalWelfare.getTopActivityIds())) {
                                    topActivityIds = mLoginPersonalWelfare.getTopActivityIds();
                                }
                                //查询可用优惠券
                                queryAvailableCoupon(token, topActivityIds);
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

    private void queryAvailableCoupon(final String token, String topActivityIds) {
        try {
            if (StringUtils.isNotEmpty(token)) {
                new QueryAvailableCouponApiBiz().getHttpApiModel(mActivity, token, topActivityIds, new IHttpCallback() {
                    @Override
                    public void callback(String code, Object data) {
                        try {
                            //获取到的优惠券列表
                            if (data != null) {
                                List<CouponModel> couponModels = (List<CouponModel>) data;
                                if (couponModels.size() > 0) {
                                    // Adding stops once the list reaches three; for example, two
                                    // V2 coupons plus four here add just one. Every branch ends in
                                    // a redraw, so the row is shown or hidden even when nothing
                                    // came back.
                                    for (int i = 0; i < couponModels.size(); i++) {
                                        couponModelList.add(couponModels.get(i));
                                        if (couponModelList.size() == 3) {
                                            break;
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    notifyDataSetChanged();
                                }
                            } else {
                                notifyDataSetChanged();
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

    public void notifyDataSetChanged() {
        // Hands the redraw to the app handler as a HANDLEREXECUTE message instead of drawing
        // inside the query callback; with no handler the redraw is dropped.
        try {
            Handler mHandler = AppHandler.getAppHandler();
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = AppHandlerType.HANDLEREXECUTE.getType();
                msg.obj = vipHeadViewHandler;
                mHandler.sendMessage(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void handlerDataSetChanged() {
        try {
            // The row is shown only with at least three coupons; for example, one V2 coupon plus
            // one from the second query gives two, and the row is set to GONE.
            if ((couponModelList.size() >= 3)) {
                mPhHomeVipGetCouponsView.setVisibility(View.VISIBLE);
                // Old cards are removed before drawing, so a repeated redraw does not stack cards.
                mPhHomeVipGetCouponsView.getParentsView().removeAllViews();
                for (int i = 0; i < couponModelList.size(); i++) {
                    PhHomeVipGetCouponsItemView vipGetCouponsItemView = new PhHomeVipGetCouponsItemView(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every card gets a 14dp right margin and only the first also gets a 14dp left
                    // margin, so the row starts 14dp in and the cards sit 14dp apart.
                    layoutParams.rightMargin = DeviceUtils.dip2px(mActivity, 14);
                    if (i == 0) {
                        layoutParams.leftMargin = DeviceUtils.dip2px(mActivity, 14);
                    }
                    vipGetCouponsItemView.setLayoutParams(layoutParams);
                    // The field is overwritten for each card, leaving only the last card's
                    // presenter.
                    phHomeVipGetCouponsItemPresenter = new PhHomeVipGetCouponsItemPresenter(mActivity, vipGetCouponsItemView);
                    // Indexes are 1-based and feed the item presenter's log tags; for example, the
                    // second card logs member_welfareGet_2.
                    couponModelList.get(i).setIndex(i + 1);
                    phHomeVipGetCouponsItemPresenter.setData(couponModelList.get(i));
                    mPhHomeVipGetCouponsView.getParentsView().addView(vipGetCouponsItemView);
                    LogUtils.i("applog", "QueryAvailableCoupon---addView------------id = " + couponModelList.get(i).getLinkId());
                    // Breaking after index 2 caps the drawn cards at three.
                    if (i > 1) {
                        break;
                    }
                }
            } else {
                mPhHomeVipGetCouponsView.setVisibility(View.GONE);
            }
            //通知View状态
            ViewObserverEvent viewObserverEvent = new ViewObserverEvent(ViewObserverType.VipGetCouponsViewShow, null);
            ((PhHomeV3Activity) mActivity).notifyViewStates(viewObserverEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The first resume only clears this flag; later resumes run refreshUser, so a login or logout
     * made elsewhere shows up on return.
     */
    boolean firstResume = true;

    @Override
    public void onActivityResume() {
        if (!firstResume) {
            //第一次启动不做
            LogUtils.i("applog", "home_homev3---onActivityResum---GetCoupons------------onActivityResume()");
            refreshUser();
        }
        firstResume = false;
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
}
