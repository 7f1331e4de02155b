package com.valvivik.idss.framework.sdk.j;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 风控 WebView 的 WebViewClient：页面加载完成后把 JS 执行结果写进日志
 */
public class SecureWebViewClient extends WebViewClient {

    public SecureWebViewClient() {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any exception from evaluating the script is printed and swallowed, so onPageFinished
        // itself never throws.
        try {
            view.evaluateJavascript("document.readyState", new EvaluateCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
