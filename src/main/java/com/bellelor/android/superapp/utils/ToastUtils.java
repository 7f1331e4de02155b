package com.bellelor.android.superapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; a null context or empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Prefers the application context, and falls back to the given one when that returns null.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT).show();
    }
}
