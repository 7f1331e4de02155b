package com.pelverix.android.common.ui.floating;

import android.app.Activity;
import android.view.View;

/**
 * A callback that may swap the floating window's content when the top activity changes.
 */
public interface OnActivityChangeListener {
    /**
     * 界面跳转时触发回调，可以重写界面
     *
     * @param floatingWindow 浮窗
     * @param activity       新的顶层Activity
     * @return 改变在界面上展现的view对象
     */
    View onActivityChanged(FloatingWindow floatingWindow, Activity activity);
}
