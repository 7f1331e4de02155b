/*
 * Handles the login reply for LoginRestpsd2Activity and reports the outcome as a message on its
 * user_tokenHandler. onError posts 100000. onComplete passes the raw response and the activity's
 * pwd to LoginManager.getUserLoginJson. On status 0 it parses a UserLogin, copies the member flag
 * and the user code from Kgu's BaseInfo into the activity, and then posts 0. The fields are
 * written before the message is sent, so the handler can read them.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.BaseInfo;
import com.bellelor.android.superapp.vo.Kgu;
import com.bellelor.android.superapp.vo.UserLogin;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class LoginRestpsd2ActivityLoginCallback implements IHttpRep {

    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivityLoginCallback(LoginRestpsd2Activity m){
        outer=m;
    }
    @Override
    public void onError(String[] code) {
        LogUtils.i("applog", "user_token------onError," + code[1]);
        Message m = new Message();
        m.what = 100000;
        outer.user_tokenHandler.sendMessage(m);
    }

    @Override
    public void onComplete(String resp) {
        LogUtils.i("applog", "user_token------------onComplete," + resp);
        //读取实体类
        String[] messageOut = LoginManager.getInstance().getUserLoginJson(outer.baseActivity, resp, 2, outer.pwd);
        // Status 0 in messageOut[0] means success. Any other status posts 100000 with
        // messageOut[1] as obj.
        if (Integer.valueOf(messageOut[0]) == 0) {
            UserLogin rel = LoginManager.getInstance().getUserLogin(messageOut[1]);
            if (rel != null) {
                outer.isMember=rel.isMember();
                Kgu loginUserInfo = rel.getKgu();
                // A missing Kgu or BaseInfo leaves baseInfoUserCode as it was but still counts as
                // success and posts 0.
                if (null != loginUserInfo) {
                    BaseInfo baseInfo = loginUserInfo.getBaseInfo();
                    if (null != baseInfo) {
                        outer.baseInfoUserCode = baseInfo.getUserCode();
                    }
                }
                Message m = new Message();
                m.what = 0;
                outer.user_tokenHandler.sendMessage(m);
            } else {
                Message m = new Message();
                m.what = 100000;
                outer.user_tokenHandler.sendMessage(m);
            }
        } else {
            Message m = new Message();
            m.what = 100000;
            m.obj = messageOut[1];
            outer.user_tokenHandler.sendMessage(m);
        }
    }
}
