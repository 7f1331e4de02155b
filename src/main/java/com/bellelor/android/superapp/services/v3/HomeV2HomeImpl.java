/*
 * Stores the home Activity, copies the analytics device and session ids from TCAgent into X23Lib,
 * and requests home data for the logged-in user's phone number. initHomeV2Home must run before
 * home. home sends nothing when no login is stored. The response is passed to getHomeJson with
 * mode 2, and its result is logged.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.x23lib.X23Lib;

public class HomeV2HomeImpl {
    private static volatile HomeV2HomeImpl homeV2HomeImpl = null;

    public static HomeV2HomeImpl getInstance() {
        if (homeV2HomeImpl == null) {
            synchronized (HomeV2HomeImpl.class) {
                if (homeV2HomeImpl == null) {
                    homeV2HomeImpl = new HomeV2HomeImpl();
                }
            }
        }
        return homeV2HomeImpl;
    }
    private Activity homeActivity;

    private HomeV2HomeImpl() {
    }

    public void initHomeV2Home(Activity mActivity) {
        try {
            homeActivity = mActivity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A separate try keeps a failure in the analytics calls from undoing the Activity
        // assignment above. Each id is read twice, once for the log and once for X23Lib.
        try {
            LogUtils.i("applog", "------getDeviceInfo,getDeviceId5," + TCAgent.getDeviceId(homeActivity));
            LogUtils.i("applog", "------getDeviceInfo,getSessionId5," + TCAgent.getSessionId(homeActivity));
            X23Lib.setTdID(TCAgent.getDeviceId(homeActivity));
            X23Lib.setTdSessionId(TCAgent.getSessionId(homeActivity));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void home() {
        try {
            UserLogin mUserLogin = LoginManager.getInstance().geUserLogin(homeActivity);
            // With no stored login there is no phone number, so the request is skipped without a
            // log line.
            if (mUserLogin == null) {
                return;
            }
            String phone = mUserLogin.getPhone();
            HomeManager.getInstance().v2_homeV2(homeActivity, phone, new IHttpRep() {
                @Override
                public void onError(String[] response) {
                    LogUtils.i("applog", "------home------onError," + response[1]);
                }

                @Override
                public void onComplete(String response) {
                    LogUtils.i("applog", "------home------onComplete," + response);
                    LogUtils.i("applog", "------home------onComplete-2," + HomeManager.getInstance().getHomeJson(homeActivity, response, 2));
                }
            });
        } catch (Throwable e) {
            // Any throwable here, including one from the login lookup or the request setup, is
            // swallowed without logging.
            e.getMessage();
        }
    }
}
