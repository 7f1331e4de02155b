/*
 * Lazily created singleton holding the Cordova plugin SDK's logging and UAT flags and the bridge
 * manager that receives call results. init overwrites all three. The getter falls back to a no-op
 * manager when none was supplied, so it never returns null.
 */
package com.bellelor.cordova.core;

import android.util.Log;

import com.bellelor.cordova.interfaces.ICordovaBridgeManager;

public class CordovaPlugSdk {

    private static CordovaPlugSdk cordovaPlugSdk = null;
    public boolean isOpenLog = false;
    public boolean isUAT = false;
    private ICordovaBridgeManager mICordovaBridgeManager;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public synchronized static CordovaPlugSdk getInstance() {
        if (cordovaPlugSdk == null) {
            cordovaPlugSdk = new CordovaPlugSdk();
        }
        return cordovaPlugSdk;
    }

    public void init(boolean openLog, boolean uat,ICordovaBridgeManager iCordovaBridgeManager) {
        // The flag is read before it is updated, so the message prints only if logging was already
        // on from an earlier init.
        if (isOpenLog) {
            Log.i("applog", "------CordovaPlugSdk,isOpenLog，" + isOpenLog);
        }
        isOpenLog = openLog;
        isUAT = uat;
        mICordovaBridgeManager = iCordovaBridgeManager;
    }

    public ICordovaBridgeManager getICordovaBridgeManager() {
        if (mICordovaBridgeManager == null) {
            mICordovaBridgeManager = new ICordovaBridgeManager() {
                @Override
                public void afterCordovaExecute(String promiseId, Object resp) {

                }
            };
        }
        return mICordovaBridgeManager;
    }
}
