package com.bellelor.android.sdstorage;

import android.content.Context;

import com.pelverix.android.common2.encryption.EncryptUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Encrypted key/value files kept on external storage (analytics SDKs keep their device ids here):
 * &lt;app external files dir&gt;/&lt;storage name&gt;/&lt;namespace&gt;/&lt;MD5 of key&gt;, each
 * holding the EncryptUtils-encrypted value. Falls back to the internal files dir when no external
 * storage is mounted. Same shape as com.pelverix.android.storage.StorageUtils.
 */
public class ExternalStorageManager {

    private static ExternalStorageManager instance;

    /**
     * Set this before the first read or write; values written under an earlier name are not found
     * after a change.
     */
    private String storageName = "sdstorage";

    public static synchronized ExternalStorageManager getInstance() {
        if (instance == null) {
            instance = new ExternalStorageManager();
        }
        return instance;
    }

    /** Sets the folder name under the storage root (for example "phCache"). */
    public void initExternalStorageName(String name) {
        if (name != null && name.length() > 0) {
            storageName = name;
        }
    }

    public boolean putEncryptString(Context context, String namespace, String key, String value) {
        if (value == null) {
            // A null value deletes the entry and counts as success, even when nothing was stored.
            remove(context, namespace, key);
            return true;
        }
        try {
            // Commons IO creates the missing parent folders on write.
            FileUtils.writeStringToFile(file(context, namespace, key), EncryptUtils.encrypt(context, value), StandardCharsets.UTF_8);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The decrypted value, or null when absent or unreadable. */
    public String getDecryptString(Context context, String namespace, String key) {
        try {
            File file = file(context, namespace, key);
            // A missing entry, or a folder in its place, reads as null.
            if (!file.isFile()) {
                return null;
            }
            return EncryptUtils.decrypt(context, FileUtils.readFileToString(file, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(Context context, String namespace, String key) {
        try {
            File file = file(context, namespace, key);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File file(Context context, String namespace, String key) {
        File root = null;
        try {
            root = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        if (root == null) {
            // Used when external storage is unavailable. The two roots are separate, so a value
            // written under one is not found under the other.
            root = context.getFilesDir();
        }
        // A null namespace shares the "default" folder.
        File dir = new File(new File(root, storageName), namespace == null ? "default" : namespace);
        // The key is hashed, so any key gives a valid file name; a null key uses the same file as
        // "".
        return new File(dir, EncryptUtils.stringToMD5(key == null ? "" : key));
    }
}
