/*
 * Describes a GET to the common server at /user/msg, sending token and ts from the first two
 * arguments, each only when it is a non-empty string.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

public class UserMsgApi extends HttpAbstractApi {
	@Override
	protected String urlHost() {
		return PhHomeConstant.getServerCommonUrl();
	}
	
	@Override
	protected JSONObject getHttpParams(Object... params) {
		if (httpParams == null) {
			httpParams = new JSONObject();
			try {
				if (params[0] != null && StringUtils.isNotEmpty((String) params[0])) {
					httpParams.put("token", params[0]);
				}
				// Two arguments are needed: with only one, params[1] throws into the catch and
				// only the token is kept.
				if (params[1] != null && StringUtils.isNotEmpty((String) params[1])) {
					httpParams.put("ts", params[1]);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return httpParams;
	}
	
	@Override
	protected String httpMethod() {
		return "GET";
	}
	
	@Override
	protected String urlMethod() {
		return "/user/msg";
	}
}
