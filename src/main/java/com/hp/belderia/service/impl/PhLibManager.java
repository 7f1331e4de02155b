/*
 * Lazily created singleton that forwards beforeCordovaExecute calls to a registered
 * IPhLibBridgeManager. If none is registered by the first call, a no-op implementation is
 * installed and kept until setPhLibBridgeManager replaces it.
 */
package com.hp.belderia.service.impl;

import com.hp.belderia.service.IPhLibBridgeManager;

import org.json.JSONArray;

public class PhLibManager {
    private IPhLibBridgeManager mIPhLibBridgeManager;
    private static PhLibManager phLibManager = null;

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized PhLibManager getInstance() {
        if (phLibManager == null) {
            phLibManager = new PhLibManager();
        }
        return phLibManager;
    }

    public void setPhLibBridgeManager(IPhLibBridgeManager iPhLibBridgeManager) {
        this.mIPhLibBridgeManager = iPhLibBridgeManager;
    }

    public IPhLibBridgeManager getVpayBridgeService() {
        if (mIPhLibBridgeManager == null) {
            // No bridge registered: fall back to a no-op implementation
            mIPhLibBridgeManager = new IPhLibBridgeManager() {
                @Override
                public void beforeCordovaExecute(String promise, String action, JSONArray params, String plugName) {

                }
            };
        }

        return mIPhLibBridgeManager;
    }

    /**
     * Catches every Throwable from the bridge and only prints it, so a failing bridge never stops
     * the caller.
     */
    public void beforeCordovaExecute(String promise, String action, JSONArray params, String plugName) {
        try {
            getVpayBridgeService().beforeCordovaExecute(promise, action, params, plugName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
