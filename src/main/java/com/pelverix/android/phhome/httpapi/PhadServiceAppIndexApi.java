/*
 * Describes a GET for the service app index JSON on the app index host. It sets no request
 * parameters.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class PhadServiceAppIndexApi extends HttpAbstractApi {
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
        return "/CRM/phad/service/app/index.json";
    }
}
