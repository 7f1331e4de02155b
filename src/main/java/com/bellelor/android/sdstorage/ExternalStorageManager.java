package com.bellelor.android.sdstorage;

import android.content.Context;

import com.pelverix.android.common2.encryption.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Encrypted key/value files kept on external storage (analytics SDKs keep their device ids here):
 * &lt;app external files dir&gt;/&lt;storage name&gt;/&lt;namespace&gt;/&lt;MD5 of key&gt;, each
 * holding the EncryptUtils-encrypted value. Falls back to the internal files dir when no external
 * storage is mounted. Same shape as com.pelverix.android.storage.StorageUtils.
 */
public class ExternalStorageManager {

    private static ExternalStorageManager instance;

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
            remove(context, namespace, key);
            return true;
        }
        FileOutputStream out = null;
        try {
            File file = file(context, namespace, key);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file, false);
            out.write(EncryptUtils.encrypt(context, value).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The decrypted value, or null when absent or unreadable. */
    public String getDecryptString(Context context, String namespace, String key) {
        InputStream in = null;
        try {
            File file = file(context, namespace, key);
            if (!file.isFile()) {
                return null;
            }
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return EncryptUtils.decrypt(context, new String(bos.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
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
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, storageName), namespace == null ? "default" : namespace);
        return new File(dir, EncryptUtils.stringToMD5(key == null ? "" : key));
    }
}
