/*
 * Fetches the white-list configuration through HomeManager and stores the parsed result back into
 * HomeManager. A single lazily created instance keeps the Activity given to initAppWhiteList, so
 * that call must come before get_appWhiteList. The request is skipped when HomeManager reports
 * that no update is needed. On success the response is turned into JSON text with mode 2, then
 * into a WhiteListConfig, and stored globally; errors are only logged.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.vo.WhiteListConfig;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * appconfig白名单
 */

public class AppWhiteListImpl {

    private Activity homeActivity;

    private static volatile AppWhiteListImpl appWhiteListImpl = null;

    private AppWhiteListImpl() {
    }

    public static AppWhiteListImpl getInstance() {
        // Double-checked locking: the volatile field lets other threads see the instance only once
        // it is fully built, and the second check stops two threads from each creating one.
        if (appWhiteListImpl == null) {
            synchronized (AppWhiteListImpl.class) {
                if (appWhiteListImpl == null) {
                    appWhiteListImpl = new AppWhiteListImpl();
                }
            }
        }
        return appWhiteListImpl;
    }

    public void initAppWhiteList(Activity activity) {
        try {
            homeActivity = activity;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void get_appWhiteList() {
        //判断是否需要请求接口
        if (!HomeManager.getInstance().isUpdateWhiteList(homeActivity)) {
            return;
        }
        HomeManager.getInstance().appWhiteList_config(homeActivity, new IHttpRep() {

            @Override
            public void onError(String[] res) {
                // Reads res[1], so the error array must hold at least two entries.
                LogUtils.i("applog", "------get_appWhiteList------onError," + res[1]);
            }

            @Override
            public void onComplete(String res) {

                LogUtils.i("applog", "------get_appWhiteList------onComplete," + res);

                try {
                    String appWhiteListJson = HomeManager.getInstance().getAppWhiteList_Json(homeActivity, res, 2);
                    LogUtils.i("applog", "------get_appWhiteList------onComplete-2," + appWhiteListJson);
                    WhiteListConfig whiteListConfig = HomeManager.getInstance().getWhiteListConfig(homeActivity, appWhiteListJson);
                    // If either parse step throws, this call is skipped and the previously stored
                    // config stays as it was.
                    HomeManager.getInstance().setWhiteListConfig(whiteListConfig);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
