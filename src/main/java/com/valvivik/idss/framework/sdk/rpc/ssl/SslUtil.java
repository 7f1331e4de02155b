package com.valvivik.idss.framework.sdk.rpc.ssl;

/**
 * ssl util
 */
class SslUtil {
}
