/*
 * Keeps a floating window on the app's foreground Activity by reacting to lifecycle callbacks
 * through the shared WindowHolder, which must be set before any callback arrives. A pause records
 * the paused Activity and hides a window that is showing. Resuming a different Activity rebuilds
 * the window on that Activity with the old settings and position. Resuming the same Activity
 * re-shows the window only if it was showing at the pause.
 */
package com.pelverix.android.common.ui.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    ActivityLifecycleBasedFloatingWindowSupervisor.WindowHolder windowHolder;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume counts as an Activity change unless it is the Activity paused last; before any
        // pause is recorded, every resume rebuilds the window.
        if (windowHolder.mPausedActivityRef == null || activity != windowHolder.mPausedActivityRef.get()) {
            windowHolder.mTopActivityRef = new WeakReference<>(activity);
            View newContent = null;
            if (windowHolder.onActivityChangeListener != null) {
                // The listener may return a replacement content view; a null return keeps the
                // current one.
                newContent = windowHolder.onActivityChangeListener.onActivityChanged(windowHolder.floatingWindow, windowHolder.mTopActivityRef.get());
            }
            //换一个window
            FloatingWindow newWindow = new FloatingWindow(windowHolder.mTopActivityRef.get(), windowHolder.floatingWindow.width, windowHolder.floatingWindow.height, windowHolder.floatingWindow.scope, windowHolder.floatingWindow.mode);
            // A window is bound to the Context it was built with, so a new one is built for the
            // new Activity; it is not shown here.
            newWindow.setContentView(newContent == null ? windowHolder.floatingWindow.contentView : newContent);
            newWindow.x = windowHolder.floatingWindow.x;
            newWindow.y = windowHolder.floatingWindow.y;
            if (windowHolder.floatingWindow.boundaryInsets != null) {
                newWindow.boundaryInsets(windowHolder.floatingWindow.boundaryInsets.left, windowHolder.floatingWindow.boundaryInsets.top, windowHolder.floatingWindow.boundaryInsets.right, windowHolder.floatingWindow.boundaryInsets.bottom);
            }
            newWindow.colorFormat = windowHolder.floatingWindow.colorFormat;
            newWindow.coverBars = windowHolder.floatingWindow.coverBars;
            newWindow.interactWithIM = windowHolder.floatingWindow.interactWithIM;

            // Destroying the old window dismisses it, which also detaches the shared content view
            // from its layout so the new window can add that view later.
            windowHolder.floatingWindow.destroy();
            windowHolder.floatingWindow = newWindow;
        } else if (windowHolder.showingWhenActivityPaused) {
            if (windowHolder.floatingWindow != null) {
                windowHolder.floatingWindow.show();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        windowHolder.mPausedActivityRef = new WeakReference<>(activity);
        // Reset first, so a window that was already hidden before the pause stays hidden
        // afterwards.
        windowHolder.showingWhenActivityPaused = false;
        if (windowHolder.floatingWindow != null && windowHolder.floatingWindow.isShowing()) {
            windowHolder.showingWhenActivityPaused = true;
            windowHolder.floatingWindow.dismiss();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the old Activity stops, floatingWindow is already the window rebuilt on resume; it
        // is shown only if the old window was showing at the pause.
        if (windowHolder.mTopActivityRef != null && windowHolder.mTopActivityRef.get() != null && windowHolder.showingWhenActivityPaused) {
            try {
                windowHolder.floatingWindow.show();
            } catch (Exception e) {
                Log.e("FltWindowSupervisor", "activity stack is empty, can't show window on nothing");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
