/*
 * Stand-in for the UnionPay payment control (vendor jar, not served by any registry). The UnionPay wallet
 * is not installed (checkWalletInstalled answers false) and no payment goes through: startPay opens the
 * stand-in payment screen com.unionpay.uppay.PayActivity for request code 10, which returns at once with
 * the extra "pay_result" = "fail", as the control reports an unpaid order. Only a test's own calls to
 * setWalletInstalled / setPayResult change these answers.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    /** The request code the payment result comes back under. */
    public static final int REQUEST_CODE = 10;

    private static volatile boolean walletInstalled;
    private static volatile String payResult = "fail";

    /** Only for a test: whether the wallet counts as installed (default false). */
    public static void setWalletInstalled(boolean installed) {
        walletInstalled = installed;
    }

    /** Only for a test: the pay_result the payment screen returns ("success", "fail", "cancel"; default "fail"). */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static String getPayResult() {
        return payResult;
    }

    public static boolean checkWalletInstalled(Context context) {
        return walletInstalled;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        if (activity == null || orderInfo == null || orderInfo.length() == 0) {
            return PLUGIN_NOT_FOUND;
        }
        try {
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
            intent.putExtra(PayActivity.EXTRA_MODE, mode);
            activity.startActivityForResult(intent, REQUEST_CODE);
            return PLUGIN_VALID;
        } catch (RuntimeException e) {
            return PLUGIN_NOT_FOUND;
        }
    }
}
