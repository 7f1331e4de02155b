/*
 * Holds a prize result: a large image, button text, coupon code and Lottie URL. Only the button
 * text can be replaced after the values are filled in.
 */
package com.pelverix.android.phhome.model;

public class LuckyDraw {

    private String prizeBigImage;
    private String prizeButton;
    private String couponCode;
    private String lottieUrl;

    public String getPrizeBigImage() {
        return prizeBigImage;
    }

    public String getPrizeButton() {
        return prizeButton;
    }

    public void setPrizeButton(String prizeButton) {
        this.prizeButton = prizeButton;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }
}
