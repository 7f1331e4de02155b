package com.pelverix.android.storage;

import android.content.Context;

import com.pelverix.android.common2.encryption.EncryptUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Store for values too big for SharedPreferences (preloaded RN data): one UTF-8 file per key under
 * the app's files directory, folder "bigdata/<namespace>", file named by the MD5 of the key.
 * Writes go to a temporary file first and are renamed into place.
 */
public class BigDataStorageUtils {

    public static String getData(Context context, String namespace, String key) {
        File file = file(context, namespace, key);
        // Null means either no stored value or a read failure; callers cannot tell the two apart.
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the value (null removes it). True on success. */
    public static synchronized boolean setData(Context context, String namespace, String key, String value) {
        if (value == null) {
            remove(context, namespace, key);
            return true;
        }
        File file = file(context, namespace, key);
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            FileUtils.writeStringToFile(tmp, value, StandardCharsets.UTF_8);
            // Readers see either the old file or the whole new one, never a partial write. Where a
            // rename cannot replace an existing file, the old file is deleted first, which leaves
            // the key briefly without a value.
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized void remove(Context context, String namespace, String key) {
        File file = file(context, namespace, key);
        if (file.exists()) {
            file.delete();
        }
    }

    private static File file(Context context, String namespace, String key) {
        // A null namespace uses "default", and a null key is stored like an empty one, so a null
        // key and an empty key share a file.
        File dir = new File(new File(context.getFilesDir(), "bigdata"), namespace == null ? "default" : namespace);
        return new File(dir, EncryptUtils.stringToMD5(key == null ? "" : key));
    }
}
