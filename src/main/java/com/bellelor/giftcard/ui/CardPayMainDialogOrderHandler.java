/*
 * Continues checkout after an order is created. On what 0 it requests the payment URL for the
 * order number in msg.obj. On what 100000 it hides the progress bar, re-enables
 * card_dialog_pay_tv_3 and toasts the error tip.
 */
package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.common2.lang.StringUtils;

class CardPayMainDialogOrderHandler extends Handler {

    CardPayMainDialog owner;

    @Override
    public void handleMessage(Message msg) {
        if (owner.isActive) {
            switch (msg.what) {
                case 0:
                    try {
                        String orderNo = (String) msg.obj;
                        // A card hash is sent only for vpay with a selected bank card; wxpay,
                        // alipay, or vpay without a card all pass null.
                        String bankCardNoHash = null;
                        if (StringUtils.isNotEmpty(owner.mpayType) && owner.mpayType.equals("vpay")) {
                            if (owner.selectBankCard != null) {
                                bankCardNoHash = owner.selectBankCard.getCardNoHash();
                            }
                        }
                        owner.getPayUrl(orderNo, CardManager.getInstance().getPayWay(owner.mpayType), bankCardNoHash);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100000:
                    try {
                        // Hiding the progress bar and enabling card_dialog_pay_tv_3 again lets the
                        // user retry after a failed order.
                        owner.card_dialog_pay_progressbar_1.setVisibility(View.GONE);
                        owner.card_dialog_pay_tv_3.setEnabled(true);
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
