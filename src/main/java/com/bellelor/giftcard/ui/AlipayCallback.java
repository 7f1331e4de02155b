/*
 * Handles the Alipay bridge result for the payment dialog. A result whose resultStatus is "9000"
 * opens the recharge result dialog, and the owner's doSuccess runs only after that dialog is
 * dismissed. Any other status shows the memo text as a toast.
 */
package com.bellelor.giftcard.ui;

import android.widget.Toast;

import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.service.VpayBridgeService;
import com.pelverix.android.common2.lang.StringUtils;

import org.json.JSONObject;

/**
 * 支付宝支付结果的回调
 */
class AlipayCallback implements VpayBridgeService.IAlipay {

	final CardPayMainDialogPayVoucherHandler handler;

	AlipayCallback(final CardPayMainDialogPayVoucherHandler handler){
		this.handler = handler;
	}

	public void onSuccess(String result) {
		try{
			VpayBankManager.getInstance().printLog(handler.owner.mcontext, "applog", "支付宝支付onSuccess返回数据:" + result);
			JSONObject jsonObject = new JSONObject(result);
			String resultStatus = jsonObject.getString("resultStatus");
			// Only "9000" counts as success; every other status goes to the memo branch.
			if (StringUtils.isNotEmpty(resultStatus) && resultStatus.equals("9000")){
				GiftCard giftCard = handler.owner.selectCard;

				new CardPaySuccessDialog(handler.owner.mcontext, giftCard==null?"":giftCard.getRule3(), new AlipaySuccessDismissListener(AlipayCallback.this, jsonObject)).show();

			} else {
				// getString throws when memo is absent, and the catch below swallows it, so no
				// toast is shown.
				String memo = jsonObject.getString("memo");
				if (StringUtils.isNotEmpty(memo)){
					Toast.makeText(handler.owner.mcontext, memo, Toast.LENGTH_SHORT).show();
				}
			}
		}catch (Exception e){e.printStackTrace();}
	}

	
}
