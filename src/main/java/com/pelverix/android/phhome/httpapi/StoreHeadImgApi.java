/*
 * Describes a GET for a static JSON config file on the app index host; it defines no request
 * parameters of its own.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class StoreHeadImgApi extends HttpAbstractApi {
	@Override
	protected String urlHost() {
		return PhHomeConstant.getAppIndexHost();
	}
	
	@Override
	protected String httpMethod() {
		return "GET";
	}
	
	@Override
	protected String urlMethod() {
		return "/uatFile/phapp/jsonConfig/storeHeadImg.json";
	}
}
