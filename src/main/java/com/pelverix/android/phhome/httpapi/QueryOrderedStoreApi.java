/*
 * Describes a GET call to the common server at /emap/queryOrderedStore, sending the token from the
 * first argument when it is non-empty, plus platform set to APP.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

import org.json.JSONObject;

/**
 * 查询已下单的门店
 */
public class QueryOrderedStoreApi extends HttpAbstractApi {
	@Override
	protected String urlHost() {
		return PhHomeConstant.getServerCommonUrl();
	}
	
	@Override
	protected JSONObject getHttpParams(Object... params) {
		// The parameters are built once and reused, so later calls get the first set. A missing or
		// non-String first argument throws into the catch before platform is added.
		if (httpParams == null) {
			httpParams = new JSONObject();
			try {
				if (params[0] != null && StringUtils.isNotEmpty((String) params[0])) {
					httpParams.put("token", params[0]);
				}
				
				httpParams.put("platform", "APP");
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
		return "/emap/queryOrderedStore";
	}
}
