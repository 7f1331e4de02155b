/*
 * Keeps one shared instance holding an Activity, which initCommonLaw must set before common_law
 * runs. common_law requests law data through HomeManager. On success the response is parsed by
 * getCommonLawJson with mode 2. On failure getCommonLawJson is called with no response and mode 1.
 * In both cases the second array element goes to getCommonLaw only when the first element parses
 * to 0.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.HomeManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

public class CommonLawImpl {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CommonLawImpl commonLawImpl = null;

    public static CommonLawImpl getInstance() {
        if (commonLawImpl == null) {
            synchronized (CommonLawImpl.class) {
                if (commonLawImpl == null) {
                    commonLawImpl = new CommonLawImpl();
                }
            }
        }
        return commonLawImpl;
    }
    private Activity homeActivity;

    private CommonLawImpl() {
    }

    public void initCommonLaw(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void common_law() {
        HomeManager.getInstance().common_lawV2(homeActivity, new IHttpRep () {
            @Override
            public void onError(String[] response) {
                LogUtils.i("applog", "common_law------onError," + response[1]);
                // Fall back to the locally cached law data
                String[] stringArray = HomeManager.getInstance().getCommonLawJson(homeActivity, null, 1);
                // Status slot "0" means the second slot carries JSON that getCommonLaw can use;
                // any other number skips the update.
                if (Integer.valueOf(stringArray[0]).intValue() == 0) {
                    HomeManager.getInstance().getCommonLaw(stringArray[1]);
                }
            }

            @Override
            public void onComplete(String response) {
                LogUtils.i("applog", "common_law------------onComplete," + response);
                String[] stringArray = HomeManager.getInstance().getCommonLawJson(homeActivity, response, 2);
                LogUtils.i("applog", "common_law------------onComplete-2," + Arrays.toString(stringArray));
                if (Integer.valueOf(stringArray[0]).intValue() == 0) {
                    HomeManager.getInstance().getCommonLaw(stringArray[1]);
                }
            }
        });
    }
}
