/*
 * React Native module, exposed to JavaScript as RNYumcPermissions, that reports permission states
 * and opens the app's system settings screen. checkPermissions builds one JSON object per
 * permission through getPermissionJs, collects them in a JSONArray and converts that with
 * JSONTools before resolving the promise. Both methods act on the current activity.
 */
package com.reactlibrary;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNYumcPermissionsModule extends ReactContextBaseJavaModule {

  public RNYumcPermissionsModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNYumcPermissions";
  }


  @ReactMethod
  public void checkPermissions (final Promise promise) {
    try {
      JSONArray json=new  JSONArray();
      // Photos access is judged by WRITE_EXTERNAL_STORAGE, and location below by
      // ACCESS_COARSE_LOCATION alone; each result becomes status 1 when hasPermission returns true
      // and 0 otherwise.
      boolean cameraP= PermissionsUtil.hasPermission(getCurrentActivity(), Manifest.permission.CAMERA);//  相机
      boolean  photosP =PermissionsUtil.hasPermission(getCurrentActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);//存储卡
      json.put(getPermissionJs("location",PermissionsUtil.hasPermission(getCurrentActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)?1:0,PermissionsType.Location)); //位置
      json.put(getPermissionJs("camera",cameraP?1:0,PermissionsType.Camera)); //相机
      json.put(getPermissionJs("photos",photosP?1:0,PermissionsType.Photos)); //相册
      promise.resolve(JSONTools.getWritableArray(json));

    }catch (Throwable  e){
      e.getMessage();
      // Any failure resolves with null instead of rejecting, so JavaScript callers must check for
      // null.
      promise.resolve(null);
    }
  }

  //权限Status
  private JSONObject  getPermissionJs(String name,int status,PermissionsType code){
    JSONObject json=new JSONObject();
    try {
      json.put("name",name);
      json.put("status",status);
      json.put("code",code.getType());

    }catch (Throwable e){
      e.getMessage();
    }
    return json;
  }

  //打开权限设置界面
  @ReactMethod
  public void openPermissionSetting(final int requestCode) {
    try {
      Intent mIntent = new Intent();
      mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package URI points the details screen at this app's own entry.
      Uri uri = Uri.fromParts("package", getCurrentActivity().getPackageName(), null);
      mIntent.setData(uri);
      getCurrentActivity().startActivity(mIntent);
    }catch (Throwable  e){
      e.getMessage();
    }
  }
}
