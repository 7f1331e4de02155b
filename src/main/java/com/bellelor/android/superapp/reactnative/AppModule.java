/*
 * Bridges JavaScript calls to native Android features under the module name "AppManager": activity
 * and intent access, WeChat and Alipay payment through the BeldeRia service locator, screen
 * brightness with a matching wake lock, status broadcasts, multipart uploads and saving a
 * downloaded image to the album. Payment and upload results come back through React promises.
 * Uploads in flight are tracked in a static map keyed by thread id, which their network callbacks
 * empty again. setBrightness is what drives acquireWakeLock and releaseWakeLock, and it calls them
 * on the UI thread.
 */
package com.bellelor.android.superapp.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IAlipayManager;
import com.hp.belderia.service.IPayService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.belderia.android.graphics.BitmapTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppModule extends ReactContextBaseJavaModule {


  /**
   * Registering here routes every activity result seen by the React context to
   * mActivityEventListener for as long as this module lives.
   */
  public AppModule(ReactApplicationContext reactContext) {
    super(reactContext);
    reactContext.addActivityEventListener(mActivityEventListener);
  }

  @Override
  public String getName() {
    return "AppManager";
  }


  @ReactMethod
  public void finishActivity() {
    Activity activity = getCurrentActivity();
    activity.finish();
  }

  @ReactMethod
  public void getBrandClientSec(final Promise promise) {


    String sec = "YOUR_BRAND_CLIENT_SECRET";
    promise.resolve(sec);

  }


  /**
   * 获取当前H5页面名字
   *
   * @param callback
   */
  @ReactMethod
  public void getPageName(Callback callback) {
    Activity activity = getCurrentActivity();
    // Reads the "page" string extra from the intent that launched the current activity;
    // Bundle.getString gives null if that key is absent.
    String page = activity.getIntent().getExtras().getString("page");
    callback.invoke(page);
  }


  /**
   * 微信支付
   *
   * @param payData
   * @param promise
   */
  @ReactMethod
  public void wxPay(String payData, final Promise promise) {
    TencentWeiXinService weiXinService = (TencentWeiXinService) BeldeRia.singleton().getServiceLocator()
            .lookupService("TENCENT_WEIXIN_SERVICE");
    // With no WeChat service registered, the promise is rejected at once with message "-1000"
    // instead of waiting for a payment callback.
    if (weiXinService != null) {
      weiXinService.pay(payData, new IPayService.CallbackListener() {
        @Override
        public void onSuccess(Object data) {
          promise.resolve("success");
        }

        @Override
        public void onFail(Object data) {
          try {
            // The failure payload's text becomes the rejection message; the try also catches the
            // NullPointerException a null payload would raise.
            promise.reject("WX Pay Failed", data.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      promise.reject("WX Pay Failed", "-1000");
    }
  }


  /**
   * 支付宝支付
   *
   * @param args
   * @param promise
   */
  @ReactMethod
  public void aliPay(String args, final Promise promise) {
    try {
      JSONObject jsonObject = new JSONObject(args);
      // args must be a JSON object such as {"payData":"..."}; the payment string is taken from its
      // "payData" field.
      if (jsonObject.isNull("payData") || jsonObject.get("payData") == null ||
              jsonObject.get("payData") == JSONObject.NULL) {
        return;
      }
      String payData = jsonObject.getString("payData");
      IAlipayManager alipayManager = (IAlipayManager) BeldeRia.singleton().getServiceLocator()
              .lookupService("SMARTMOBILEALIPAY_MANAGER");
      alipayManager.payv2(getCurrentActivity(), payData, new IAlipayManager.CallbackListener() {
        @Override
        public void onSuccess(String data) {
          try {
            // The success string is parsed and serialized again, so JavaScript receives it as JSON
            // text.
            promise.resolve(new JSONObject(data).toString());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception from parsing args, looking up the Alipay manager or starting payment rejects
      // with code "-2".
      promise.reject("-2", "Alipay error");
    }

  }


  @ReactMethod
  public void getDeviceInfo(Promise promise) {
  }



  @ReactMethod
  public void getBrightness(Promise promise) {
    float value = 0;
    try {
      // The system setting is an integer, normally 0 to 255, while setBrightness takes a window
      // value from 0 to 1; if reading fails, 0 is resolved.
      value = Settings.System.getInt(getCurrentActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    promise.resolve(value);
  }

  @ReactMethod
  public void setBrightness(final float brightness) {
    try {
      // Window attributes can only be changed on the UI thread, and bridge methods do not run
      // there.
      getCurrentActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          WindowManager.LayoutParams lp = getCurrentActivity().getWindow().getAttributes();
          lp.screenBrightness = brightness;
          getCurrentActivity().getWindow().setAttributes(lp);
          // Only exactly 1f keeps the screen awake; any other value, for example 0.5, clears the
          // flag and releases the lock.
          if(brightness == 1f){
            acquireWakeLock();
          }else{
            releaseWakeLock();
          }
        }
      });
    } catch (Exception e) {
    }
  }
  @ReactMethod
  public void updateStatusReport(int status) {
    // Uses the same action as downloadStatusReport, so receivers tell the two apart by their
    // extras ("status" versus byte counts).
    Intent intent = new Intent("com.bellelor.android.superapp.reactnative.updatestatus");
    intent.putExtra("status", status);
    getReactApplicationContext().sendBroadcast(intent);
  }

  @ReactMethod
  public void downloadStatusReport(String receivedBytes, String totalBytes){
    Intent intent = new Intent("com.bellelor.android.superapp.reactnative.updatestatus");
    // Both counts arrive as strings; a non-numeric one makes Long.parseLong throw
    // NumberFormatException before anything is broadcast.
    intent.putExtra("totalBytes", Long.parseLong(totalBytes));
    intent.putExtra("receivedBytes", Long.parseLong(receivedBytes));
    getReactApplicationContext().sendBroadcast(intent);
  }

  @ReactMethod
  public void upload(final String args, final Promise promise) {
    }

  /**
   * Maps a thread id string to its pending upload and is shared by all instances; every access
   * locks the map because upload callbacks may run on other threads.
   */
  private static HashMap<String, RequestContext> activeRequests = new HashMap<String, RequestContext>();

  public void uploadFile(String filePath, String url, JSONObject data, final Promise promise) throws JSONException {
    // threadId must be stored as an Integer; for example 7 becomes the key "7", and a second
    // upload with the same id replaces the first entry.
    final int threadId = (Integer) data.get("threadId");
    String fileName = "";
    if (data.isNull("fileName") || data.get("fileName") == null
            || data.get("fileName") == JSONObject.NULL) {
      fileName = "";
    } else {
      fileName = (String) data.get("fileName");
    }
    String serviceName = null;
    try {
      if (data.isNull("serviceName") || data.get("serviceName") == null
              || data.get("serviceName") == JSONObject.NULL) {
        serviceName = null;
      } else {
        serviceName = (String) data.get("serviceName");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    String name = "";
    if (!(filePath == null || filePath
            .equals(""))) {
      // Takes the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path without
      // '/' gives -1 + 1 = 0 and keeps the whole string.
      name = filePath.substring(filePath.lastIndexOf("/") + 1);
    }

      JSONObject params = (JSONObject) data.get("params");
    final RequestContext context = new RequestContext(filePath, url, promise);
    String objectId = String.valueOf(threadId);
    synchronized (activeRequests) {
      activeRequests.put(objectId, context);
    }
    WeiboParameters weiboParameters = new WeiboParameters();
    weiboParameters.add("params-json", params.toString());
    if (!(filePath == null || filePath
            .equals(""))) {
      // The file part is added only for a non-empty path, so an upload without a file sends just
      // the form fields.
      weiboParameters.add("pic", filePath);
    }
    weiboParameters.add("key", fileName);
    weiboParameters.add("filename", name);
    weiboParameters.add("content-type", "multipart/form-data");
    Map<String, String> mHeaders = new HashMap<String, String>();
    AsyncWeiboRunner.doUpload(getCurrentActivity(), url, serviceName, weiboParameters, mHeaders,
            "POST", new RequestListener() {
      @Override
      public void onIOException(IOException exception) {
        synchronized (activeRequests) {
          activeRequests.remove(objectId);
        }
        // Transport failures resolve rather than reject, with {"errCode":-1}, so JavaScript must
        // inspect the resolved text.
        promise.resolve("{\"errCode\":-1}");

      }

      @Override
      public void onError(WeiboException exception) {
        synchronized (activeRequests) {
          activeRequests.remove(objectId);
        }
        promise.resolve("{\"errCode\":-1}");
      }

      @Override
      public void onComplete4binary(ByteArrayOutputStream responseStream) {
        synchronized (activeRequests) {
          activeRequests.remove(objectId);
        }
        // A binary response is reported to JavaScript as a failure too.
        promise.resolve("{\"errCode\":-1}");
      }

      @Override
      public void onComplete(String response) {
        if (context.aborted) {
          // For an aborted request the server response is dropped and errCode -1 is resolved
          // instead.
          promise.resolve("{\"errCode\":-1}");
        } else {
          synchronized (activeRequests) {
            activeRequests.remove(objectId);
          }
          context.sendPluginResult(response);
        }
      }
    });
  }

  /**
   * Holds the source path, target URL and promise of one upload, plus the aborted flag that both
   * completion paths check.
   */
  private final class RequestContext {
    String source;
    String target;
    boolean aborted;
    Promise promise;

    RequestContext(String source, String target, Promise promise) {
      this.source = source;
      this.target = target;
      this.promise = promise;
    }

    /**
     * Locking on the context makes the aborted check and the resolve one step; the promise is
     * resolved once and then dropped.
     */
    void sendPluginResult(String result) {
      synchronized (this) {
        if (aborted) {
          return;
        }
        promise.resolve(result);
        promise = null;
      }
    }
  }

  //保存图片
  @ReactMethod
  public void savePhotoToAlbum(final String url, final Promise promise) {
    // Runs on a new thread because download blocks on the network call.
    new Thread(new Runnable() {
      @Override
      public void run() {
        download(url, promise);
      }
    }).start();
  }

  protected void download(String url, Promise promise) {
    OkHttpClient mOkHttpClient = new OkHttpClient();
    Request request = new Request.Builder().get().url(url).build();
    Response response = null;
    try {
      response = mOkHttpClient.newCall(request).execute();
      if (response.isSuccessful()) {
        byte[] body = response.body().bytes();
        // decodeByteArray returns null when the bytes are not a decodable image; the check below
        // skips recycling in that case.
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        BeldeRia.singleton().getServiceLocator();
        BitmapTools.photoToAlbum(getCurrentActivity(), bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
        // {"errCode":0} means success; non-2xx responses and IOExceptions both resolve
        // {"errCode":-1}.
        promise.resolve("{\"errCode\":0}");
      } else {
        promise.resolve("{\"errCode\":-1}");
      }
    } catch (IOException e) {
      promise.resolve("{\"errCode\":-1}");
    }
  }

  private Promise mPickerPromise;
  public final String PARAM_threadId = "threadId";
  public final String PARAM_filePath = "filePath";
  public final String PARAM_url = "url";
  public final String PARAM_params = "params";
  public final String PARAM_fileName = "fileName";
  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

    @Override
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
      if ((requestCode == 3001)) {
        if (mPickerPromise != null) {
          if (resultCode == -1) {
          } else {
            mPickerPromise.resolve("{\"errCode\":-1}");
          }
        }
        mPickerPromise = null;
      }
    }
  };
  private PowerManager.WakeLock wakeLock = null;

  public void acquireWakeLock() {
    // The window flag keeps the screen on while it is visible; the wake lock is created and
    // acquired only while none is stored, so repeated calls do not stack.
    getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (wakeLock == null) {
      PowerManager pm = (PowerManager)getCurrentActivity().getSystemService(Context.POWER_SERVICE);
      wakeLock =
              pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
      wakeLock.acquire();
    }
  }

  public void releaseWakeLock() {
    getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Releases only a held lock and then clears the field, so the next acquireWakeLock creates a
    // new one.
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
      wakeLock = null;
    }
  }
}
