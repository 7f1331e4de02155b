/*
 * Holds mutable home-screen flags in a lazily created singleton shared by the other home services:
 * TimerSendcodeImpl sets isMadCoupon so the coupon logic runs once, and PhHomeServiceImpl clears
 * isFirstResume after the first resume.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

public class PhHomeStatusImpl {

    private volatile static PhHomeStatusImpl phHomeStatusImpl;

    private PhHomeStatusImpl() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance only once.
     */
    public static PhHomeStatusImpl getInstance() {
        if (phHomeStatusImpl == null) {
            synchronized (PhHomeStatusImpl.class) {
                if (phHomeStatusImpl == null) {
                    phHomeStatusImpl = new PhHomeStatusImpl();
                }
            }
        }
        return phHomeStatusImpl;
    }

    private Activity homeActivity;

    //是否领取优惠券 首页 (true领取过了)
    public boolean isMadCoupon = false;
    //是否选择城市界面
    public boolean isSelfGotoCitySelected = false;
    //onresumfirst
    public boolean isFirstResume = true;

    /**
     * Activity Init
     */

    public void initPhHomeStatus(Activity homeActivity) {
        try {
            this.homeActivity = homeActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
