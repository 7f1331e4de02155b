/*
 * Describes a GET for the member app index JSON on the app index host. It sets no request
 * parameters.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class PhadMemberAppIndexApi extends HttpAbstractApi {
    @Override
    protected String urlHost() {
        return PhHomeConstant.getAppIndexHost();
    }

    @Override
    protected String urlMethod() {
        return "/CRM/phad/member/app/index.json";
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }
}
