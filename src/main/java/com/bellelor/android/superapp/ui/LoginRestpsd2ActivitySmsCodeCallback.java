/*
 * Relays the outcome of the SMS-code request to LoginRestpsd2Activity. Errors post 100000 to
 * smscodeHandler. A response goes to smscode_response and then to getV2ErrorCode.
 */
package com.bellelor.android.superapp.ui;

import android.os.Message;

import com.pelverix.android.httpapi.interfaces.IHttpRep;

class LoginRestpsd2ActivitySmsCodeCallback implements IHttpRep {

    LoginRestpsd2Activity outer;
    LoginRestpsd2ActivitySmsCodeCallback(LoginRestpsd2Activity m){
        outer=m;
    }
    @Override
    public void onError(String[] code) {
        Message m = new Message();
        m.what = 100000;//当发生网络超时或其他错误时
        outer.smscodeHandler.sendMessage(m);
    }

    @Override
    public void onComplete(String resp) {
        outer.smscode_response(resp);
        outer.getV2ErrorCode(resp);
    }
}
