// Stand-in for React Native 0.59 (com.facebook.react), plain Java: the RN runtime needs native libraries that cannot load on the JVM.
package com.facebook.react.modules.network;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** A cookie jar that hands calls on to the jar set in it, or keeps no cookies. */
public class ReactCookieJarContainer implements CookieJar {
    private CookieJar cookieJar = null;

    public void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    public void removeCookieJar() {
        this.cookieJar = null;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (cookieJar != null) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookieJar != null) {
            return cookieJar.loadForRequest(url);
        }
        return Collections.emptyList();
    }
}
