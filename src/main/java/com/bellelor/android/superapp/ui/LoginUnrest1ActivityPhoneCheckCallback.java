/*
 * Converts the phone-registered check result into codes for LoginUnrest1Activity's loginHandler.
 * Errors post 100000. A response is checked by LoginManager and parsed into UserPhoneRegistered,
 * and its isData0 and isData2 flags select 0, 1 or 2. Of these, the handler navigates on 0 and 2,
 * shows a toast on 100000 and only closes the busy dialog on 1.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.android.superapp.services.LoginManager;
import com.bellelor.android.superapp.vo.UserPhoneRegistered;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

class LoginUnrest1ActivityPhoneCheckCallback implements IHttpRep {

    LoginUnrest1Activity outer;
    LoginUnrest1ActivityPhoneCheckCallback(LoginUnrest1Activity m){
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
        String[] messageOut = LoginManager.getInstance().getUserPhoneRegisteredJson(outer.loginUnrest1Activity, resp, 2);
        // The output must be non-null with status 0 before parsing. Otherwise 100000 is posted
        // with no obj attached.
        if (messageOut != null && Integer.valueOf(messageOut[0]) == 0) {
            UserPhoneRegistered rel = LoginManager.getInstance().getUserPhoneRegistered(messageOut[1]);
            // Example: isData0 true and isData2 false yields 1, isData0 false yields 2 whatever
            // isData2 is, and a null entity yields 100000.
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
            // A null output or a non-zero status sends only the code; the server's message in
            // messageOut[1] is dropped.
            Message m = new Message();
            m.what = 100000;
            outer.loginHandler.sendMessage(m);
        }
    }
}
