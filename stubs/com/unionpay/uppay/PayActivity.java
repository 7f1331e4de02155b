/*
 * Stand-in for the UnionPay payment control's screen (vendor jar, not served by any registry). It shows
 * nothing and returns at once, RESULT_OK with the extra "pay_result" set to UPPayAssistEx's answer
 * ("fail" unless a test set another).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", UPPayAssistEx.getPayResult());
        setResult(RESULT_OK, result);
        finish();
    }
}
