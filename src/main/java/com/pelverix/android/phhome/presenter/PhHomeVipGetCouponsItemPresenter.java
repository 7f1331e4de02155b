/*
 * Drives one coupon card in the member welfare row. setData shows the coupon and logs a showing
 * event. The get button asks the server to grant the coupon to the logged-in user, and the use
 * button opens the card bag. A successful grant does not change the views inside the HTTP
 * callback; it posts vipHeadViewHandler as an app handler message, and handlerDataSetChanged then
 * marks the coupon received and swaps the get button for the use button. setData must run before
 * either button is clicked, since both listeners read mCouponModel.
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
import com.pelverix.android.phhome.httpbiz.ReceiveCouponApiBiz;
import com.pelverix.android.phhome.interfaces.IHandlerExecute;
import com.pelverix.android.phhome.manager.HomeLoganManager;
import com.pelverix.android.phhome.model.http.CouponModel;
import com.pelverix.android.phhome.utils.PhHomeUtils;
import com.pelverix.android.phhome.view.PhHomeVipGetCouponsItemView;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

public class PhHomeVipGetCouponsItemPresenter {
    private CouponModel mCouponModel;
    Activity mActivity;
    PhHomeVipGetCouponsItemView mPhHomeVipGetCouponsItemView;
    /**
     * Runs the pending UI swap only while the activity is alive, so a grant that returns after the
     * activity finishes changes nothing.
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

    public PhHomeVipGetCouponsItemPresenter(Activity activity, PhHomeVipGetCouponsItemView phHomeVipGetCouponsItemView) {
        this.mActivity = activity;
        this.mPhHomeVipGetCouponsItemView = phHomeVipGetCouponsItemView;
        init();
    }

    private void init() {
        try {
            //领取按钮
            mPhHomeVipGetCouponsItemView.getCouponsButtonView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no logged-in user no request is sent, but the click is still logged
                    // below.
                    JSONObject jsonObject = UserAccountService.getInstance().getUser(mActivity);
                    if (jsonObject != null) {
                        String token = PhHomeUtils.getToken(jsonObject);
                        receiveCoupon(token, mCouponModel.getLinkId());
                    }
                    try {
                        // The log tag joins a prefix with the card's 1-based index; for example,
                        // index 2 gives member_welfareGet_2.
                        HomeLoganManager.getInstance().loganTypeAdClick(mCouponModel.getLinkId(), "member_welfareGet_" + mCouponModel
                                .getIndex());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            //去使用按钮
            mPhHomeVipGetCouponsItemView.gotoCardBagView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhHome.openCardBag_Default(mActivity);
                    try {
                        HomeLoganManager.getInstance().loganTypeAdClick(mCouponModel.getLinkId(), "member_welfareUse_" + mCouponModel.getIndex());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setData(CouponModel hotTopic) {
        this.mCouponModel = hotTopic;
        mPhHomeVipGetCouponsItemView.setData(hotTopic);
        try {
            // The showing event names the button the user sees: a received coupon logs the use
            // tag, otherwise the get tag is logged.
            if (mCouponModel.isReceived()) {
                HomeLoganManager.getInstance().LoganTypeAdShowing(mCouponModel.getLinkId(), "member_welfareUse_" + hotTopic.getIndex());
            } else {
                HomeLoganManager.getInstance().LoganTypeAdShowing(mCouponModel.getLinkId(), "member_welfareGet_" + hotTopic.getIndex());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //领取优惠券
    private void receiveCoupon(String token, String couponId) {
        try {
            // An empty token skips the request entirely, so the card keeps its get button.
            if (StringUtils.isNotEmpty(token)) {
                new ReceiveCouponApiBiz().getHttpApiModel(mActivity, token, couponId, new IHttpCallback() {
                    @Override
                    public void callback(String code, Object data) {
                        try {
                            if (data != null) {
                                // The callback's data is expected to be a Boolean; anything else
                                // throws into the catch, and false or null leave the card
                                // unchanged.
                                boolean m = (boolean) data;
                                if (m) {
                                    notifyDataSetChanged();
                                    //领取成功后
                                    try {
                                        // After a grant the card shows the use button, so a
                                        // showing event for the use tag is logged.
                                        HomeLoganManager.getInstance().LoganTypeAdShowing(mCouponModel.getLinkId(), "member_welfareUse_" + mCouponModel.getIndex());
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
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
        try {
            Handler mHandler = AppHandler.getAppHandler();
            if (mHandler != null) {
                // msg.what marks the message as a HANDLEREXECUTE task and msg.obj carries the
                // callback to run; with no app handler available the update is dropped.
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
            mCouponModel.setReceived(true);
            // INVISIBLE rather than GONE keeps the get button's space, so the card's layout does
            // not shift when the use button appears.
            mPhHomeVipGetCouponsItemView.getCouponsButtonView().setVisibility(View.INVISIBLE);
            mPhHomeVipGetCouponsItemView.gotoCardBagView().setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
