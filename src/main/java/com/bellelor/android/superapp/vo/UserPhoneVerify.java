/*
 * Holds a phone check reply: a result string, a registered flag and a boxed type code that stays
 * null until set.
 */
package com.bellelor.android.superapp.vo;

public class UserPhoneVerify {

    private String result;

    private boolean registered;

    private Integer type;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only result appears in this text; registered and type are left out.
        return "UserPhoneVerify [result=" + result + "]";
    }

}
