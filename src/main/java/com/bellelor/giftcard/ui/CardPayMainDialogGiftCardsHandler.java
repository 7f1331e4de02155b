/*
 * Applies gift-card query results on the owner dialog. what 0 redraws the grid adapter once the
 * list is present, and what 100000 shows the tip for the error code as a toast. Every message is
 * dropped once the owner is no longer active.
 */
package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.vpay.service.VpayBankManager;

class CardPayMainDialogGiftCardsHandler extends Handler {

    CardPayMainDialog owner;

    @Override
    public void handleMessage(Message msg) {
        if (owner.isActive) {
            switch (msg.what) {
                case 0:
                    try {
                        if (owner.giftCards != null) {
                            owner.gridImageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        // msg.obj must be the error code string that getErrorTip maps to a
                        // message.
                        String error = (String) msg.obj;
                        Toast.makeText(owner.mcontext, VpayBankManager.getInstance().getErrorTip(error),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
