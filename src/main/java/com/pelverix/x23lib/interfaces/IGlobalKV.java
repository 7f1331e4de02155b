/*
 * Interface returning global JSON data, and JSON for a given context and intent.
 */
package com.pelverix.x23lib.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface IGlobalKV {


    JSONObject getGlobalKV();

    JSONObject getGlobalJson();

    JSONObject getRNBundleForX23(Context ctx,String intent);
}
