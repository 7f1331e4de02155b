package com.hp.belderia.utils.http;

/**
 * Ordered request parameters (key, value). Same class as the smart SDK's HttpParameters.
 */
public class HttpParameters extends com.smart.sdk.android.http.auth.HttpParameters {
}
