package com.bellelor.android.superapp.reactnative.v2;

import android.util.Base64;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * RN's "BlobModule" for one bundle: keeps the bytes of each JS Blob in memory under its blob id
 * until JS releases it. Blobs are made by JS from parts (strings and other blobs) or by native
 * code (store); FileReaderModule and NetworkingModule read them with resolve.
 */
public class BlobModule extends ReactContextBaseJavaModule {

    private final String mAppId;
    /**
     * Guarded by this: it is touched only in synchronized methods.
     */
    private final Map<String, byte[]> mBlobs = new HashMap<>();

    public BlobModule(ReactApplicationContext reactContext, String appId) {
        super(reactContext);
        mAppId = appId;
    }

    @Override
    public String getName() {
        return "BlobModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("BLOB_URI_SCHEME", "content");
        constants.put("BLOB_URI_HOST", null);
        return constants;
    }

    /** Keeps bytes as a new blob and answers its id. */
    public String store(byte[] data) {
        // A random UUID, so native-made ids don't collide with others in practice.
        String blobId = UUID.randomUUID().toString();
        store(data, blobId);
        return blobId;
    }

    public synchronized void store(byte[] data, String blobId) {
        mBlobs.put(blobId, data);
    }

    public synchronized void remove(String blobId) {
        mBlobs.remove(blobId);
    }

    /** The bytes of a blob from offset, size bytes (-1 for the rest), or null when unknown. */
    public synchronized byte[] resolve(String blobId, int offset, int size) {
        byte[] data = mBlobs.get(blobId);
        if (data == null) {
            return null;
        }
        // -1 means to the end. For example, a 10-byte blob at offset 4 gives size 6.
        if (size == -1) {
            size = data.length - offset;
        }
        // The whole blob is answered as the stored array itself. Only a slice is copied, and an
        // out-of-range offset or size throws here.
        if (offset > 0 || size < data.length) {
            byte[] slice = new byte[size];
            System.arraycopy(data, offset, slice, 0, size);
            return slice;
        }
        return data;
    }

    /** The bytes of a JS blob map {blobId, offset, size}. */
    public byte[] resolve(ReadableMap blob) {
        return resolve(blob.getString("blobId"), blob.hasKey("offset") ? blob.getInt("offset") : 0,
                blob.hasKey("size") ? blob.getInt("size") : -1);
    }

    /**
     * Joins parts into a new blob: each part is {type: "string", data} or {type: "blob", data:
     * {blobId, offset, size}}.
     */
    @ReactMethod
    public void createFromParts(ReadableArray parts, String blobId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.size(); i++) {
            ReadableMap part = parts.getMap(i);
            String type = part.getString("type");
            if ("blob".equals(type)) {
                byte[] bytes = resolve(part.getMap("data"));
                // A blob part with an unknown id adds nothing.
                if (bytes != null) {
                    out.write(bytes, 0, bytes.length);
                }
            } else if ("string".equals(type)) {
                byte[] bytes = part.getString("data").getBytes(Charset.forName("UTF-8"));
                out.write(bytes, 0, bytes.length);
            } else {
                // An unknown part type throws before anything is stored.
                throw new IllegalArgumentException("Invalid type for blob: " + type);
            }
        }
        // Stored under the id JS chose, replacing any blob already kept under it.
        store(out.toByteArray(), blobId);
    }

    @ReactMethod
    public void release(String blobId) {
        remove(blobId);
    }

    /** Base64 text of a blob (used for data: URLs). */
    String toBase64(byte[] data) {
        // NO_WRAP keeps the text on one line, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
