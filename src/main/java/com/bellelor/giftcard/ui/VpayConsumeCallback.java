/*
 * Receives the vpay consume screen's result. Only for status "200" does it store the returned data
 * as the owner's client response and finish through doSuccess; other statuses are only logged.
 */
package com.bellelor.giftcard.ui;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

class VpayConsumeCallback implements CardPayMainDialog.ICardVpayConsume {

    final CardPayMainDialogPayVoucherHandler handler;

    VpayConsumeCallback(final CardPayMainDialogPayVoucherHandler handler) {
        this.handler = handler;
    }

    public void result(String status, String data) {
        try {
            LogUtils.i("applog", "------setICardVpayConsume,result," + status + "," + data);
            if (StringUtils.isNotEmpty(status) && status.equals("200")) {
                try {
                    // If data is not valid JSON, the previous js_clientResponse stays, yet
                    // doSuccess still runs.
                    handler.owner.js_clientResponse = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.owner.doSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
