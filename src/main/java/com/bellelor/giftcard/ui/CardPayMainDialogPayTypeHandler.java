package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.giftcard.service.CardManager;
import com.pelverix.android.common2.lang.StringUtils;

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
                // The channel's priority type is preselected; alipay when the channel has none.
                // All three types are offered (the settings name no set of types).
                owner.mpayType = owner.initPayType != null && StringUtils.isNotEmpty(owner.initPayType.getPriorityPayType())
                        ? owner.initPayType.getPriorityPayType() : "alipay";

                owner.mpayTypes = "wxpay,alipay,vpay";
                owner.refreshPaytype();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
