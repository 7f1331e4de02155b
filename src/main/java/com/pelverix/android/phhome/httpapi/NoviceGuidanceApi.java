/*
 * Describes a GET for the novice guidance settings JSON on the JSON config host. It sets no
 * request parameters of its own.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class NoviceGuidanceApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getAppJsonConfigHost();
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }

    @Override
    protected String urlMethod() {
        return "/phapp/jsonConfig/cmsSetting_NoviceGuidance.json";
    }
}
