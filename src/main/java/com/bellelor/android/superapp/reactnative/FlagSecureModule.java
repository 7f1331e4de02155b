/*
 * Lets JavaScript set or clear Android's FLAG_SECURE on the current activity's window, which keeps
 * the window content out of screenshots and non-secure displays. Neither method takes a promise,
 * so their Logan entries use the method name as the key and are marked done at once, before the
 * flag changes on the UI thread.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.ph.services.LoganManager;

public class FlagSecureModule extends ReactContextBaseJavaModule {

  /**
   * Package-private, so only code in this package can create the module.
   */
  FlagSecureModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "FlagSecure";
  }

  @ReactMethod
  public void setFlag() {
    try {
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "setFlag",  "setFlag",new Object[]{},getName(),null);
      LoganManager.getInstance().resolveReactMethodExecute("setFlag","");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      // Window flags are changed on the UI thread. The activity is looked up again inside the
      // runnable because it may be gone by the time the runnable executes.
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = getCurrentActivity();
          if (activity!=null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void clearFlag() {
    try {
      LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "clearFlag",  "clearFlag",new Object[]{},getName(),null);
      LoganManager.getInstance().resolveReactMethodExecute("clearFlag","");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      // Same UI-thread hop and null check as setFlag; clearFlags removes only FLAG_SECURE and
      // leaves the window's other flags as they are.
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Activity activity = getCurrentActivity();
          if (activity!=null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
