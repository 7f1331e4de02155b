/*
 * Receives a JavaScript evaluation result on behalf of SecureWebViewClient and logs it at info
 * level under the tag "[RiskWebViewClient]".
 */
package com.valvivik.idss.framework.sdk.j;

import android.util.Log;
import android.webkit.ValueCallback;

class EvaluateCallback implements ValueCallback {
    final SecureWebViewClient owner;

    EvaluateCallback(SecureWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(Object value) {
        // Casts to String, because evaluateJavascript delivers its result as a JSON-encoded
        // string.
        logResult((String) value);
    }

    public void logResult(String value) {
        Log.i("[RiskWebViewClient]", "evaluateJavascript:" + value);
    }
}
