/*
 * Keeps one process-wide provider that holds at most one NotificationBannerDialog at a time.
 * showNotificationDialog closes any showing dialog, then builds and shows a fresh one.
 * dismissSwitchDialog closes it, and both methods catch their own errors.
 */
package com.android.reactlibrary.notification;

import android.content.Context;

import com.android.reactlibrary.notification.interfaces.INotificationProvider;
import com.android.reactlibrary.notification.ui.NotificationBannerDialog;

public class NotificationProviderImpl implements INotificationProvider {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile INotificationProvider iNotificationProviderImpl;

    private NotificationProviderImpl() {

    }

    public static INotificationProvider getInstance() {
        if (null == iNotificationProviderImpl) {
            synchronized (NotificationProviderImpl.class) {
                if (null == iNotificationProviderImpl) {
                    iNotificationProviderImpl = new NotificationProviderImpl();
                }
            }
        }
        return iNotificationProviderImpl;
    }

    private NotificationBannerDialog notificationBannerDialog;

    @Override
    public void showNotificationDialog(Context context, boolean cancelable, String popTitle, String popSubtitle, String popPic, String type) {
        try {
            if (notificationBannerDialog != null && notificationBannerDialog.isShowing()) {
                notificationBannerDialog.dismiss();
            }
            // The reference is cleared even when the old dialog was not showing, so each call
            // builds a new dialog with the latest text and context.
            notificationBannerDialog = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (notificationBannerDialog == null) {
                notificationBannerDialog = new NotificationBannerDialog(context, cancelable, popTitle, popSubtitle, popPic, type);
            }
            notificationBannerDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissSwitchDialog() {
        try {
            if (null != notificationBannerDialog && notificationBannerDialog.isShowing()) {
                notificationBannerDialog.dismiss();
                // The reference is cleared only when the dialog was showing. A hidden dialog stays
                // referenced until the next showNotificationDialog replaces it.
                notificationBannerDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
