/*
 * Holds default exposure settings (visible-area ratio, residence time in ms, tag id carrying
 * element data), with a nested Builder that repeats the same defaults.
 */
package com.pelverix.android.exposure;

import com.pelverix.android.exposures.R;

public class ExposureConfig {
    // 可见面积比例阈值
    float areaThreshold = 0.3f;
    // 曝光停留时间（毫秒）
    int residenceTime = 1000;
    // 每个埋点元素的 标记ID
    int tagId = R.id.tag_exposure_native;

    /**
     * Private, so instances can only be made from inside this class, including its nested Builder.
     */
    private ExposureConfig() {
    }

    public static final class Builder {
        // 可见面积比例阈值
        float areaThreshold = 0.3f;
        // 曝光停留时间（毫秒）
        int residenceTime = 1000;
        // 每个埋点元素的 标记ID
        int tagId = R.id.tag_exposure_native;
    }
}
