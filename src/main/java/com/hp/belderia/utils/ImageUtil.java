package com.hp.belderia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image download.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Downloads and decodes an image (blocking; call it off the main thread).
	 *
	 * @return the bitmap, or null if the download or decoding fails
	 */
	public static Bitmap getHttpBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
