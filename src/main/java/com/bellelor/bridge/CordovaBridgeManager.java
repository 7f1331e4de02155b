/*
 * Forwards each Cordova call result, keyed by promise id, to LoganManager. Any Throwable is caught
 * and printed so it does not reach the caller.
 */
package com.bellelor.bridge;

import com.bellelor.cordova.interfaces.ICordovaBridgeManager;
import com.bellelor.ph.services.LoganManager;

public class CordovaBridgeManager implements ICordovaBridgeManager {
    @Override
    public void afterCordovaExecute(String promiseId, Object resp) {
        try{
            LoganManager.getInstance().afterCordovaExecute(promiseId, resp);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
