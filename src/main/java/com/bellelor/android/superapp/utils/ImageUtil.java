package com.bellelor.android.superapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.pelverix.android.common2.graphics.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps of the service layer: captcha images sent as Base64 text, the member QR code, local
 * files scaled to a view, and downloads.
 */
public class ImageUtil {

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix. Returns null for
     * empty or undecodable text.
     */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            // Everything up to and including the first "base64," is dropped, so a data: URL and
            // bare Base64 both decode.
            int comma = string.indexOf("base64,");
            String data = comma >= 0 ? string.substring(comma + "base64,".length()) : string;
            // Malformed Base64 throws and is caught below. Bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A black-on-white QR code of contents, width by height pixels, with error correction H and a
     * one-module margin. Returns null for empty contents, sizes under 1 or a failed encoding.
     */
    public static Bitmap createQRFirstImage(String contents, int width, int height) {
        if (contents == null || contents.length() == 0 || width < 1 || height < 1) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 so non-ASCII contents can be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is the highest correction level, so the code still reads when partly covered or
            // damaged.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            return toBitmap(matrix);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row-major, pixel (x, y) at y*w + x. A 300x300 code needs 90,000 ints here besides the
        // bitmap.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Reads an image file, sampled down by powers of two while it stays at least
     * targetWidth x targetHeight. A null or non-positive target reads it at full size. Returns
     * null when the file cannot be decoded.
     */
    public static Bitmap getBitmapByPath(String path, Integer targetWidth, Integer targetHeight) {
        if (path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            if (targetWidth != null && targetHeight != null && targetWidth > 0 && targetHeight > 0
                    && options.outWidth > 0 && options.outHeight > 0) {
                // Doubles the sample while the image would still cover the target. A 4000x3000
                // file for 1000x700 gives 4 (1000x750); 8 would give 500x375.
                while (options.outWidth / (sample * 2) >= targetWidth && options.outHeight / (sample * 2) >= targetHeight) {
                    sample *= 2;
                }
            }
            // Fresh options, so the real decode is not bounds-only.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Downloads an image; null when it cannot be had. */
    public static Bitmap getHttpBitmap(String url) {
        return BitmapUtils.getHttpBitmap(url);
    }

    /** Saves the bitmap as dir/name and returns the path; recycle frees the bitmap afterwards. */
    public static String saveImg(Bitmap bitmap, String dir, String name, boolean recycle) {
        return BitmapUtils.saveImg(bitmap, dir, name, recycle);
    }
}
