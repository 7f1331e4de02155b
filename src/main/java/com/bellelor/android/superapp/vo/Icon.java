/*
 * Wraps one picture string; setPic and getPic write and read the field backgroundPic.
 */
package com.bellelor.android.superapp.vo;

public class Icon {
    private String backgroundPic;

    public void setPic(String pic) {
        this.backgroundPic = pic;
    }

    public String getPic() {
        return backgroundPic;
    }
}
