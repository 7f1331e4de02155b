package com.bellelor.android.superapp.reactnative.v2;

import android.util.Base64;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * RN's "Networking" module (fetch and XMLHttpRequest) for one bundle, on OkHttp. Answers reach JS
 * as the events didReceiveNetworkResponse [id, status, headers, url], didReceiveNetworkData [id,
 * data] and didCompleteNetworkResponse [id, error or null(, timedOut)]. Bodies may be a string,
 * base64 or a blob of this bundle's BlobModule; responses are text, base64 or a new blob.
 */
public class NetworkingModule extends ReactContextBaseJavaModule {

    private final String mAppId;
    /**
     * Created on first use under the instance lock. Per-request timeout clients are derived from
     * it.
     */
    private OkHttpClient mClient;
    /**
     * Maps requestId to its in-flight call, guarded by its own monitor. Entries are added in
     * sendRequest and removed on completion, abort and teardown.
     */
    private final Map<Integer, Call> mActiveRequests = new HashMap<>();

    public NetworkingModule(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        mAppId = appId;
    }

    @Override
    public String getName() {
        return "Networking";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * Cancels every in-flight call at teardown. Their onFailure then sees isCanceled and emits
     * nothing.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        synchronized (mActiveRequests) {
            for (Call call : mActiveRequests.values()) {
                call.cancel();
            }
            mActiveRequests.clear();
        }
    }

