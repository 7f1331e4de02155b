/*
 * Describes a GET for the app white list JSON on the app base host. It defines no request
 * parameters, leaving getHttpParams to HttpAbstractApi.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class AppWhiteListApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getAPPBaseUrl();
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }

    @Override
    protected String urlMethod() {
        return "/ruleconfig/appWhiteList.json";
    }
}
