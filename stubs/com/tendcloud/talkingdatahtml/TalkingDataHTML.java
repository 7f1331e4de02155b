/*
 * Stand-in for TalkingData's HTML bridge (vendor jar, not served by any registry). It watches the URLs a
 * WebView loads: each page loaded becomes the "last page", and attachLastPageStartEvent/EndEvent report a
 * page start/end for it to TCAgent, which keeps them in memory. Nothing is sent anywhere.
 */
package com.tendcloud.talkingdatahtml;

import android.content.Context;
import android.webkit.WebView;

import com.tendcloud.tenddata.TCAgent;

public class TalkingDataHTML {

    private static final TalkingDataHTML INSTANCE = new TalkingDataHTML();

    private Context lastContext;
    private String lastPage;

    public static TalkingDataHTML getInstance() {
        return INSTANCE;
    }

    /** Notes the URL a WebView is about to load; returns false: the stand-in never takes over a load. */
    public synchronized boolean execute(Context context, String url, WebView webView) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"))) {
            lastContext = context;
            lastPage = url;
        }
        return false;
    }

    public synchronized void attachLastPageStartEvent() {
        if (lastPage != null) {
            TCAgent.onPageStart(lastContext, lastPage);
        }
    }

    public synchronized void attachLastPageEndEvent() {
        if (lastPage != null) {
            TCAgent.onPageEnd(lastContext, lastPage);
        }
    }
}
