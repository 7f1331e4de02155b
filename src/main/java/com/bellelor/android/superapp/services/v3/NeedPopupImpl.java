/*
 * Asks the server, through HomeManager.needPopup, whether to show a popup for the logged-in user,
 * sending the user's token. It uses the Activity stored by initNeedPopup, which must be called
 * first. Both callbacks here only log the response.
 */
package com.bellelor.android.superapp.services.v3;

import android.app.Activity;

import com.bellelor.android.superapp.services.HomeManager;
import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

public class NeedPopupImpl {

    private static volatile NeedPopupImpl needPopupImpl;
    private Activity homeActivity;

    private NeedPopupImpl() {
    }

    /**
     * Double-checked locking on a volatile field, so exactly one instance is created even under
     * concurrent first calls.
     */
    public static NeedPopupImpl getInstance() {
        if (needPopupImpl == null) {
            synchronized (NeedPopupImpl.class) {
                if (needPopupImpl == null) {
                    needPopupImpl = new NeedPopupImpl();
                }
            }
        }
        return needPopupImpl;
    }

    public void initNeedPopup(Activity activity) {
        try {
            this.homeActivity = activity;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用needPopup接口是否做弹窗
     */
    public void needPopup() {
        try {
            UserLogin userLogin = LoginManager.getInstance().geUserLogin(this.homeActivity);
            // With no stored login there is no token to send, so the request is skipped silently.
            if (userLogin == null) {
                return;
            }
            // The request is sent only while inTokenValidTime reports the token as still valid;
            // otherwise the method does nothing.
            if(HomeManager.getInstance().inTokenValidTime(this.homeActivity)){
                HomeManager.getInstance().needPopup(this.homeActivity, userLogin.getToken(), new IHttpRep() {
                    @Override
                    public void onError(String[] res) {
                        // Logs only the element at index 1 of the error array.
                        LogUtils.i("applog", "------needPopup------onError," + res[1]);
                    }

                    @Override
                    public void onComplete(String res) {
                        LogUtils.i("applog", "------needPopup------onComplete," + res);

                    }
                });}
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
