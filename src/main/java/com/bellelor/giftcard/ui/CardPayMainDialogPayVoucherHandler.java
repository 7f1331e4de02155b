/*
 * Starts the actual payment once a pay voucher has come back, choosing the channel by the owner's
 * mpayType. wxpay gets the voucher parsed as JSON, alipay gets the raw string, and vpay opens the
 * bank-card consume screen with card and payment details. Each bridge call is given a callback
 * bound to this handler, and the later result reaches the owner through it. On what 100000 the
 * progress bar is hidden, card_dialog_pay_tv_3 is enabled and the error tip is toasted.
 */
package com.bellelor.giftcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;

class CardPayMainDialogPayVoucherHandler extends Handler {

    CardPayMainDialog owner;

    public void handleMessage(final Message msg) {
        if (owner.isActive) {
            switch (msg.what) {
                case 0:
                    try {
                        String payVoucher = (String) msg.obj;
                        // Any other or empty mpayType starts nothing; the finally block still
                        // resets the progress state.
                        if (StringUtils.isNotEmpty(owner.mpayType) && owner.mpayType.equals("wxpay")) {
                            VpayBankManager.getInstance().getVpayBridgeService().wxpay(owner.mcontext,
                                    new JSONObject(payVoucher), new WxpayCallback(CardPayMainDialogPayVoucherHandler.this));
                        } else if (StringUtils.isNotEmpty(owner.mpayType) && owner.mpayType.equals("alipay")) {
                            VpayBankManager.getInstance().getVpayBridgeService().alipay(owner.mcontext, payVoucher,
                                    new AlipayCallback(CardPayMainDialogPayVoucherHandler.this));
                        } else if (StringUtils.isNotEmpty(owner.mpayType) && owner.mpayType.equals("vpay")) {
                            // The vpay voucher must hold orderFee and prepayid. These become
                            // txnAmt and tn, alongside the owner's morderNo as orderId.
                            JSONObject jsonObject = new JSONObject(payVoucher);
                            // This inner catch covers a missing selected bank card or missing
                            // voucher keys. In either case the consume screen is not opened and no
                            // consume callback is registered.
                            try {
                                JSONObject cardInfo = new JSONObject(owner.selectBankCard.getJsonStr());
                                JSONObject payInfo = new JSONObject();
                                payInfo.put("txnAmt", jsonObject.getString("orderFee"));
                                payInfo.put("orderId", owner.morderNo);
                                payInfo.put("tn", jsonObject.getString("prepayid"));
                                payInfo.put("from", "recharge");
                                Intent intent = new Intent(owner.mcontext, VpayBankCardConsume.class);
                                intent.putExtra("cardInfo", cardInfo.toString());
                                intent.putExtra("payInfo", payInfo.toString());
                                owner.mcontext.startActivity(intent);

                                // The consume result comes back through VpayConsumeCallback, which
                                // is registered only after startActivity returns.
                                VpayBankManager.getInstance().setICardVpayConsume(new VpayConsumeCallback(CardPayMainDialogPayVoucherHandler.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every outcome of case 0, so the progress bar is cleared as soon
                        // as the payment is handed off, not when it completes.
                        owner.card_dialog_pay_progressbar_1.setVisibility(View.GONE);
                        owner.card_dialog_pay_tv_3.setEnabled(true);
                    }
                    break;
                case 100000:
                    try {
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
