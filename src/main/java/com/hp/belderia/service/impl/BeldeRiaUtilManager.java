/*
 * Saves images into the DCIM/Camera folder of external storage and broadcasts a media-scanner
 * request for each new file so it gets indexed. The three entry points take a local file path, a
 * Bitmap or a URL. Each names the file from the current time in milliseconds and reports success
 * as a boolean, catching exceptions instead of throwing them. The path and Bitmap variants write
 * through copyFile, which swallows its own errors, so afterwards they test whether the target file
 * exists.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.IUtilManager;
import com.hp.belderia.service.BeldeRiaService;
import com.pelverix.android.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class BeldeRiaUtilManager extends BeldeRiaService implements IUtilManager {

	public BeldeRiaUtilManager(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(BeldeRiaUtilManager.this);
		}
	}

	@Override
	public boolean photoToAlbum(final Activity activity, final String photoFile) {
		try {
			LogUtils.i("applog", "------photoToAlbum1," + photoFile);
			// The target is DCIM/Camera/<current time in ms>.jpg, whatever the source file's type.
			final String pathNew = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + new Date().getTime()
					+ ".jpg";
			// copyFile does nothing when the source is missing, so a missing album file means failure.
			copyFile(photoFile, pathNew);
			if (!new File(pathNew).isFile()) {
				return false;
			}
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(new File(pathNew));
			mediaScanIntent.setData(contentUri);
			activity.sendBroadcast(mediaScanIntent);
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean photoToAlbum(Activity activity, Bitmap bm) {
		try {
			final String pathNew = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + new Date().getTime()
					+ ".jpg";
			// copyFile writes nothing for a null Bitmap, so the isFile test below then returns
			// false.
			copyFile(bm, pathNew);
			if (!new File(pathNew).isFile()) {
				return false;
			}
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(new File(pathNew));
			mediaScanIntent.setData(contentUri);
			activity.sendBroadcast(mediaScanIntent);
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean photoUrlToAlbum(final Activity activity, final String photoUrl) {
		try {
			LogUtils.i("applog", "------photoToAlbum  photoUrl=" + photoUrl);
			String pathNew = null;
			// The extension is whatever follows the last dot in the last segment of the URL path;
			// a segment with no dot yields jpg.
			String[] url = new URL(photoUrl).getPath().replaceAll(".*/", "").split("\\.");
			// For the path /img/a.b.png, the last segment a.b.png splits into three parts, and png
			// becomes the extension.
			pathNew = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + new Date().getTime()
					+ "." + (url.length > 1 ? url[url.length - 1] : "jpg");
			LogUtils.i("applog", "------photoToAlbum  pathNew=" + pathNew);
			HttpURLConnection conn = null;
			byte[] data = null;
			try {
				URL url1 = new URL(photoUrl);
				conn = (HttpURLConnection) url1.openConnection();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				int len = 0;
				// The stream is opened before the response code is read. Well-known
				// HttpURLConnection behaviour is to throw IOException here for error statuses,
				// which returns false below.
				InputStream inputStream = conn.getInputStream();
				// Only status 200 is accepted. Any other response returns false without writing a
				// file.
				if (conn.getResponseCode() == 200) {
					byte[] buffer = new byte[1024];
					while ((len = inputStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					data = outStream.toByteArray();
				} else {
					LogUtils.i("applog", "------photoToAlbum  connect fail");
					return false;

				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				conn.disconnect();
			}
			// The whole body is buffered in memory before the file is created, so a failed
			// download leaves no partial file.
			FileOutputStream outStream = new FileOutputStream(pathNew);
			outStream.write(data);
			outStream.close();
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(new File(pathNew));
			mediaScanIntent.setData(contentUri);
			activity.sendBroadcast(mediaScanIntent);
			LogUtils.i("applog", "------photoToAlbum  success");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("applog", "------photoToAlbum  fail = "+e.getMessage());
			return false;
		}
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPathFile
	 *            String 原文件路径
	 * @param newPathFile
	 *            String 复制后路径
	 */
	public void copyFile(String oldPathFile, String newPathFile) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPathFile);
			// A missing source is silently ignored: no target file is created and no error
			// surfaces.
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPathFile);
				FileOutputStream fs = new FileOutputStream(newPathFile);
				// Copies chunk by chunk until read returns -1 at the end of the stream.
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			// Errors, including a failed write, are printed and not rethrown, so callers must
			// check the target themselves.
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	public void copyFile(Bitmap bm, String pathNew) {
		if (bm != null) {
			try {
				int byteread = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encodes the Bitmap as JPEG at quality 100 in memory, then streams those bytes to
				// the file.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				InputStream inStream = new ByteArrayInputStream(baos.toByteArray());
				FileOutputStream fs = new FileOutputStream(pathNew);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			} catch (Exception e) {
				System.out.println("复制单个文件操作出错");
				e.printStackTrace();
			}

		}
	}

}
