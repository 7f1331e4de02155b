/*
 * File helpers for update packages. One deletes a file or folder tree and swallows errors, one
 * reads a text file into a string, and one extracts a zip archive. unzipFile first clears its
 * target with deleteFileOrFolderSilently, then writes each entry under it. Entries whose canonical
 * path falls outside the target are skipped.
 */
package com.pelverix.codepush.utils;

import com.pelverix.codepush.exception.CodePushUnknownException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileCodepushUtils {

    /*** 删除文件夹和文件夹里面的文件 ***/
    public static void deleteFileOrFolderSilently(File path) {
        try {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                // Children go first because File.delete removes a directory only when it is empty.
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteFileOrFolderSilently(file);
                    } else {
                        file.delete();
                    }
                }
            }
            // Deletes the file, or the directory once it is emptied. A false return and any
            // exception caught below are both ignored, so callers get no sign of failure.
            path.delete();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /*** 读取文件为string ***/
    public static String readFileToString(String path) throws IOException {
        String result = null;
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            // The InputStreamReader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, ends with "\n", and "\r\n" endings become "\n".
                // For example, content "a\r\nb" returns "a\nb\n", and an empty file returns "".
                sb.append(line).append("\n");
            }
            result = sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return result;
    }

    /*** 解压文件 ***/
    public static void unzipFile(File sourceFile, String targetPath) throws IOException {
        InputStream fis = null;
        InputStream bis = null;
        ZipInputStream zis = null;
        try {
            // fis变量打开源文件的文件输入流，将源文件读入到内存。
            fis = new FileInputStream(sourceFile);
            bis = new BufferedInputStream(fis);
            zis = new ZipInputStream(bis);

            // 源文件中的一个内容对应的一个ZipEntry
            ZipEntry zipEntry;

            // 创建解压的目标目录
            File unzipFile = new File(targetPath);
            // Removing an existing target first means files left from an earlier extraction never
            // mix with the new contents.
            if (unzipFile.exists()) {
                deleteFileOrFolderSilently(unzipFile);
            }
            unzipFile.mkdirs();
            // The trailing separator makes the prefix test reject sibling folders that share a
            // name prefix. For example, target "/a/b" becomes "/a/b/", which "/a/bc/x" does not
            // start with.
            String unzipCanonicalPath = unzipFile.getCanonicalPath() + File.separator;

            final int BUFFER_SIZE = 8192;

            // 循环读取源文件的所有内容，直到解压完毕
            while ((zipEntry = zis.getNextEntry()) != null) {
                // 得到源文件的一个内容的名称
                String entryName = zipEntry.getName();

                // 创建解压的目标文件
                File targetFile = new File(unzipFile, entryName);
                // 跳过指向目标目录之外的条目
                if (!targetFile.getCanonicalPath().startsWith(unzipCanonicalPath)) {
                    // Entries such as "../x" resolve outside the target and are dropped with no
                    // error raised.
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    targetFile.mkdirs();
                } else {
                    // Archives may list files without earlier directory entries, so missing parent
                    // folders are created here.
                    File parent = targetFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(targetFile);
                    int readLen = 0;
                    byte[] readContent = new byte[BUFFER_SIZE];
                    try {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file receives only its own bytes.
                        while ((readLen = zis.read(readContent)) != -1) {
                            fos.write(readContent, 0, readLen);
                        }
                    } finally {
                        // 关闭输出流
                        fos.close();
                    }
                }

                // getTime returns -1 when the entry stores no time. Only positive times are
                // applied, so those files keep the extraction time.
                long time = zipEntry.getTime();
                if (time > 0) {
                    targetFile.setLastModified(time);
                }
            }
        } finally {
            // 关闭源文件的输入流
            try {
                if (zis != null) {
                    zis.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // A close failure becomes the unchecked CodePushUnknownException. Closing zis also
                // closes the streams it wraps.
                throw new CodePushUnknownException("Error closing IO resources.", e);
            }
        }
    }
}
