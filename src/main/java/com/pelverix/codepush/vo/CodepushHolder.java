/*
 * Plain mutable holder that groups the activity, context, deployment key, update request, HTTP
 * response pieces, label and package hash in public fields.
 */
package com.pelverix.codepush.vo;

import android.app.Activity;
import android.content.Context;

import com.smart.sdk.android.okhttp.IOKHttpRep;

import org.json.JSONArray;

/**
 * CODEPUSH持有人
 */
public class CodepushHolder {
    public Activity activity;
    public Context context;
    public String deploymentKey;
    public UpdateObj updateObj;
    public String strObj;
    public IOKHttpRep iOKHttpRep;
    public boolean isCreateManager;
    public JSONArray ja_response;
    public String label;
    public String packageHash;
}
