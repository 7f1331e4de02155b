/*
 * Single-method hook that sets up a React instance manager for an Activity, given the update
 * settings, deployment key and package JSON.
 */
package com.pelverix.codepush.interfaces;

import android.app.Activity;

import com.pelverix.codepush.model.UpdateObj;

import org.json.JSONObject;

public interface IReactNativeService {
    void createReactInstanceManager(final Activity activity, final UpdateObj updateObj, final boolean isCreateManager, final String deploymentKey, final JSONObject packagObj);
}
