/*
 * Describes a game entry with title, JSON file reference, id, pendant picture, Lottie path and a
 * coupon flag. All of these are read-only through getters.
 */
package com.pelverix.android.phhome.model;

public class LuckyGame {
    private String title;
    private String jsonFile;
    // 游戏id
    private String id;
    private String pendantPic;
    private String pendantLottiePath;
    /**
     * False when unset.
     */
    private boolean enableCoupon;


    public String getJsonFile() {
        return jsonFile;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getPendantPic() {
        return pendantPic;
    }

    public String getPendantLottiePath() {
        return pendantLottiePath;
    }

    public boolean isEnableCoupon() {
        return enableCoupon;
    }
}
