/*
 * Callback receiving the response of a Cordova call identified by its promise id.
 */
package com.bellelor.cordova.interfaces;

public interface ICordovaBridgeManager {
    void afterCordovaExecute(String promiseId, Object resp);
}
