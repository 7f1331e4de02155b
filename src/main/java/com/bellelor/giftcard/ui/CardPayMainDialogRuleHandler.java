/*
 * Updates rule content on the owner dialog. what 0 puts msg.obj as text into
 * card_dialog_pay_tv_17, and what 1 hands the rule string to giftCard_rule_json. Both are skipped
 * once the owner is inactive.
 */
package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;

class CardPayMainDialogRuleHandler extends Handler {

    CardPayMainDialog owner;

    @Override
    public void handleMessage(Message msg) {
        if (owner.isActive) {
            switch (msg.what) {
                case 0:
                    try {
                        String text = (String) msg.obj;
                        owner.card_dialog_pay_tv_17.setText(text);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        String rule = (String) msg.obj;
                        owner.giftCard_rule_json(rule);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
