package com.bellelor.android.superapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Code 128 barcodes of the member code.
 */
public class BarcodeCreater {

    /**
     * A black-on-white Code 128 barcode of contents, desiredWidth by desiredHeight pixels. With
     * displayCode the contents are written under the bars, inside the same height. Returns null
     * for empty contents, sizes under 1 or contents Code 128 cannot hold.
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        if (contents == null || contents.length() == 0 || desiredWidth < 1 || desiredHeight < 1) {
            return null;
        }
        try {
            int textHeight = 0;
            float textSize = 0;
            if (displayCode) {
                // Text size is a sixth of the height, at least 12 px, and the text band is 1.5
                // times that. Height 120 gives size 20, a band of 30 and bars of 90.
                textSize = Math.max(12f, desiredHeight / 6f);
                textHeight = (int) (textSize * 1.5f);
                // When the band would take the whole height, the text is dropped and the bars use
                // all of it.
                if (textHeight >= desiredHeight) {
                    textHeight = 0;
                }
            }
            int barHeight = desiredHeight - textHeight;
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // No quiet zone, so the bars span the full requested width.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, barHeight, hints);
            Bitmap bars = ImageUtil.toBitmap(matrix);
            if (textHeight == 0) {
                return bars;
            }
            Bitmap result = Bitmap.createBitmap(bars.getWidth(), desiredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bars, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is one text size below the bars, horizontally centred, inside the band.
            canvas.drawText(contents, bars.getWidth() / 2f, barHeight + textSize, paint);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
