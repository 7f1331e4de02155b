/*
 * Holds static WindowHolder state keyed by Integer that ActivityCallbacks reads and updates: the
 * top and last paused Activity (held weakly), the window, its change listener, and whether it was
 * showing at the pause.
 */
package com.pelverix.android.common.ui.floating;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制window基于Activity生命周期产生的变化。
 */
class ActivityLifecycleBasedFloatingWindowSupervisor {

    static Map<Integer, WindowHolder> windowMap = new HashMap<>();

    static class WindowHolder {
        WeakReference<Activity> mTopActivityRef;
        WeakReference<Activity> mPausedActivityRef;
        OnActivityChangeListener onActivityChangeListener;
        FloatingWindow floatingWindow;
        boolean showingWhenActivityPaused;
    }
}
