package com.pelverix.android.common2.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the app's common library.
 */
public class BitmapUtils {

    /**
     * Decodes an image file scaled to the given width (height keeps the aspect ratio); null when
     * the file can't be decoded. Images narrower than width are scaled up too.
     */
    public static Bitmap getBitmapByWidth(String path, int width) {
        // Catching Throwable also turns OutOfMemoryError into a null result.
        try {
            if (path == null || width <= 0) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the size, so no pixels are allocated yet.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int sample = 1;
            // Picks the largest power-of-two sample that keeps the width at or above the target.
            // For 4000 px to width 900: 2000 and 1000 pass, 500 fails, so sample 4 decodes 1000
            // px, which is then scaled to 900.
            while (bounds.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
            Bitmap decoded = BitmapFactory.decodeFile(path, opts);
            if (decoded == null) {
                return null;
            }
            // Height comes from the original bounds, not the sampled bitmap: 4000x3000 at width
            // 900 gives 675. It is at least 1 for very wide images.
            int height = Math.max(1, Math.round((float) bounds.outHeight * width / bounds.outWidth));
            if (decoded.getWidth() == width && decoded.getHeight() == height) {
                return decoded;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
            // createScaledBitmap may return the same instance, and recycling it would hand back a
            // dead bitmap.
            if (scaled != decoded) {
                decoded.recycle();
            }
            return scaled;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy of the bitmap with rounded corners of the given radius in px (0 gives a plain copy).
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        // Draws the opaque rounded mask. With SRC_IN the source then lands only where the mask is,
        // so the corners stay transparent.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Downloads and decodes an image; null on any failure. Blocking: call off the main thread.
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 8 s before the call fails with null.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // decodeStream gives null for data that isn't an image.
            return BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Saves the bitmap as dir/name and returns the file path (null on failure). */
    public static String saveImg(Bitmap bitmap, String dir, String name) {
        return saveImg(bitmap, dir, name, false);
    }

    /**
     * Saves the bitmap as dir/name (PNG for a ".png" name, else JPEG) and returns the file path,
     * or null on failure. With recycle the bitmap is recycled after writing.
     */
    public static String saveImg(Bitmap bitmap, String dir, String name, boolean recycle) {
        if (bitmap == null || dir == null || name == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // The mkdirs result is unchecked; a missing folder shows up as an exception from
                // the stream, and the method returns null.
                folder.mkdirs();
            }
            File file = new File(folder, name);
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // This is in finally, so with recycle the bitmap is recycled even when null is
            // returned.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
