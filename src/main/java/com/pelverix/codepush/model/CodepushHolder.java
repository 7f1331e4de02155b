/*
 * Plain mutable holder whose public fields group the values one operation passes around. These are
 * the response string and array, the label and saved package hash, the Activity and Context, the
 * deployment key, the UpdateObj, and an IHttpRep callback.
 */
package com.pelverix.codepush.model;

import android.app.Activity;
import android.content.Context;

import com.pelverix.android.httpapi.interfaces.IHttpRep;

import org.json.JSONArray;

public class CodepushHolder {
    public String strObj;
    public String label;
    public String packageHash; //保存的packageHash
    public Activity activity;
    public Context context;
    public boolean isCreateManager;
    public UpdateObj updateObj;
    public String deploymentKey;
    public IHttpRep iOKHttpRep;
    public JSONArray ja_response;
}