    private synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = OkHttpClientProvider.createClient();
        }
        return mClient;
    }

    private void emit(String eventName, WritableArray args) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, args);
    }

    /**
     * The third element is pushed only when true, so the event is [id, error] or [id, error,
     * true].
     */
    private void onRequestError(int requestId, String error, boolean timedOut) {
        WritableArray args = Arguments.createArray();
        args.pushInt(requestId);
        args.pushString(error);
        if (timedOut) {
            args.pushBoolean(true);
        }
        emit("didCompleteNetworkResponse", args);
    }

    /**
     * A null error marks a successful completion.
     */
    private void onRequestSuccess(int requestId) {
        WritableArray args = Arguments.createArray();
        args.pushInt(requestId);
        args.pushNull();
        emit("didCompleteNetworkResponse", args);
    }

    @ReactMethod
    public void sendRequest(String method, String url, final int requestId, ReadableArray headers, ReadableMap data,
                            final String responseType, boolean useIncrementalUpdates, int timeout, boolean withCredentials) {
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            Headers.Builder headersBuilder = new Headers.Builder();
            String contentType = null;
            if (headers != null) {
                // Each header is a [name, value] pair. Repeated names are all kept (add, not set),
                // and the last content-type seen sets the body's media type.
                for (int i = 0; i < headers.size(); i++) {
                    ReadableArray header = headers.getArray(i);
                    headersBuilder.add(header.getString(0), header.getString(1));
                    if ("content-type".equalsIgnoreCase(header.getString(0))) {
                        contentType = header.getString(1);
                    }
                }
            }
            requestBuilder.headers(headersBuilder.build());
            // An unparsable content-type gives a null media type.
            MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
            RequestBody body = null;
            // Body keys are tried in the order string, base64, blob, and the first one present
            // wins.
            if (data != null && data.hasKey("string")) {
                body = RequestBody.create(mediaType, data.getString("string"));
            } else if (data != null && data.hasKey("base64")) {
                body = RequestBody.create(mediaType, Base64.decode(data.getString("base64"), Base64.DEFAULT));
            } else if (data != null && data.hasKey("blob")) {
                byte[] bytes = getReactApplicationContext().getNativeModule(BlobModule.class).resolve(data.getMap("blob"));
                // A blob that does not resolve is sent as an empty body instead of failing the
                // request.
                body = RequestBody.create(mediaType, bytes == null ? new byte[0] : bytes);
            } else if (data != null && data.toHashMap().size() > 0) {
                onRequestError(requestId, "Unsupported body for request", false);
                return;
            } else if (HttpMethod.requiresRequestBody(method.toUpperCase())) {
                body = RequestBody.create(null, new byte[0]);
            }
            requestBuilder.method(method.toUpperCase(), body);

            OkHttpClient client = getClient();
            // A positive timeout in ms applies to connect, read and write alike, on a client
            // derived from the shared one. Zero or less keeps the shared client's timeouts.
            if (timeout > 0) {
                client = client.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
            }
            Call call = client.newCall(requestBuilder.build());
            // The call is registered before enqueue so an abort arriving at once can still find
            // and cancel it.
            synchronized (mActiveRequests) {
                mActiveRequests.put(requestId, call);
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call (abort or teardown) ends without a completion event.
                    removeRequest(requestId);
                    if (!call.isCanceled()) {
                        onRequestError(requestId, e.getMessage() == null ? e.toString() : e.getMessage(),
                                e instanceof SocketTimeoutException);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Removed first, so an abort from here on is a no-op.
                    removeRequest(requestId);
                    try {
                        WritableMap responseHeaders = Arguments.createMap();
                        Headers h = response.headers();
                        for (int i = 0; i < h.size(); i++) {
                            String name = h.name(i);
                            // Repeated response headers are joined with ", ": two Set-Cookie
                            // values "a=1" and "b=2" become "a=1, b=2".
                            if (responseHeaders.hasKey(name)) {
                                responseHeaders.putString(name, responseHeaders.getString(name) + ", " + h.value(i));
                            } else {
                                responseHeaders.putString(name, h.value(i));
                            }
                        }
                        WritableArray responseArgs = Arguments.createArray();
                        responseArgs.pushInt(requestId);
                        responseArgs.pushInt(response.code());
                        responseArgs.pushMap(responseHeaders);
                        responseArgs.pushString(response.request().url().toString());
                        // Order of events for one request: response, then data, then completion.
                        emit("didReceiveNetworkResponse", responseArgs);

                        WritableArray dataArgs = Arguments.createArray();
                        dataArgs.pushInt(requestId);
                        if ("blob".equals(responseType)) {
                            byte[] bytes = response.body().bytes();
                            BlobModule blobModule = getReactApplicationContext().getNativeModule(BlobModule.class);
                            WritableMap blob = Arguments.createMap();
                            // The whole body becomes a new blob. JS gets its id with offset 0 and
                            // the full byte length as size.
                            blob.putString("blobId", blobModule.store(bytes));
                            blob.putInt("offset", 0);
                            blob.putInt("size", bytes.length);
                            dataArgs.pushMap(blob);
                        } else if ("base64".equals(responseType)) {
                            dataArgs.pushString(Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP));
                        } else {
                            // Any other responseType reads the body as text, in the response's
                            // charset.
                            dataArgs.pushString(response.body().string());
                        }
                        emit("didReceiveNetworkData", dataArgs);
                        onRequestSuccess(requestId);
                    } catch (IOException e) {
                        onRequestError(requestId, e.getMessage(), false);
                    } finally {
                        // Closed on every path so the connection is released.
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures such as a malformed url are reported the same way, with no call made.
            onRequestError(requestId, e.getMessage(), false);
        }
    }

    private void removeRequest(int requestId) {
        synchronized (mActiveRequests) {
            mActiveRequests.remove(requestId);
        }
    }

    /**
     * Removal under the lock means a second abort, or an abort after completion, finds nothing and
     * does nothing.
     */
    @ReactMethod
    public void abortRequest(int requestId) {
        Call call;
        synchronized (mActiveRequests) {
            call = mActiveRequests.remove(requestId);
        }
        if (call != null) {
            call.cancel();
        }
    }

    @ReactMethod
    public void clearCookies(Callback callback) {
        callback.invoke(true);
    }

    /**
     * Called by JS event emitters. emit sends regardless of listeners, so nothing is tracked here.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(double count) {
    }
}
