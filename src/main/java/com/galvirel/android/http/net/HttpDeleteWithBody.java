package com.galvirel.android.http.net;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

/**
 * An HTTP DELETE that can carry a body (HttpDelete can't).
 */
class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

    HttpDeleteWithBody(String uri) {
        // URI.create throws IllegalArgumentException for a malformed uri.
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
