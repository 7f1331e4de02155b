/*
 * Describes a GET for a named JSON file under /CRM/phad/service/app/ on the app index host. The
 * file name is fixed at construction.
 */
package com.pelverix.android.phhome.httpapi;

import com.pelverix.android.httpapi.HttpAbstractApi;
import com.pelverix.android.phhome.constant.PhHomeConstant;

public class PhadServiceAppApi extends HttpAbstractApi {
    String mJsonName = "";

    public PhadServiceAppApi(String json_name) {
        mJsonName = json_name;
    }

    @Override
    protected String urlHost() {
        return PhHomeConstant.getAppIndexHost();
    }

    @Override
    protected String urlMethod() {
        // The name is appended as given, so a null name becomes the text "null".
        return "/CRM/phad/service/app/" + mJsonName;
    }

    @Override
    protected String httpMethod() {
        return "GET";
    }
}
