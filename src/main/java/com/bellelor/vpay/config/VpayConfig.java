/*
 * Returns the server path: mode 2 gives "/VirtualPayQrCode", any other mode "/VirtualPay".
 */
package com.bellelor.vpay.config;

/**
 * Vpay配置
 */
public final class VpayConfig {
    public static String getServerMenu(int mode) {
        if (mode == 2) {
            return "/VirtualPayQrCode";
        }
        return "/VirtualPay";
    }
}
