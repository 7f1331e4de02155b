/*
 * Picks the bank card to preselect once the user's card list has arrived. The card id saved for
 * this channel wins, otherwise the first card is used. With no cards at all, the pay type falls
 * back to the channel's priority type before the pay-type view is refreshed.
 */
package com.bellelor.giftcard.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;

class CardPayMainDialogCardListHandler extends Handler {

	CardPayMainDialog owner;

	@Override
	public void handleMessage(Message msg) {
		if (owner.isActive){
			switch(msg.what){
				case 0:
					try{
						String bankCardId = SmartStorageManager.getProperty("KEY_VPAY_PAYTYPE_BANKID"+owner.mchannel, owner.mcontext);
						if (StringUtils.isNotEmpty(bankCardId)){
							for (BankCard bankCard : owner.bankCards){
								// There is no break, so the last matching card is kept.
								if (bankCard.getId()==Integer.valueOf(bankCardId)){
									owner.selectBankCard = bankCard;
								}
							}
						}

						if (owner.selectBankCard==null && owner.bankCards.size()>0){
							owner.selectBankCard = owner.bankCards.get(0);
						}
						if (owner.selectBankCard==null){
							owner.mpayType = owner.initPayType.getPriorityPayType();
						}

						owner.refreshPaytype();

					}catch(Exception e){
						e.printStackTrace();
					}
					break;
			}
		}
	}
}
