package com.bellelor.android.superapp.reactnative.v2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.nio.charset.Charset;

/**
 * RN's "FileReaderModule" for one bundle: reads a blob kept by this bundle's BlobModule as text or
 * as a data: URL. A blob that is unknown or released rejects with "ERROR_INVALID_BLOB".
 */
public class FileReaderModule extends ReactContextBaseJavaModule {

    private static final String ERROR_INVALID_BLOB = "ERROR_INVALID_BLOB";
    private final String mAppId;

    public FileReaderModule(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        mAppId = appId;
    }

    @Override
    public String getName() {
        return "FileReaderModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * This is the BlobModule of this module's own context, so only blobs kept by this bundle
     * resolve.
     */
    private BlobModule getBlobModule() {
        return getReactApplicationContext().getNativeModule(BlobModule.class);
    }

    @ReactMethod
    public void readAsText(ReadableMap blob, String encoding, Promise promise) {
        // A null result means the blob is unknown or released, and it is rejected before any
        // decoding.
        byte[] bytes = getBlobModule().resolve(blob);
        if (bytes == null) {
            promise.reject(ERROR_INVALID_BLOB, "The specified blob is invalid");
            return;
        }
        try {
            // A null or empty encoding reads as UTF-8. An unknown charset name throws inside the
            // try and rejects with that exception.
            promise.resolve(new String(bytes, Charset.forName(encoding == null || encoding.isEmpty() ? "UTF-8" : encoding)));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void readAsDataURL(ReadableMap blob, Promise promise) {
        BlobModule blobModule = getBlobModule();
        byte[] bytes = blobModule.resolve(blob);
        if (bytes == null) {
            promise.reject(ERROR_INVALID_BLOB, "The specified blob is invalid");
            return;
        }
        // The media type is the blob's "type" when it is present and non-empty, else
        // application/octet-stream. A PNG blob gives "data:image/png;base64,...".
        String type = blob.hasKey("type") && !blob.isNull("type") && !blob.getString("type").isEmpty()
                ? blob.getString("type") : "application/octet-stream";
        promise.resolve("data:" + type + ";base64," + blobModule.toBase64(bytes));
    }
}
