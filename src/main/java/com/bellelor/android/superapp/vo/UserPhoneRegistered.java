package com.bellelor.android.superapp.vo;

/**
 * Answer of /user/phone/registered: three flags of the phone number.
 */
public class UserPhoneRegistered {

    private boolean data0;
    private boolean data1;
    /**
     * data1 has only a setter, while data0 and data2 have both accessors. All three default to
     * false.
     */
    private boolean data2;

    public boolean isData0() {
        return data0;
    }

    public void setData0(boolean data0) {
        this.data0 = data0;
    }

    public void setData1(boolean data1) {
        this.data1 = data1;
    }

    public boolean isData2() {
        return data2;
    }

    public void setData2(boolean data2) {
        this.data2 = data2;
    }
}
