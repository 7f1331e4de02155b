/*
 * Forwards a Cordova call that is about to run (promise id, action, arguments, page URI) to
 * LoganManager. When Logan debug mode is on, it logs a marker first. Any Throwable is caught and
 * printed.
 */
package com.bellelor.bridge;

import android.util.Log;

import com.dianping.logan.Logan;
import com.hp.belderia.service.IPhLibBridgeManager;
import com.bellelor.ph.services.LoganManager;

import org.json.JSONArray;

public class PhLibBridgeManager implements IPhLibBridgeManager {
    @Override
    public void beforeCordovaExecute(String promiseId, String action, JSONArray p, String webUri) {
        try{
            if(Logan.sDebug){
                Log.e("applog","------beforeCordovaExecute,");
            }
            LoganManager.getInstance().beforeCordovaExecute(promiseId, action, p, webUri);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
