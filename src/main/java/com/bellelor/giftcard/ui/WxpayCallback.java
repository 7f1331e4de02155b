/*
 * Handles the WeChat Pay bridge result. Success opens the recharge result dialog with the selected
 * card's rule3 text and defers the owner's doSuccess until that dialog closes. Failure shows a
 * cancel or failure toast.
 */
package com.bellelor.giftcard.ui;

import android.widget.Toast;

import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.service.VpayBridgeService;

class WxpayCallback implements VpayBridgeService.IWxpay {

	final CardPayMainDialogPayVoucherHandler handler;

	WxpayCallback(final CardPayMainDialogPayVoucherHandler handler){
		this.handler = handler;
	}

	public void onSuccess(final Object result) {
		try{
			VpayBankManager.getInstance().printLog(handler.owner.mcontext, "applog", "微信支付onSuccess返回数据:" + result.toString());
			GiftCard giftCard = handler.owner.selectCard;


			new CardPaySuccessDialog(handler.owner.mcontext, giftCard==null?"":giftCard.getRule3(), new WxpaySuccessDismissListener(WxpayCallback.this, result)).show();

		}catch (Exception e){e.printStackTrace();}
	}

	public void onFail(Object result) {
		try{
			VpayBankManager.getInstance().printLog(handler.owner.mcontext, "applog", "微信支付onFail返回数据:" + result.toString());
			// The result's text must be an integer error code; a parse failure lands in the catch
			// below.
			Integer errorCode = Integer.valueOf(result.toString());
            /*
             * 错误码 -2 表示用户取消，其余均按支付失败提示。
             */
			if(errorCode == -2) {
				Toast.makeText(handler.owner.mcontext, "用户取消",  Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(handler.owner.mcontext, "微信支付失败",  Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			// A null or non-numeric result is also reported as a payment failure.
			e.printStackTrace();
			Toast.makeText(handler.owner.mcontext, "微信支付失败",  Toast.LENGTH_SHORT).show();
		}
	}
}
