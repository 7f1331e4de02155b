package com.pelverix.codepush.utils;

import java.io.File;

public class CodePushUpdateUtils {
    /**
     * Returns the bundle's path below folderPath: its name when it lies in folderPath itself, a
     * path starting with a separator when it lies in a subfolder (for example "/sub/index.bundle"),
     * or null if nothing is found. listFiles returns null for a missing folder, and the loop then
     * throws NullPointerException.
     */
    public static String findJSBundleInUpdateContents(String folderPath, String expectedBundleFileName) {
        File downloadFolder = new File(folderPath);
        File[] downloadFolderFiles = downloadFolder.listFiles();

        for (File file : downloadFolderFiles) {
            // This path is absolute, so the recursive result is relative to the subfolder and gets
            // re-prefixed with the folder name only.
            String filePath = appendPathComponent(folderPath, file.getName());

            if (file.isDirectory()) {
                String out = findJSBundleInUpdateContents(filePath, expectedBundleFileName);

                if (out != null) {
                    return appendPathComponent(file.getName(), out);
                }
            } else {
                String fileName = file.getName();

                // Only an exact name match counts, and the first match in listing order wins.
                if (fileName.equals(expectedBundleFileName)) {
                    return fileName;
                }
            }
        }
        return null;
    }

    public static String appendPathComponent(String basePath, String appendPathComponent) {
        File file = new File(basePath, appendPathComponent);
        return file.isAbsolute() ? file.getAbsolutePath() : File.separator + file.getPath(); // a relative path resolves against "/", the app's working directory
    }
}
