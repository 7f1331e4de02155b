/*
 * Fetches the user's offline member code and keeps the parsed result in the public
 * offlineMemberCode field of one shared instance. initOfflineMemberCode(Activity) sets the
 * Activity first. The no-argument overload then sends the request with the user's phone, or with
 * null when nobody is logged in. A server reply is converted by getOfflineMemCodeJson in mode 2;
 * mode 1 with a null reply is the fallback on error or on an empty result.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.OffLineMemberCode;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class OfflineMemberCodeImpl {

    private static volatile OfflineMemberCodeImpl offlineMemberCodeImpl;
    /**
     * Public and written only from the HTTP callbacks. It stays null until a callback yields
     * non-empty JSON, and otherwise keeps its earlier value.
     */
    public OffLineMemberCode offlineMemberCode;
    private Activity homeActivity;

    private OfflineMemberCodeImpl() {
    }

    public static OfflineMemberCodeImpl getInstance() {
        if (offlineMemberCodeImpl == null) {
            synchronized (OfflineMemberCodeImpl.class) {
                if (offlineMemberCodeImpl == null) {
                    offlineMemberCodeImpl = new OfflineMemberCodeImpl();
                }
            }
        }
        return offlineMemberCodeImpl;
    }

    public void initOfflineMemberCode(Activity activity) {
        try {
            this.homeActivity = activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void initOfflineMemberCode() {
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(this.homeActivity);
        // Without a login the phone stays null, but the request is still sent.
        String phone = null;
        if (userLogin != null) {
            userLogin.getToken();
            phone = userLogin.getPhone();
        }
        HomeManager.getInstance().offlineMemCodeV2(this.homeActivity, phone, new IHttpRep() {
            @Override
            public void onError(String[] res) {
                LogUtils.i("applog", "------offlineMemCode------onError," + res[1]);
                // 异常lasted
                String res_offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
                LogUtils.i("applog", "------res_offlineMemberCode------onError-2," + res_offlineMemberCode);
                // The field changes only when the fallback returns non-empty JSON; otherwise it
                // keeps whatever it held before.
                if (res_offlineMemberCode != null && !res_offlineMemberCode.isEmpty()) {
                    offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_offlineMemberCode);
                }
            }

            @Override
            public void onComplete(String res) {
                LogUtils.i("applog", "------offlineMemCode------onComplete," + res);
                // 正常
                String res_offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, res, 2);
                LogUtils.i("applog", "------offlineMemCode------onComplete-2," + res_offlineMemberCode);
                if (res_offlineMemberCode != null && !res_offlineMemberCode.isEmpty()) {
                    offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_offlineMemberCode);
                } else {
                    // 异常lasted
                    res_offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeJson(homeActivity, null, 1);
                    if (res_offlineMemberCode != null && !res_offlineMemberCode.isEmpty()) {
                        offlineMemberCode = HomeManager.getInstance().getOfflineMemCodeKey(homeActivity, res_offlineMemberCode);
                    }
                }
            }
        });
    }
}
