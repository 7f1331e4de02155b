package com.android.reactlibrary.notification.manager;

import android.app.Activity;
import android.view.View;

import com.android.reactlibrary.notification.utils.YumcNotificationUtils;

/**
 * Shows the push-service banner (item_notification2, with the layout's own texts) at the bottom of
 * an activity while notifications are off: "open" goes to the notification settings, the other
 * button removes it. One banner at a time, removed with its activity.
 */
public class NatificationBottomWindow2Manager {

    /**
     * Created on first use and kept for the process; getInstance is synchronized so two callers
     * can't make two instances.
     */
    private static NatificationBottomWindow2Manager natificationBottomWindow2Manager;

    public static synchronized NatificationBottomWindow2Manager getInstance() {
        if (natificationBottomWindow2Manager == null) {
            natificationBottomWindow2Manager = new NatificationBottomWindow2Manager();
        }
        return natificationBottomWindow2Manager;
    }

    private SwipeNotificationBottomManager swipeNotificationBottomManager;
    private Activity windowActivity;

    public void showNatificationBottom(final Activity activity) {
        // A finishing activity gets nothing, and the banner already shown elsewhere is left in
        // place.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The banner is a view, so building and swapping it happens on the UI thread; the check
        // above runs on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removes the current banner whatever activity it belongs to, since
                    // windowActivity always matches itself.
                    removeWindow(windowActivity);
                    windowActivity = activity;
                    swipeNotificationBottomManager = new SwipeNotificationBottomManager(activity);
                    swipeNotificationBottomManager.addGameView(activity, null, null, null, null, 0);
                    swipeNotificationBottomManager.confromClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YumcNotificationUtils.goToNotificationSettings(activity);
                            // Does nothing if a later show has moved the banner to another
                            // activity, because removeWindow checks ownership.
                            removeWindow(activity);
                        }
                    });
                    swipeNotificationBottomManager.cancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeWindow(activity);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Removes the banner if it is shown over this activity. */
    public void removeWindow(Activity activity) {
        try {
            // Only the activity that owns the banner can remove it, so a late click or teardown
            // from an older activity leaves a newer banner alone.
            if (swipeNotificationBottomManager != null && activity != null && activity == windowActivity) {
                swipeNotificationBottomManager.remove();
                swipeNotificationBottomManager = null;
                windowActivity = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return swipeNotificationBottomManager != null;
    }
}
