/*
 * Stand-in for the TalkingData analytics SDK (vendor jar, not served by any registry): the storage hook
 * the app hands to TCAgent.init, through which the SDK keeps its ids (here: the device id).
 */
package com.tendcloud.tenddata;

import android.content.Context;

public interface IStoreInterface {
    boolean putString(Context context, String key, String value);

    String getString(Context context, String key);

    boolean removeString(Context context, String key);
}
