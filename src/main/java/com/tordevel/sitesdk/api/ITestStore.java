/*
 * Contract for storing, reading and removing string values by key, each call given an Android
 * Context.
 */
package com.tordevel.sitesdk.api;

import android.content.Context;
import android.support.annotation.Nullable;

public interface ITestStore {

    String getString(Context context,String key);

    boolean putString(Context context, String key, @Nullable String value);

    boolean removeString(Context context, String key);
}
