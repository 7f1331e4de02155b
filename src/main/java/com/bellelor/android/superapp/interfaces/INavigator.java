/*
 * Declares two callbacks, onNavigate and onDirect, each receiving a JSON object.
 */
package com.bellelor.android.superapp.interfaces;

import org.json.JSONObject;

public interface INavigator {
    void onNavigate(JSONObject jso);

    void onDirect(JSONObject jso);
}
