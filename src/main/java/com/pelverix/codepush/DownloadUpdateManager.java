/*
 * Downloads a bundle archive over HTTP into an internal directory named from the hash and code,
 * checks its first four bytes for the zip signature, then unzips it in place. Progress, completion
 * or failure is reported through the caller's ICodePushDownload callback. A lazily created
 * singleton exposes the download and a per-deployment-key download log. The log is a JSON array
 * kept as a string under a key built from the app version name and the deployment key. Saving
 * reads the array, appends a timestamped entry and writes it back, and reading parses the same
 * key.
 */
package com.pelverix.codepush;

import android.content.Context;

import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.codepush.exception.CodePushMalformedDataException;
import com.pelverix.codepush.exception.CodePushUnknownException;
import com.pelverix.codepush.interfaces.ICodePushDownload;
import com.pelverix.codepush.utils.FileCodepushUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载更新，保存下载记录
 */
public class DownloadUpdateManager {


    /**
     * Volatile so that double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DownloadUpdateManager downloadUpdateManager;
    static public DownloadUpdateManager getInstance() {
        if (downloadUpdateManager == null) {
            synchronized (DownloadUpdateManager.class) {
                // Rechecked inside the lock so two threads that both saw null create only one
                // instance.
                if (downloadUpdateManager == null) {
                    downloadUpdateManager = new DownloadUpdateManager();
                }
            }
        }

        return downloadUpdateManager;
    }

    private DownloadUpdateManager() {
    }

    /**
     * 通过接口中的url，下载bundle文件到内部目录hashStr/code/下，并进行解压
     *
     * @param context
     * @param downloadUrlString
     * @param hashStr
     * @param code
     * @param iCodePushDownload
     * @throws IOException
     */
    public void downloadPackage(Context context, String downloadUrlString, String hashStr, final String code, final ICodePushDownload iCodePushDownload) throws IOException {

        URL downloadUrl = null;
        HttpURLConnection connection = null;
        BufferedInputStream bin = null;
        FileOutputStream fout = null;
        BufferedOutputStream bout = null;

        try {
            downloadUrl = new URL(downloadUrlString);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // Asks for an uncompressed response so the Content-Length value matches the bytes
            // actually read, which the size check after the loop depends on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            bin = new BufferedInputStream(connection.getInputStream());

            // getContentLength gives -1 when the server sends no length, and the size check after
            // the loop is then skipped.
            long totalBytes = connection.getContentLength();
            long receivedBytes = 0;

            File file = new File(FileUtils.getInternalDirectory(context, hashStr + "/" + code));
            // 创建下载目录
            file.mkdirs();
            File downloadFile = new File(file, "download.zip");

            fout = new FileOutputStream(downloadFile);
            bout = new BufferedOutputStream(fout, 262144);

            byte[] data = new byte[262144]; // 256k
            byte[] header = new byte[4];

            int numBytesRead = 0;
            // read returns -1 at end of stream. Each chunk is written to disk and the running
            // total is passed to progress.
            while ((numBytesRead = bin.read(data, 0, 262144)) >= 0) {
                // Collects the first four stream bytes even when they arrive across several reads.
                // For example, if the first read returns 2 bytes, header[0..1] is filled. On the
                // next read receivedBytes is 2, so data[0..1] goes to header[2..3].
                if (receivedBytes < header.length) {
                    for (int i = 0; i < numBytesRead; i++) {
                        int headerOffset = (int) receivedBytes + i;
                        if (headerOffset >= header.length) {
                            break;
                        }

                        header[headerOffset] = data[i];
                    }
                }
                receivedBytes += numBytesRead;
                bout.write(data, 0, numBytesRead);
                iCodePushDownload.progress(totalBytes, receivedBytes);
            }

            // For example, an expected 1000 bytes with 998 received throws, and the exception
            // leaves through the finally block.
            if (totalBytes >= 0 && totalBytes != receivedBytes) {
                throw new CodePushUnknownException("Received " + receivedBytes + " bytes, expected " + totalBytes);
            }



            // Streams are closed here so download.zip is fully flushed to disk before it is
            // inspected and unzipped. The finally block closes them again.
            try {
                bout.close();
                fout.close();
                bin.close();
                connection.disconnect();
            } catch (IOException e) {
                throw new CodePushUnknownException("Error closing IO resources.", e);
            }

            ByteBuffer buffer = ByteBuffer.wrap(header);
            // ByteBuffer reads big-endian by default, so header[0] becomes the most significant
            // byte of the compared int.
            int headerAsInt = buffer.getInt();

            // zip文件头 PK\3\4
            boolean downloadFileIsZip = headerAsInt == 1347093252;
            if (downloadFileIsZip) {
                // This is the same directory download.zip was written to, so the archive's
                // contents are extracted beside it before the archive is deleted. completed
                // receives totalBytes, which is -1 when the length was unknown.
                String packagefolderPath = FileUtils.getInternalDirectory(context, hashStr + "/" + code);
                FileCodepushUtils.unzipFile(downloadFile, packagefolderPath);
                FileCodepushUtils.deleteFileOrFolderSilently(downloadFile);
                iCodePushDownload.completed(totalBytes, "");
            } else {
                // A non-zip payload leaves download.zip on disk and only triggers fail.
                iCodePushDownload.fail();
            }
        } catch (MalformedURLException e) {
            // Only a malformed URL is wrapped here. Other IOExceptions reach the caller after the
            // finally block has closed what was opened.
            throw new CodePushMalformedDataException(downloadUrlString, e);
        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
                if (fout != null) {
                    fout.close();
                }
                if (bin != null) {
                    bin.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                throw new CodePushUnknownException("Error closing IO resources.", e);
            }
        }
    }


    /**
     * The passed updateInfo itself gains a down_ts millisecond timestamp before it is appended.
     * Any exception is printed and swallowed, so a failed save leaves the stored record unchanged.
     * Because the key includes the version name, records saved under an earlier app version are
     * not read back.
     */
    public void saveDownRecords(Context context, String deploymentKey, JSONObject updateInfo) {

        try {
            JSONArray getInfoJsonArray = null;
            String getInfoKey = "KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deploymentKey;
            String getInfoValue = SmartStorageManager.getProperty(getInfoKey, context);
            if (StringUtils.isNotEmpty(getInfoValue)) {
                getInfoJsonArray = new JSONArray(getInfoValue);
            } else {
                getInfoJsonArray = new JSONArray();
            }
            updateInfo.put("down_ts", System.currentTimeMillis());
            getInfoJsonArray.put(updateInfo);
            SmartStorageManager.setProperty("KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deploymentKey, getInfoJsonArray.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取下载记录$deploymentKey
     *
     * @param context
     * @param deploymentKey
     * @return
     */
    public JSONArray getDownRecords(Context context, String deploymentKey) {
        // The result is null, not an empty array, when nothing is stored or parsing fails, so
        // callers must check for null.
        JSONArray infoJsonArray = null;
        try {
            String getInfoKey = "KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deploymentKey;
            String getInfoValue = SmartStorageManager.getProperty(getInfoKey, context);
            if (StringUtils.isNotEmpty(getInfoValue)) {
                infoJsonArray = new JSONArray(getInfoValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoJsonArray;
    }


}
