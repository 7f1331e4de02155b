/*
 * Describes a GET for the switch config index JSON on the JSON config host. It sets no request
 * parameters, relying on HttpAbstractApi.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class AppconfigSwitchV3Api extends HttpAbstractApi {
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
        return "/phapp/jsonConfig/switchConfig/index.json";
    }
}
