package com.hp.belderia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Loads images scaled down to a size, and saves bitmaps to files.
 */
public class ImageCompressUtil {

	private ImageCompressUtil() {
	}

	/**
	 * Decodes the image file so that it is no larger than about width x height (sampled by a power
	 * of two, keeping the aspect ratio).
	 *
	 * @return the bitmap, or null if the file can't be decoded
	 */
	public static Bitmap compressBySize(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the bounds into opts and returns no bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Without a positive target, or when the bounds can't be read, sample stays 1 and the full
		// size is decoded.
		if (width > 0 && height > 0 && opts.outWidth > 0 && opts.outHeight > 0) {
			// The sample doubles only while both halved sides still reach the target, so the
			// result is never smaller than the target. A 4000x3000 file with target 1000x1000
			// stops at sample 2 and decodes to 2000x1500.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Decodes the image file scaled to the given width (height in proportion).
	 */
	public static Bitmap getBitmapByWidth(String path, int width) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// A non-positive width, or an equal width, returns the decoded bitmap unscaled.
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
			return bitmap;
		}
		// Example: 1200x800 scaled to width 600 gives height 400. max(1) keeps very wide images at
		// least 1px high.
		int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Saves the bitmap as dir/fileName (PNG if the name ends in .png, else JPEG), making the
	 * directory if needed.
	 *
	 * @return the saved file's path
	 */
	public static String saveImg(Bitmap bitmap, String dir, String fileName) throws IOException {
		return saveImg(bitmap, dir, fileName, false);
	}

	/**
	 * As saveImg; with recycle the bitmap is recycled once saved.
	 */
	public static String saveImg(Bitmap bitmap, String dir, String fileName, boolean recycle) throws IOException {
		File folder = new File(dir);
		// The second exists() accepts a directory created elsewhere between the check and mkdirs.
		if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
			throw new IOException("Can't create " + dir);
		}
		File file = new File(folder, fileName);
		Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 90 affects JPEG only; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		// Recycled only after a successful write. If an exception is thrown, the bitmap is left as
		// it was.
		if (recycle) {
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}
}
