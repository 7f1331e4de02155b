/*
 * Builds a Fresco drawee controller that loads the URL and optionally auto-plays animated images.
 */
package com.pelverix.android.phhome.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;

public class FrescoDraweeControllerUtil {

    public static DraweeController getDraweeController(String url, boolean isAutoPlay) {
        try {
            Uri uri = Uri.parse(url);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            return controllerBuilder.setAutoPlayAnimations(isAutoPlay).setUri(uri).build();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached only when parsing or building threw, including for a null url, so callers must
        // handle a null controller.
        return null;
    }
}
