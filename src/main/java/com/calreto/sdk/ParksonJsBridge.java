/*
 * Exposes device data to JavaScript in a WebView under the name ldssJsBridge. addJsInterface must
 * run on the main thread. It configures the WebView's settings and client, then attaches a bridge
 * instance that holds the Context. Page scripts can then call getDeviceInfo and getDfp, which read
 * CacheManager and return CryptUtil-encoded text, or null on failure. They can also call log,
 * which shows a toast.
 */
package com.calreto.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.securitystack.stee.STEE;

import com.calreto.sdk.common.Logger;
import com.calreto.sdk.manager.CacheManager;
import com.calreto.serialize.CryptUtil;

public class ParksonJsBridge {


    /**
     * One client shared by every WebView passed to addJsInterface. Each override only delegates to
     * the default behaviour.
     */
    private static WebViewClient client = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private Context context;


    public ParksonJsBridge(Context context)
    {

        this.context = context;

    }

    @STEE
    public static void addJsInterface(Context context,WebView webView) throws Exception{
        // Compares the current looper with the main looper to detect a call off the UI thread. In
        // that case it throws before touching the WebView.
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new Exception("NotInUIThreadException");
        }
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // LOAD_NO_CACHE loads pages from the network, even though app cache, database and DOM
        // storage are enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new ParksonJsBridge(context), "ldssJsBridge");


    }

    @JavascriptInterface
    @STEE
    public String getDeviceInfo(){
        String str = null;
        try {
            // Encodes the whole cache content. On any exception it logs and returns null.
            str = CryptUtil.encode(CacheManager.INSTANCE(context).getCache());
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return str;
    }


    @JavascriptInterface
    @STEE
    public String getDfp(){
        try {
            String[] dfps = CacheManager.INSTANCE(context).getDfp();
            // Only a two-element array yields a value, and only its first element is returned. Any
            // other length, or an exception, gives null.
            if(dfps.length == 2){
                return CryptUtil.encode(dfps[0]);
            }
        }catch (Exception e){
            Logger.printStackTrace(e);
        }
        return null;
    }







    @JavascriptInterface
    public void log(String str) {

        // Shows the script's string as a short toast, using the Context stored at construction.
        Toast.makeText(context,str,Toast.LENGTH_SHORT).show();

    }

}
