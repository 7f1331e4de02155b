/*
 * Receives the reset-password reply for LoginRestpsd2Activity. A response is handed whole to
 * user_resetpwd_response and then to getV2ErrorCode, in that order. A failure becomes a message on
 * user_resetpwdHandler.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.bellelor.ph.utils.NetWorkStateUtil;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

/**
 * 重置密码处理事件
 */

class LoginRestpsd2ActivityResetPwdCallback implements IHttpRep {

    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivityResetPwdCallback(LoginRestpsd2Activity m){
        outer=m;
    }

    @Override
    public void onError(String[] code) {
        LogUtils.i("applog", "------onError,user_resetpwd," + code[1]);
        Message m = new Message();
        // The error code depends on connectivity: 100000 when the network is available and 200000
        // when NetWorkStateUtil reports it unavailable.
        if (NetWorkStateUtil.isNetworkAvailable(outer.loginRestpsd2Activity)) {
            m.what = 100000;
            outer.user_resetpwdHandler.sendMessage(m);
        } else {
            m.what = 200000;
            outer.user_resetpwdHandler.sendMessage(m);
        }
    }

    @Override
    public void onComplete(String resp) {
        LogUtils.i("applog", "------------onComplete,user_resetpwd," + resp);
        outer.user_resetpwd_response(resp);
        outer.getV2ErrorCode(resp);
    }
}
