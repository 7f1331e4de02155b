package com.hp.belderia.utils;

import android.graphics.Bitmap;

import com.pelverix.android.common2.graphics.BitmapUtils;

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
		// The download, its blocking and its null result all come from BitmapUtils.getHttpBitmap.
		return BitmapUtils.getHttpBitmap(url);
	}
}
