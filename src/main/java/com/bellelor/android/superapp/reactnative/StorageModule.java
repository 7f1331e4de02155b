/*
 * Exposes key/value storage backed by SmartStorageManager to JavaScript as "StorageManager". Reads
 * resolve strings, and a missing value becomes the literal text "null". Removing the user key also
 * broadcasts a close action.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.bellelor.android.superapp.services.HomeManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class StorageModule extends ReactContextBaseJavaModule {
  public Context context;

  public StorageModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  @Override
  public String getName() {
    return "StorageManager";
  }

  @ReactMethod
  public void readProperty(String args, final Promise promise) {
    String propertyValue = SmartStorageManager.readProperty(args, context);
    // A missing property resolves the four-character string "null", not a JavaScript null.
    if (propertyValue == null) {
      propertyValue = "null";
      promise.resolve(propertyValue);
    } else {
      promise.resolve(propertyValue);
    }
  }

  @ReactMethod
  public void readBatchProperties(String args, final Promise promise) {
    try {
      JSONArray jarray = new JSONArray(args);
      JSONObject jsonObject = new JSONObject();
      for (int i = 0; i < jarray.length(); i++) {
        String key = jarray.getString(i);
        // This key is not read from storage; its value is the text of HomeManager's device info.
        if(TextUtils.equals("KEY_DEVICEINFO", key)){
          jsonObject.put("KEY_DEVICEINFO", getDeviceInfo());
        }else{
          String propertyValue = SmartStorageManager.readProperty(key, context);
          if (propertyValue == null) {
            propertyValue = "null";
          }
          jsonObject.put(key, propertyValue);
        }
      }
      promise.resolve(jsonObject.toString());
    } catch (Exception e) {
      // Any failure, such as args not being a JSON array, resolves "null" for the whole batch, and
      // no partial result is returned.
      promise.resolve("null");
    }
  }

  private String getDeviceInfo() {
    return HomeManager.getInstance().getDeviceInfo(context).toString();
  }

  @ReactMethod
  public void persistProperty(String key, String value) {
    // Called from JavaScript with no promise, so it does not report whether the write succeeded.
    SmartStorageManager.persistProperty(key, value, context);
  }

  @ReactMethod
  public void removeProperty(String args) {
    SmartStorageManager.removeProperty(args, context);
    // Removing "KEY_USER" also broadcasts ACTION_CONTAINER_CLOSE through the application context.
    if(TextUtils.equals(args, "KEY_USER")){
      Intent intent = new Intent("ACTION_CONTAINER_CLOSE");
      context.sendBroadcast(intent);
    }
  }
}
