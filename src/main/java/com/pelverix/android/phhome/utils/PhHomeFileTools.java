/*
 * Resolves directory paths for app files. getExternalDir uses an app-specific external directory
 * when storage is mounted; otherwise it uses a subdirectory of the private directory from
 * makeInternalDir, and returns an empty string when neither can be produced. chmodWithDir applies
 * permissions by running chmod as a separate process.
 */
package com.pelverix.android.phhome.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhHomeFileTools {

    /**
     * 获取外部路径
     */
    public static String getExternalDir(Context context, String fileName, int mode) {
        File dir = null;
        try {
            // External storage is used only when it is mounted and getExternalFilesDir yields an
            // existing directory; every other outcome falls through to the internal directory.
            if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(fileName);
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    return dir.getAbsolutePath();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            File dataDir = makeInternalDir(context);
            dir = new File(dataDir, fileName);
            // mkdir creates only the last level, which relies on getDir having created the parent;
            // if it fails, dir becomes null and the empty string is returned.
            if (!dir.exists() && !dir.mkdir()) {
                dir = null;
            }
            if (null != dir) {
                int level = 1;
                if ((mode & 0) != 0) {
                    level = 5;
                }
                if (level > 1) {
                    chmodWithDir("77" + Integer.toString(mode) + Integer.toString(mode), dir.getAbsolutePath());
                }
                return dir.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public static File makeInternalDir(Context context) {
        File result = context.getDir("belderia", Context.MODE_PRIVATE);
        return result;
    }



    /**
     * Returns 0 when chmod -R runs and writes nothing to its error stream. It returns -1 for empty
     * arguments, a missing or non-directory path, an exec failure, or any error output.
     */
    public static int chmodWithDir(String permissions, String path) {
        if (TextUtils.isEmpty(permissions)) {
            return -1;
        }
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return -1;
        }
        if (!dir.isDirectory()) {
            return -1;
        }
        // Arguments are passed separately so the path is never split into extra arguments
        String[] execCommand = {"chmod", "-R", permissions, path};
        Runtime runtime = Runtime.getRuntime();
        InputStream chmodIs = null;
        try {
            Process process = runtime.exec(execCommand);
            chmodIs = process.getErrorStream();
            // Reading one byte blocks until chmod writes an error or closes the stream, so -1 here
            // means it finished with no error output.
            int errorLog = chmodIs.read();
            if (errorLog == -1) {
                return 0;
            }
            return -1;
        } catch (IOException ex) {
            return -1;
        } finally {
            try {
                if (chmodIs != null) {
                    chmodIs.close();
                }
            } catch (IOException ex) {

            }
        }
    }

    /**
     * Falls back to a fixed path string only if getFilesDir throws.
     */
    public static String getInternalDirectory(Context context) {
        String path = "/data/user/0/com.pelverix.phsuperapp/files";
        try {
            path = context.getFilesDir().getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }
}
