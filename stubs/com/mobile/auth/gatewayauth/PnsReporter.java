/*
 * Stand-in for the carrier one-click login SDK (number-auth AAR, not served by any registry): its log and
 * report switch. The stand-in only holds it.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private volatile boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
