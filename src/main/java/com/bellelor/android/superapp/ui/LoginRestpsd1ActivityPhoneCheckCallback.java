/*
 * Turns the server's answer to the phone-registered check into a numeric message for
 * LoginRestpsd1Activity's loginHandler, so the screen reacts on the handler's thread. onError
 * always posts 100000. onComplete first has LoginManager check the raw JSON, then parses a
 * UserPhoneRegistered and uses its isData0 and isData2 flags to choose 0, 1 or 2, with 100000 as
 * the fallback.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserPhoneRegistered;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * 判断手机是否存在的返回事件
 */

class LoginRestpsd1ActivityPhoneCheckCallback implements IHttpRep {

    /**
     * Activity whose loginHandler receives every result; set once by the constructor.
     */
    LoginRestpsd1Activity outer;
    LoginRestpsd1ActivityPhoneCheckCallback(LoginRestpsd1Activity m){
        outer=m;
    }

    @Override
    public void onError(String[] code) {
        LogUtils.i("applog", "------onError,user_phone_registered," + code[1]);
        Message m = new Message();
        m.what = 100000;
        outer.loginHandler.sendMessage(m);
    }

    @Override
    public void onComplete(String resp) {
        LogUtils.i("applog", "------------onComplete,user_phone_registered," + resp);
        //读取实体类
        String[] messageOut = LoginManager.getInstance().getUserPhoneRegisteredJson(outer.loginRestpsd1Activity, resp, 2);
        // messageOut[0] holds a numeric status and messageOut[1] the payload or message text. Only
        // status 0 leads to parsing; for example, status 3 takes the else branch below.
        if (messageOut != null && Integer.valueOf(messageOut[0]) == 0) {
            UserPhoneRegistered rel = LoginManager.getInstance().getUserPhoneRegistered(messageOut[1]);
            // Both flags true gives 0, isData0 alone gives 1, and isData0 false gives 2 whatever
            // isData2 is. A null entity gives 100000.
            if (rel != null && rel.isData0() && rel.isData2()) {
                Message m = new Message();
                m.what = 0;
                outer.loginHandler.sendMessage(m);
            } else if (rel != null && rel.isData0() && !rel.isData2()) {
                Message m = new Message();
                m.what = 1;
                outer.loginHandler.sendMessage(m);
            } else if (rel != null && !rel.isData0()) {
                Message m = new Message();
                m.what = 2;
                outer.loginHandler.sendMessage(m);
            } else {
                Message m = new Message();
                m.what = 100000;
                outer.loginHandler.sendMessage(m);
            }
        } else {
            // A non-zero status posts 100000 with messageOut[1] attached as obj, so the handler
            // receives the second field along with the code.
            Message m = new Message();
            m.what = 100000;
            m.obj = messageOut[1];
            outer.loginHandler.sendMessage(m);
        }
    }
}
