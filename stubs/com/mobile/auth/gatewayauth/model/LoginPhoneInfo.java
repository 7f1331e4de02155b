/*
 * Stand-in for the carrier one-click login SDK (number-auth AAR, not served by any registry): the masked
 * phone number of the SIM and the carrier's agreement. The stand-in never makes one (sign-in refuses).
 */
package com.mobile.auth.gatewayauth.model;

public class LoginPhoneInfo {
    private final String phoneNumber;
    private final String protocolName;
    private final String protocolUrl;

    LoginPhoneInfo(String phoneNumber, String protocolName, String protocolUrl) {
        this.phoneNumber = phoneNumber;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    @Override
    public String toString() {
        return "LoginPhoneInfo{phoneNumber='" + phoneNumber + "', protocolName='" + protocolName + "', protocolUrl='" + protocolUrl + "'}";
    }
}
