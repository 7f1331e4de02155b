package com.calreto.sdk.common.util;

import javax.net.ssl.SSLSocketFactory;

/**
 * Android 5.0 以下默认未启用 TLS 1.1/1.2；本 SDK 只支持 5.0 以上时原样返回。
 */
public class SSLUtils {

    public static SSLSocketFactory fixSSLLowerThanLollipop(SSLSocketFactory factory) {
        // Returns the given factory unchanged, null included.
        return factory;
    }
}
