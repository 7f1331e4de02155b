/*
 * Adjusts a WebView for SDK use: turns off password saving and enables JavaScript, including
 * opening windows automatically. It removes three named JavaScript interfaces and installs the
 * SDK's own WebViewClient and WebChromeClient. Any exception during setup is logged and swallowed,
 * so the view may be left partly configured.
 */
package com.valvivik.idss.framework.sdk.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvivik.idss.framework.sdk.MsecContext;
import com.valvivik.idss.framework.sdk.common.log.Logger;
import com.valvivik.idss.framework.sdk.j.RiskWebChromeClient;
import com.valvivik.idss.framework.sdk.j.SecureWebViewClient;

public class MsecSecurityWebViewHelper {
    private Context context;

    public MsecSecurityWebViewHelper(Context context) {
        this.context = context;
    }

    public void fix(MsecContext msecContext, WebView webView) {
        try {

            WebSettings settings = webView.getSettings();

            // Settings are applied before the clients are installed; if one of these calls throws,
            // the later steps never run.
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Removing a name that was never added has no effect, so this runs safely on any
            // WebView.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

            // Replaces any client already set on the view, so a caller's own WebViewClient must be
            // installed after this method, not before.
            SecureWebViewClient webViewClient = new SecureWebViewClient();
            webView.setWebViewClient(webViewClient);

            // The chrome client takes the helper's stored Context rather than the MsecContext
            // passed in.
            webView.setWebChromeClient(new RiskWebChromeClient(context));

        } catch (Exception e) {
            // Failures are logged through the MsecContext passed in, not rethrown to the caller.
            Logger.printStackTrace(msecContext, e);
        }
    }
}
