/*
 * Lets the React Native side measure and clear three local stores, AsyncStorage, the blob document
 * area and the blob cache, through ReactNativeManager. Each bridge method first reports the call
 * to LoganManager under promise.toString(), then does the work against getCurrentActivity(),
 * resolves the promise, and finally reports the result under the same key. Failures never reject.
 * Size queries resolve 0 and clear operations resolve false, so the front end always receives a
 * value it can show.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.services.ReactNativeManager;
import com.bellelor.ph.services.LoganManager;
import com.pelverix.android.log.LogUtils;

public class CachedFileService extends ReactContextBaseJavaModule {

  /**
   * Stores the ReactApplicationContext, although every ReactNativeManager call below is given
   * getCurrentActivity() instead.
   */
  public Context mcontext;

  public CachedFileService(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mcontext = reactContext;
  }

  @Override
  public String getName() {
    LogUtils.i("applog","------CachedFileService,");
    // The name that React Native uses to expose this module to JavaScript.
    return "CachedFileService";
  }


  @ReactMethod
  public void getAsyncStorageSize(final Promise promise) {
    //获取asyncStorage的缓存
    try {
      LogUtils.i("applog","------getAsyncStorageSize,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getAsyncStorageSize",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      // The raw size from ReactNativeManager is passed through FileTools.FormetFileKSize, and that
      // double is what the front end receives.
      double resut =FileTools.FormetFileKSize(ReactNativeManager.getInstance().getAsyncStorageSize(this.getCurrentActivity()));
      promise.resolve(resut);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resut);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      // On any exception the result is the integer 0, not a double, and it is logged under the
      // same promise key, so the start record still gets a matching result record.
      promise.resolve(0);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }

  @ReactMethod
  public void clearAsyncStorage(final Promise promise) {
    //清除rn中Async的数据
    try {
      LogUtils.i("applog","------clearAsyncStorage,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"clearAsyncStorage",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      // true is resolved only when the clear call returns without throwing; an exception resolves
      // false instead.
      ReactNativeManager.getInstance().clearAsyncStorage(this.getCurrentActivity());
      Boolean bol = true;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      Boolean bol = false;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }

  /**
   * Measures the blob document area using the same pattern as getAsyncStorageSize, resolving 0 on
   * any exception.
   */
  @ReactMethod
  public void getBlobDocumentSize(final Promise promise) {
    try {
      LogUtils.i("applog","------getBlobDocumentSize,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getBlobDocumentSize",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      double resut = FileTools.FormetFileKSize(ReactNativeManager.getInstance().getBlobDocumentSize(this.getCurrentActivity()));
      promise.resolve(resut);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resut);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      promise.resolve(0);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }


  /**
   * Measures the blob cache using the same pattern, resolving the converted size, or 0 if the
   * lookup or conversion throws.
   */
  @ReactMethod
  public void getBlobCacheSize(final Promise promise) {
    try {
      LogUtils.i("applog","------getBlobCacheSize,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"getBlobCacheSize",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      double resut = FileTools.FormetFileKSize(ReactNativeManager.getInstance().getBlobCacheSize(this.getCurrentActivity()));
      promise.resolve(resut);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),resut);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      promise.resolve(0);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),0);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }


  /**
   * Clears the blob document area through ReactNativeManager, resolving true on success or false
   * when the call throws, and logs that value under the promise key.
   */
  @ReactMethod
  public void clearBlobDocument(final Promise promise) {
    try {
      LogUtils.i("applog","------clearBlobDocument,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"clearBlobDocument",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      ReactNativeManager.getInstance().clearBlobDocument(this.getCurrentActivity());
      Boolean bol = true;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      Boolean bol = false;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }

  /**
   * Clears the blob cache using the same true/false convention as clearBlobDocument and
   * clearAsyncStorage, so the front end never sees a rejection from this module.
   */
  @ReactMethod
  public void clearBlobCache(final Promise promise) {
    try {
      LogUtils.i("applog","------clearBlobCache,");
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"clearBlobCache",new Object[]{},this.getName(),null);
    }catch (Throwable ex){
      ex.printStackTrace();
    }
    try {
      ReactNativeManager.getInstance().clearBlobCache(this.getCurrentActivity());
      Boolean bol = true;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable ex){
        ex.printStackTrace();
      }
    }catch (Exception ex) {
      ex.printStackTrace();
      Boolean bol = false;
      promise.resolve(bol);
      try {
        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),bol);
      }catch (Throwable exx){
        exx.printStackTrace();
      }
    }
  }

}
