/*
 * Stand-in for the Weibo SDK (vendor jar, not served by any registry): the answer to an AsyncWeiboRunner
 * request, called on the runner's worker thread.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream responseOS);

    void onError(WeiboException e);

    void onIOException(IOException e);
}
