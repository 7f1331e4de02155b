/*
 * Receives the queryUserCard HTTP reply and turns it into a message for the owner's
 * queryUserCard_handler. It sends what 0 after storing the parsed card list on the owner, or what
 * 100000 carrying an error code or text.
 */
package com.bellelor.giftcard.ui;

import android.os.Message;

import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

class CardPayMainDialogCardListReply implements IHttpRep {

    CardPayMainDialog owner;

    public void onError(String[] params) {
        VpayBankManager.getInstance().printLog(owner.mcontext, "applog", "queryUserCard服务器返回数据:" + params[0]);
        LogUtils.i("applog", "------queryUserCard,onError," + params[0] + "," + params[1]);
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = "错误码，" + params[0];
        owner.queryUserCard_handler.sendMessage(msg);
    }

    public void onComplete(String response) {
        VpayBankManager.getInstance().printLog(owner.mcontext, "applog", "queryUserCard服务器返回数据:" + response);
        LogUtils.i("applog", "------queryUserCard,onComplete," + response);
        String[] result = VpayBankManager.getInstance().get_queryUserCard_result(owner.mcontext, response, 2);
        LogUtils.i("applog", "------queryUserCard,onComplete-2," + Arrays.toString(result));
        // result[0] must be a numeric status. A value of 0 means success, and result[1] then holds
        // the card list data; otherwise result[1] is the error that is passed on.
        if (Integer.valueOf(result[0]) == 0) {
            // The list is stored before the message is sent, so the handler finds it already set.
            owner.bankCards = VpayBankManager.getInstance().get_queryUserCard_list(owner.mcontext, result[1]);
            Message msg = new Message();
            msg.what = 0;
            owner.queryUserCard_handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 100000;
            msg.obj = result[1];
            owner.queryUserCard_handler.sendMessage(msg);
        }
    }

}
