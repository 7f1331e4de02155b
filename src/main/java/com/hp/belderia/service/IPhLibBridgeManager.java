/*
 * Callback that PhLibManager invokes with promise, action, params and plugin name.
 */
package com.hp.belderia.service;

import org.json.JSONArray;

public interface IPhLibBridgeManager {
    void beforeCordovaExecute(String promise, String action, JSONArray params, String plugName);
}
