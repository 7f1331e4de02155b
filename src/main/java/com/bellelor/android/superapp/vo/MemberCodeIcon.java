/*
 * Wraps one string of the same name, stored and returned as given, and null until set.
 */
package com.bellelor.android.superapp.vo;

public class MemberCodeIcon {
    private String memberCodeIcon;

    public String getMemberCodeIcon() {
        return memberCodeIcon;
    }

    public void setMemberCodeIcon(String memberCodeIcon) {
        this.memberCodeIcon = memberCodeIcon;
    }
}
