package com.pelverix.android.common2.lang;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the app's common library.
 */
public class FileUtils {

    /**
     * The absolute path of a folder under the app's internal files directory, made if missing.
     */
    public static String getInternalDirectory(Context context, String subPath) {
        // A null subPath gives the files directory itself.
        File dir = subPath == null ? context.getFilesDir() : new File(context.getFilesDir(), subPath);
        if (!dir.exists()) {
            // The path is returned even if mkdirs failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The text of a file in the app's assets, or null when it can't be read.
     */
    public static String getAssetsJson(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean fileExists(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        // False when dir/name is a directory.
        return new File(dir, name).isFile();
    }

    /**
     * The UTF-8 text of a file; "" when it is missing or unreadable.
     */
    public static String getFileContent(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Writes (replaces) dir/name with the UTF-8 text, making dir if needed. True on success.
     */
    public static boolean writeTxtToFile(String data, String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File folder = new File(dir);
            // Checks exists first because mkdirs returns false for a folder that already exists.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            // false truncates any existing content.
            out = new FileOutputStream(new File(folder, name), false);
            out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        // Decodes once at the end, so a multi-byte UTF-8 char split across two 8 KB reads stays
        // whole.
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Close errors are dropped; callers report only the outcome of the read or write.
     */
    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
