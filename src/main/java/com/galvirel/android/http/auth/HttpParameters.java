package com.galvirel.android.http.auth;

/**
 * Same class as com.smart.sdk.android.http.auth.HttpParameters, which serves here.
 */
public class HttpParameters extends com.smart.sdk.android.http.auth.HttpParameters {
}
