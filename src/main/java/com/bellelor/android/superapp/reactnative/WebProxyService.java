/*
 * Gives React Native JavaScript two async bridge calls, fetch and upload. fetch hands a URL and
 * option map to CommonManager and settles the promise with the response body or the error text.
 * upload reads a local image path, scales the image to a width of 400, saves the copy under the
 * external "resizeimages" directory and posts it as a multipart request through
 * HttpDownRunner.doUploadSign. Each call is first recorded with LoganManager under the key
 * promise.toString(), and its outcome is reported under the same key after the promise is settled.
 * Pending uploads sit in a static map shared by all instances and leave it when their request
 * ends, while RequestContext carries the promise to the success path.
 */
package com.bellelor.android.superapp.reactnative;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.hp.belderia.utils.http.HttpException;
import com.hp.belderia.utils.http.HttpParameters;
import com.hp.belderia.utils.http.RequestListener;
import com.belderia.android.json.JSONTools;
import com.belderia.android.lang.FileTools;
import com.bellelor.android.superapp.services.CommonManager;
import com.bellelor.ph.services.LoganManager;
import com.bellelor.utils.okhttp.HttpDownRunner;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebProxyService extends ReactContextBaseJavaModule {
    /**
     * Static, so it is shared by every instance of this module. Writes go through
     * synchronized(activeRequests) in uploadFile and in its callbacks, and each entry maps a
     * decimal id string to its RequestContext.
     */
    private static HashMap<String, RequestContext> activeRequests = new HashMap<>();

    public Context mcontext;

    public WebProxyService(ReactApplicationContext reactContext) {
        super(reactContext);
        mcontext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under the returned name, and the log line runs each time
        // React asks for it.
        LogUtils.i("applog", "------WebProxyService,");
        return "WebProxyService";
    }

    /**
     * Settles the promise once on each path: onError rejects with the second element of the error
     * array, onComplete resolves with the raw body string, and an exception thrown while starting
     * the request rejects with code "-1" and the exception message.
     */
    @ReactMethod
    public void fetch(String url, ReadableMap option, final Promise promise) {

        //-----logan-----
        try {
            LogUtils.i("applog", "------messageCount,");
            // Recording sits in its own try so that a LoganManager failure cannot stop the request
            // from being sent.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "fetch", new Object[]{url, option}, this.getName(), null);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        try {

            LogUtils.i("applog", "------fetch," + option);

            // The bridge ReadableMap is turned into a JSONObject before it is handed to
            // CommonManager.
            CommonManager.getInstance().fetch(this.getCurrentActivity(), url, JSONTools.toJSONObject(option), new IHttpRep() {
                @Override
                public void onError(String[] request) {
                    LogUtils.i("applog", "------fetch------onError," + request[1]);

                    // Element 1 of the array is both the rejection reason and the result reported
                    // to LoganManager.
                    promise.reject(request[1]);
                    //-----logan-----
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), request[1]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    //-----logan-----
                }

                @Override
                public void onComplete(String body) {

                    LogUtils.i("applog", "------fetch------onComplete," + body);

                    // The body reaches JavaScript as an unparsed string.
                    promise.resolve(body);
                    //-----logan-----
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), body);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    //-----logan-----
                }

            });
        } catch (Exception e) {
            // Rejecting is wrapped in its own try, so a failure there still lets the original
            // exception be printed below.
            try {
                promise.reject("-1", e.getMessage());
                //-----logan-----
                try {
                    // The reported result mirrors the rejection arguments as a two-element array
                    // of code and message.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put("-1");
                    jsonArray.put(e.getMessage());
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), jsonArray);
                } catch (Throwable temp) {
                    temp.printStackTrace();
                }
                //-----logan-----
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * Keys read from the upload map. PARAM_params names the "body" entry, the JSON object sent as
     * request parameters.
     */
    public final String PARAM_filePath = "filePath";
    public final String PARAM_fileName = "fileName";
    public final String PARAM_baseUrl = "baseUrl";
    public final String PARAM_path = "path";
    public final String PARAM_params = "body";

    /**
     * Never rejects: an unreadable image, a parse error and an HTTP error all resolve with
     * {"errCode":-1}, so JavaScript must inspect the resolved value.
     */
    @ReactMethod
    public void upload(ReadableMap object, final Promise promise) {

        //-----logan-----
        try {
            LogUtils.i("applog", "------upload," + object);
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), promise.toString(), "upload", new Object[]{object}, this.getName(), null);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        //-----logan-----

        try {
            JSONObject jsonObject = JSONTools.toJSONObject(object);
            String path = jsonObject.getString(PARAM_path);
            // The two strings are joined as they are, e.g. baseUrl "a/" and path "b" give "a/b".
            // path also goes to uploadFile as its action argument.
            String requestUrl = jsonObject.getString(PARAM_baseUrl) + path;

            String filePath = "";
            // filePath stays empty unless the key holds a non-null value, and it is URL-decoded as
            // UTF-8, so "%20" becomes a space.
            if (!jsonObject.isNull(PARAM_filePath) && jsonObject.get(PARAM_filePath) != null && jsonObject.get(PARAM_filePath) != JSONObject.NULL) {
                filePath = URLDecoder.decode((String) jsonObject.get(PARAM_filePath), "UTF-8");
            }
            String dir = FileTools.getExternalDir(getCurrentActivity(), "resizeimages", 0);

            if (filePath != null && !filePath.equals("")) {
                filePath = filePath.replace("file://", "");
            }
            // The copy keeps the source extension with its dot, e.g. "/a/b.png" gives ".png". A
            // path with no dot falls back to ".jpg", and the name is the current milliseconds plus
            // that extension.
            String endWith = ".jpg";
            if (filePath.lastIndexOf(".") >= 0) {
                endWith = filePath.substring(filePath.lastIndexOf("."));
            }
            String fileName = new Date().getTime() + endWith;

            // Scale the picture to a width of 400 before uploading it
            Bitmap bm = BitmapUtils.getBitmapByWidth(filePath, 400);
            // A null bitmap resolves errCode -1 without any network call.
            if (bm != null) {
                // The path returned by saveImg is what gets uploaded, so the resized copy is sent,
                // not the original.
                this.uploadFile(BitmapUtils.saveImg(bm, dir, fileName), requestUrl, path, jsonObject, promise);
            } else {
                promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                //-----logan-----
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), new JSONObject("{\"errCode\":-1}"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                //-----logan-----
            }


        } catch (Exception e) {
            // A missing path or baseUrl key makes getString throw, and that lands here. It is
            // resolved with the same error map, not rejected.
            try {
                promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                //-----logan-----
                try {
                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), new JSONObject("{\"errCode\":-1}"));
                } catch (Throwable temp) {
                    temp.printStackTrace();
                }
                //-----logan-----
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Throws JSONException when the "body" key is absent, and upload turns that into errCode -1.
     */
    public void uploadFile(String filePath, String url, String action, JSONObject params, final Promise promise) throws JSONException {
        // The id is one more than the number of pending uploads, e.g. with two pending the new key
        // is "3".
        final int objectId = activeRequests.size() + 1;
        String fileKey = "";
        // The optional "fileName" value becomes the "key" form field, and it is empty when absent.
        if (!params.isNull("fileName") && params.get("fileName") != null && params.get("fileName") != JSONObject.NULL) {
            fileKey = (String) params.get("fileName");
        }
        String serviceName = null;
        try {
            // serviceName stays null when absent, and read errors are swallowed so the upload
            // still goes ahead.
            if (!params.isNull("serviceName") && params.get("serviceName") != null && params.get("serviceName") != JSONObject.NULL) {
                serviceName = (String) params.get("serviceName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("applog", "------serviceName," + serviceName);


        String fileName = "";
        if (filePath != null && !filePath.equals("")) {
            // The last path segment, e.g. "/x/resizeimages/123.jpg" gives "123.jpg".
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        //请求参数json格式
        JSONObject obj = (JSONObject) params.get(PARAM_params);

        String objectId2 = String.valueOf(objectId);
        // The context is registered before the request starts, so both callbacks can find the
        // entry and remove it.
        final RequestContext context = new RequestContext(filePath, url, promise);
        synchronized (activeRequests) {
            activeRequests.put(objectId2, context);
        }

        HttpParameters parameters = new HttpParameters();
        // The "body" object travels serialised in "params-json", and "pic" is added only for a
        // non-empty path.
        parameters.add("params-json", obj.toString());
        if (filePath != null && !filePath.equals("")) {
            parameters.add("pic", filePath);
        }
        parameters.add("key", fileKey);
        parameters.add("filename", fileName);
        parameters.add("content-type", "multipart/form-data");

        HashMap<String, String> map = new HashMap<String, String>();
        // An empty header map is passed, and the method is POST.
        HttpDownRunner.doUploadSign(getCurrentActivity(), url, action, serviceName, parameters, map, "POST", new RequestListener() {
            @Override
            public void onError(HttpException e) {
                // The entry is dropped first so the map holds only uploads still in flight.
                synchronized (activeRequests) {
                    activeRequests.remove(objectId2);
                }

                LogUtils.i("applog", "------onError," + e.getMessage());

                try {
                    promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                    //-----logan-----
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), new JSONObject("{\"errCode\":-1}"));
                    } catch (Throwable temp) {
                        temp.printStackTrace();
                    }
                    //-----logan-----
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onComplete(String arg0) {
                // A context marked aborted resolves errCode -1 and returns early, so
                // sendPluginResult is not called.
                if (context.aborted) {
                    try {
                        promise.resolve(JSONTools.getWritableMap(new JSONObject("{\"errCode\":-1}")));
                        //-----logan-----
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(), new JSONObject("{\"errCode\":-1}"));
                        } catch (Throwable temp) {
                            temp.printStackTrace();
                        }
                        //-----logan-----
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    return;
                }
                synchronized (activeRequests) {
                    activeRequests.remove(objectId2);
                }
                LogUtils.i("applog", "------------onComplete," + arg0);

                // On success the response text is parsed and resolved by the context itself.
                context.sendPluginResult(arg0);
            }

        });
    }


    /**
     * Holds one upload request and resolves its promise with the JSON result.
     */
    private final class RequestContext {
        /**
         * source is the uploaded file path and target the request URL, as passed in uploadFile.
         */
        String source;
        String target;
        Promise promise;
        /**
         * Starts false; onComplete and sendPluginResult both check it.
         */
        boolean aborted;

        RequestContext(String source, String target, Promise promise) {
            this.source = source;
            this.target = target;
            this.promise = promise;
        }

        /**
         * Parses resultStr as a JSON object and resolves with it as a WritableMap, holding the
         * lock on this context. The promise is then cleared so the context no longer holds it.
         */
        void sendPluginResult(String resultStr) {
            synchronized (this) {
                if (!aborted) {
                    try {
                        promise.resolve(JSONTools.getWritableMap(new JSONObject(resultStr)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    promise = null;
                }
            }
        }
    }
}
