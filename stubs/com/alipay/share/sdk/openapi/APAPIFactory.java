/*
 * Stand-in for the Alipay share SDK (vendor jar, not served by any registry). The Alipay wallet is not
 * installed: isZFBAppInstalled answers false and openZFBApp opens nothing, unless a test's own call to
 * setZFBAppInstalled(true) says otherwise (then openZFBApp starts the wallet's launch intent, if the
 * package manager has one).
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static volatile boolean installed;

    /** Only for a test: whether the Alipay wallet counts as installed (default false). */
    public static void setZFBAppInstalled(boolean value) {
        installed = value;
    }

    public static IAPApi createZFBApi(final Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return installed;
            }

            @Override
            public boolean openZFBApp() {
                if (!installed) {
                    return false;
                }
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
                if (launch == null) {
                    return false;
                }
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return true;
            }
        };
    }
}
