package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.giftcard.service.CardManager;

/**
 * Loads the pay type settings and redraws the pay type area.
 */
class CardPayMainDialogPayTypeHandler extends Handler {

    CardPayMainDialog owner;

    @Override
    public void handleMessage(Message msg) {
        if (owner.isActive && msg.what == 0) {
            try {
                String result = (String) msg.obj;
                owner.initPayType = CardManager.getInstance().getPayType(owner.mcontext, result, owner.mchannel);
                // Whatever initPayType holds, the selected type starts as alipay and all three
                // types are offered.
                owner.mpayType = "alipay";

                owner.mpayTypes = "wxpay,alipay,vpay";
                owner.refreshPaytype();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
