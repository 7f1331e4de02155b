/*
 * Downloads an update package over HTTP, stores it as download.zip in an internal folder named by
 * hash and label, and, if the first four bytes carry the zip signature, unzips it in place and
 * deletes the archive. A listener gets progress after every chunk, then completed or fail.
 * Download records are kept as a JSON array in storage, keyed by app version name plus deployment
 * key.
 */
package com.pelverix.codepush.services;

import android.content.Context;

import com.smart.sdk.android.device.DeviceUtils;
import com.smart.sdk.android.lang.FileUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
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

public class DownloadUpdateManager {

	private static DownloadUpdateManager downloadUpdateManager = null;

	/**
	 * Lazily builds one shared instance; synchronized so two first calls cannot each create one.
	 */
	public static synchronized DownloadUpdateManager getInstance() {
		if (downloadUpdateManager == null) {
			downloadUpdateManager = new DownloadUpdateManager();
		}
		return downloadUpdateManager;
	}

	/**
	 * Exceptions from connecting, reading or the length check leave the method before the listener
	 * hears completed or fail.
	 */
	public void downloadPackage(Context context, String downloadUrlString, String hashStr, String label, ICodePushDownload downloadListener) throws IOException {
		HttpURLConnection connection = null;
		BufferedInputStream bin = null;
		FileOutputStream fos = null;
		BufferedOutputStream bout = null;
		boolean isZip = false;
		long totalBytes = 0;
		File downloadFile = null;

		try {
			URL downloadUrl = new URL(downloadUrlString);
			connection = (HttpURLConnection) downloadUrl.openConnection();
			// Asking for the identity encoding keeps the body uncompressed, so the reported length
			// can be compared with the raw byte count.
			connection.setRequestProperty("Accept-Encoding", "identity");
			bin = new BufferedInputStream(connection.getInputStream());

			// getContentLength gives -1 when the server sends no length, which makes the length
			// check below skip.
			totalBytes = connection.getContentLength();
			long receivedBytes = 0;

			File downloadFolder = new File(FileUtils.getInternalDirectory(context, hashStr + "/" + label));
			downloadFolder.mkdirs();
			downloadFile = new File(downloadFolder, "download.zip");
			fos = new FileOutputStream(downloadFile);
			bout = new BufferedOutputStream(fos, 262144);

			byte[] data = new byte[262144];
			byte[] header = new byte[4];

			int numBytesRead = 0;
			while ((numBytesRead = bin.read(data, 0, 262144)) >= 0) {
				// Keep the first four bytes to detect the zip signature
				if (receivedBytes < 4) {
					// Header bytes can arrive split across reads. For example, if the first read
					// returns 2 bytes, the next read's data[0] and data[1] fill header[2] and
					// header[3].
					for (int i = 0; i < numBytesRead; ++i) {
						int headerOffset = (int) receivedBytes + i;
						if (headerOffset < 4) {
							header[headerOffset] = data[i];
						} else {
							break;
						}
					}
				}

				receivedBytes += numBytesRead;
				bout.write(data, 0, numBytesRead);
				downloadListener.progress(totalBytes, receivedBytes);
			}

			// For example, an expected 1000 bytes with 900 received throws, while an unknown
			// length of -1 is accepted.
			if (totalBytes >= 0 && totalBytes != receivedBytes) {
				throw new CodePushUnknownException("Received " + receivedBytes + " bytes, expected " + totalBytes);
			}

			// 0x504B0304 is the local file header signature of a zip archive
			if (ByteBuffer.wrap(header).getInt() == 1347093252) {
				isZip = true;
			} else {
				isZip = false;
			}

		} catch (MalformedURLException e) {
			throw new CodePushMalformedDataException(downloadUrlString, e);
		} finally {
			try {
				// The buffered stream is closed first so its pending bytes are flushed to the file
				// before the file stream closes.
				if (bout != null) {
					bout.close();
				}

				if (fos != null) {
					fos.close();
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

		// A body shorter than four bytes leaves zeros in the header, so it is reported through
		// fail.
		if (isZip) {
			String unzippedFolderPath = FileUtils.getInternalDirectory(context, hashStr + "/" + label);
			FileCodepushUtils.unzipFile(downloadFile, unzippedFolderPath);
			FileCodepushUtils.deleteFileOrFolderSilently(downloadFile);
			downloadListener.completed(totalBytes, "");
		} else {
			downloadListener.fail();
		}
	}

	/**
	 * Appends the record, stamped with the current time in milliseconds, to the array stored for
	 * this version name and deployment key. This changes the caller's object, and any error is
	 * only printed.
	 */
	public void saveDownRecords(Context context, String deploymentKey, JSONObject jsonObject) {
		try {
			String res_donwdata = SmartStorageManager.getProperty("KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deploymentKey, context);
			JSONArray js_data = null;
			if (StringUtils.isNotEmpty(res_donwdata)) {
				js_data = new JSONArray(res_donwdata);
			} else {
				js_data = new JSONArray();
			}
			jsonObject.put("down_ts", System.currentTimeMillis());
			js_data.put(jsonObject);
			SmartStorageManager.setProperty("KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deploymentKey, js_data.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty array, when nothing is stored or the stored text fails to parse.
	 */
	public JSONArray getDownRecords(Context context, String deployment_key) {
		JSONArray jsonArray = null;
		try {
			String res_donwdata = SmartStorageManager.getProperty("KEY_RN2_DOWN_" + DeviceUtils.getVersionName(context) + deployment_key, context);
			if (StringUtils.isNotEmpty(res_donwdata)) {
				jsonArray = new JSONArray(res_donwdata);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

}
