/*
 * Fetches home-page flow data for a given key and hands the raw response, together with that key,
 * to HomeManager.getHomePageFlowJson; errors are only logged. initHomePageFlow must set the
 * Activity before home_homePage_flow is called.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class HomePageFlowImpl {
    private static volatile HomePageFlowImpl homePageFlowImpl = null;

    public static HomePageFlowImpl getInstance() {
        if (homePageFlowImpl == null) {
            synchronized (HomePageFlowImpl.class) {
                if (homePageFlowImpl == null) {
                    homePageFlowImpl = new HomePageFlowImpl();
                }
            }
        }
        return homePageFlowImpl;
    }

    private Activity homeActivity;

    private HomePageFlowImpl() {
    }

    public void initHomePageFlow(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * key is final so that the success callback passes the same key back, which ties the parsed
     * response to the request that produced it.
     */
    public void home_homePage_flow(final String key) {
        HomeManager.getInstance().get_homePage_flow(homeActivity, key, new IHttpRep() {
            public void onError(String[] response) {
                // Failures produce only a log line; getHomePageFlowJson is not called.
                LogUtils.i("applog", "home_homepage_flow------onError," + response[1]);
            }

            public void onComplete(String response) {
                LogUtils.i("applog", "home_homepage_flow------------onComplete," + response);
                HomeManager.getInstance().getHomePageFlowJson(homeActivity, response, key);
            }
        });
    }
}
