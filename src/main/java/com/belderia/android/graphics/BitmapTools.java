package com.belderia.android.graphics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saving pictures to the phone's album and the round avatar crop.
 */
public class BitmapTools {

    /**
     * Saves the image file at path to the album; false when it can't be decoded or written.
     */
    public static boolean photoToAlbum(Context context, String path) {
        if (path == null) {
            return false;
        }
        // Null when the file is missing or can't be decoded. The whole image is decoded at full
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap != null && photoToAlbum(context, bitmap);
    }

    /**
     * Saves the bitmap as a JPEG in the public Pictures folder and asks the media scanner to add it
     * to the album. True when the file was written.
     */
    public static boolean photoToAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                // Used when the public Pictures folder can't be had. This folder belongs to the
                // app.
                dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            if (dir == null) {
                return false;
            }
            // A folder that is absent and can't be created means no save.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            // JPEG at quality 100; a failed encode returns false.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            // Asks the media scanner to add the file so it shows in the album.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A round avatar: the centred square of the bitmap cut to a circle (transparent corners).
     */
    public static Bitmap toFaceImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The side of the largest centred square; 300x200 gives 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifts the image so that square starts at 0,0. For 300x200 the shift is (-50, 0).
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        // An ARGB_8888 bitmap starts transparent, so everything outside this anti-aliased circle
        // stays clear.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
