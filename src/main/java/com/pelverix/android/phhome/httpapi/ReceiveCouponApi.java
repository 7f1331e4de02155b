/*
 * Describes a POST to the coupon server at /clv/crowd/receiveCoupon, sending a token and a linkid
 * taken from the first two arguments.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class ReceiveCouponApi extends HttpAbstractApi {
	@Override
	protected String urlHost() {
		return PhHomeConstant.getServerCouponUrl();
	}
	
	@Override
	protected JSONObject getHttpParams(Object... params) {
		if (httpParams == null) {
			httpParams = new JSONObject();
			try {
				if (params[0] != null && StringUtils.isNotEmpty((String) params[0])) {
					httpParams.put("token", params[0]);
				}
				// Each key is added only when its argument is a non-empty string. With a single
				// argument, reading params[1] throws into the catch and only the token is kept.
				if (params[1] != null && StringUtils.isNotEmpty((String) params[1])) {
					httpParams.put("linkid", params[1]);
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return httpParams;
	}
	
	@Override
	protected String httpMethod() {
		return "POST";
	}
	
	@Override
	protected String urlMethod() {
		return "/clv/crowd/receiveCoupon";
	}
}
