package com.android.reactlibrary.notification.manager;

import android.app.Activity;
import android.view.View;

import com.android.reactlibrary.notification.ui.NotificationBottomWindow;
import com.android.reactlibrary.notification.utils.YumcNotificationUtils;

/**
 * Shows the "notifications are off" bottom window over an activity: its button opens the
 * notification settings, its close icon removes it. One window at a time; a new show removes the
 * one before.
 */
public class NotificationBottomWindowManager {

    private static NotificationBottomWindowManager notificationBottomWindowManager;

    public static synchronized NotificationBottomWindowManager getInstance() {
        if (notificationBottomWindowManager == null) {
            notificationBottomWindowManager = new NotificationBottomWindowManager();
        }
        return notificationBottomWindowManager;
    }

    private NotificationBottomWindow notificationBottomWindow;

    /** The business type the window on show was asked for, or null. */
    private String businessType;

    public void showNatificationBottom(final Activity activity, String title, String businessType) {
        try {
            // Clears the old window before the activity check, so a show for a finishing activity
            // still takes the previous window down.
            removeWindow();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            this.businessType = businessType;
            notificationBottomWindow = new NotificationBottomWindow(activity);
            // The second text is always empty here.
            notificationBottomWindow.addNotificationBottomWindow(activity, title, "");
            notificationBottomWindow.confromClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YumcNotificationUtils.goToNotificationSettings(activity);
                    // Removes the window held now, which is the one this listener belongs to
                    // unless a later show replaced it.
                    removeWindow();
                }
            });
            notificationBottomWindow.cancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeWindow();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeWindow() {
        try {
            if (notificationBottomWindow != null) {
                notificationBottomWindow.remove();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Cleared even when remove() throws, so isShowing turns false and the business type
        // resets.
        notificationBottomWindow = null;
        businessType = null;
    }

    public boolean isShowing() {
        return notificationBottomWindow != null;
    }

    public String getBusinessType() {
        // Null when no window is shown.
        return businessType;
    }
}
